/*
 * Copies the raw text of the header's title element straight into the handler's title, without the
 * parse helper that the row listeners use.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.sax.EndTextElementListener;

class TableHeaderTitleListener implements EndTextElementListener {
  final TableParser parser;
  final TableHandler handler;

  TableHeaderTitleListener(TableParser parser, TableHandler handler) {
    this.parser = parser;
    this.handler = handler;
  }

  @Override
  public void end(String body) {
    this.handler.title = body;
  }
}
