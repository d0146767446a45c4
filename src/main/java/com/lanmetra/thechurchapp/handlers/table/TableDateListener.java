/*
 * Parses the text of a row's date element through the shared date parser and stores the result on
 * the single row object that the table parser shares across rows.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.sax.EndTextElementListener;

import java.util.Date;

import com.lanmetra.util.ParseUtils;

class TableDateListener implements EndTextElementListener
{
  final TableParser parser;
  final TableRow item;

  TableDateListener(TableParser parser, TableRow item)
  {
    this.parser = parser;
    this.item = item;
  }

  @Override
  public void end(String body)
  {
    Date date = ParseUtils.parseDate("TableParser", body);

    this.item.setDate(date);
  }
}
