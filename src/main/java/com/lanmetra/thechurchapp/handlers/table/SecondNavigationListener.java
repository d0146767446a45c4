/*
 * At the end of the second featured element, builds navigation from the parser's featured handler
 * and link onto the static emptySection. It then stores a copy as the table handler's second
 * section and resets the featured fields.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.sax.EndElementListener;

import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.util.ParseUtils;

class SecondNavigationListener implements EndElementListener {
    final TableParser parser;
    final TableHandler handler;

    SecondNavigationListener(TableParser parser, TableHandler handler) {
        this.parser = parser;
        this.handler = handler;
    }

    /**
     * Same as FirstNavigationListener, but for sections[1]. With no featuredHandler, emptySection is
     * left uncleared, so its values carry over.
     */
    @Override // android.sax.EndElementListener
    public void end() {
        if (ParseUtils.hasText(this.parser.featuredHandler)) {
            this.parser.ensureSections(this.handler);
            TableParser.emptySection.navigation = NavigationHandler.createFromString(this.parser.featuredHandler, this.parser.featuredLink);
            // A copy is stored because emptySection is shared by both navigation listeners and
            // cleared right after; storing it directly would leave sections[1] pointing at the
            // cleared object.
            this.handler.sections[1] = TableParser.emptySection.copy();
            TableParser.emptySection.clear();
        }
        this.parser.featuredHandler = null;
        this.parser.featuredLink = null;
    }
}
