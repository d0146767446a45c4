/*
 * Stores the raw text of a row's position element on the shared row object, unlike the name and
 * date listeners, which parse their text first.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.sax.EndTextElementListener;

class TablePositionListener implements EndTextElementListener
{
  final TableParser parser;
  final TableRow item;

  TablePositionListener(TableParser parser, TableRow item)
  {
    this.parser = parser;
    this.item = item;
  }

  @Override
  public void end(String body)
  {
    this.item.setPosition(body);
  }
}
