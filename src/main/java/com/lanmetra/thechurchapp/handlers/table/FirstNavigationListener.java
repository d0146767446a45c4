/*
 * At the end of the first featured element, turns the parser's featured handler and link into
 * navigation on the static emptySection. It then stores a copy of that section as the table
 * handler's first section and resets the featured fields.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.sax.EndElementListener;

import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.util.ParseUtils;

class FirstNavigationListener implements EndElementListener {
    final TableParser parser;
    final TableHandler handler;

    FirstNavigationListener(TableParser parser, TableHandler handler) {
        this.parser = parser;
        this.handler = handler;
    }

    /**
     * Fills sections[0] only when featuredHandler has text. Both are reset either way, so they
     * never carry into the next section.
     */
    @Override // android.sax.EndElementListener
    public void end() {
        if (ParseUtils.hasText(this.parser.featuredHandler)) {
            this.parser.ensureSections(this.handler);
            TableParser.emptySection.navigation = NavigationHandler.createFromString(this.parser.featuredHandler, this.parser.featuredLink);
            // A copy goes in because the static emptySection is reused for every section and
            // cleared right after; storing it directly would leave sections[0] pointing at the
            // cleared object.
            this.handler.sections[0] = TableParser.emptySection.copy();
            TableParser.emptySection.clear();
        }
        this.parser.featuredHandler = null;
        this.parser.featuredLink = null;
    }
}
