/*
 * Writes a featured entry's subtitle into the static TableParser.emptySection object rather than
 * into the parser instance it holds.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.sax.EndTextElementListener;

class FeaturedSubtitleListener implements EndTextElementListener {
    final TableParser parser;

    FeaturedSubtitleListener(TableParser parser) {
        this.parser = parser;
    }

    /**
     * Sets emptySection.subtitle. This static object is reused for every section the parser builds.
     */
    @Override // android.sax.EndTextElementListener
    public void end(String str) {
        // Because the field is static, every TableParser instance sees this write.
        TableParser.emptySection.subtitle = str;
    }
}
