/*
 * Sets the shared row object's name from the text of a row's nameandroid element, as TableParser
 * wires it, after the text parser has processed it.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ParseUtils;

class TableNameListener implements EndTextElementListener
{
  final TableParser parser;
  final TableRow item;

  TableNameListener(TableParser parser, TableRow item)
  {
    this.parser = parser;
    this.item = item;
  }

  @Override
  public void end(String body)
  {
    this.item.setName(ParseUtils.parseText("TableParser", body));
  }
}
