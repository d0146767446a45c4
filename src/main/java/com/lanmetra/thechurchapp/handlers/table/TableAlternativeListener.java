/*
 * Sets the alt text of the single TableRow given at construction from an element's text.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ParseUtils;

/**
 * Wired to <alternative>. Sets the row's alt text through ParseUtils.parseText.
 */
class TableAlternativeListener implements EndTextElementListener
{
  final TableParser parser;
  final TableRow item;

  TableAlternativeListener(TableParser parser, TableRow item)
  {
    this.parser = parser;
    this.item = item;
  }

  @Override
  public void end(String body)
  {
    // parseText trims the text, and blank text is logged as a missing value under the
    // "TableParser" tag and sets alt to null.
    this.item.setAlt(ParseUtils.parseText("TableParser", body));
  }
}
