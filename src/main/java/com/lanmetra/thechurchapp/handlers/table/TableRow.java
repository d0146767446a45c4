/*
 * Holds one parsed table row, with its name, alt text, position, date, thumbnail and navigation.
 * It offers two orderings: natural order by numeric position with the highest first, and
 * DATE_ORDER by date. RowEndListener fills one reused instance, stores copies, and calls clear
 * between rows.
 */
package com.lanmetra.thechurchapp.handlers.table;

import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.util.TextHelper;

import java.net.URL;
import java.util.Comparator;
import java.util.Date;

public class TableRow implements Comparable {
    /**
     * Sorts by date, earliest first, through TimestampComparator; a null date counts as time 0.
     */
    static final Comparator DATE_ORDER = new TimestampComparator();
    private String alt;
    private Date date;
    /**
     * Starts null so RowNameListener accepts the first name; clear sets it back to null.
     */
    private String name = null;
    public NavigationHandler navigation;
    /**
     * Starts null, but clear sets it to an empty string, so a new row and a cleared row differ
     * here.
     */
    private String position = null;
    private URL thumbnail;

    /**
     * Sorts higher positions first: for positions 5 and 3 this returns -1. A null other row
     * returns 1, and a row with a zero order goes after every row with one; two such rows are equal.
     */
    public int compareOrder(TableRow tableRow) {
        if (tableRow == null) {
            return 1;
        }
        if (getOrder() == 0 || tableRow.getOrder() == 0) {
            return Boolean.compare(getOrder() == 0, tableRow.getOrder() == 0);
        }
        if (getOrder() > tableRow.getOrder()) {
            return -1;
        }
        return getOrder() == tableRow.getOrder() ? 0 : 1;
    }

    /**
     * Copies field references only, so the Date and NavigationHandler objects are shared with the
     * original; clear replaces fields rather than changing those objects.
     */
    public TableRow copy() {
        TableRow tableRow = new TableRow();
        tableRow.name = this.name;
        tableRow.alt = this.alt;
        tableRow.navigation = this.navigation;
        tableRow.position = this.position;
        tableRow.date = this.date;
        tableRow.thumbnail = this.thumbnail;
        return tableRow;
    }

    public void setName(String str) {
        this.name = str;
    }

    public void setThumbnail(URL url) {
        this.thumbnail = url;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void clear() {
        this.name = null;
        this.alt = null;
        this.navigation = null;
        this.position = "";
        this.date = null;
        this.thumbnail = null;
    }

    public void setAlt(String str) {
        this.alt = str;
    }

    /**
     * The position text converted by TextHelper.toInt; compareOrder treats 0 as no order.
     */
    public int getOrder() {
        return TextHelper.toInt(this.position);
    }

    public void setPosition(String str) {
        this.position = str;
    }

    @Override
    public int compareTo(Object obj) {
        // An argument that is not a TableRow throws ClassCastException here.
        return compareOrder((TableRow) obj);
    }

    public NavigationHandler getNavigation() {
        return this.navigation;
    }

    public String getName() {
        return this.name;
    }

    public String getAlt() {
        return this.alt;
    }

    public String getPosition() {
        return this.position;
    }

    public Date getDate() {
        return this.date;
    }

    public URL getThumbnail() {
        return this.thumbnail;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
