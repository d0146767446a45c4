package com.lanmetra.thechurchapp.handlers.table;

import android.util.Log;

import java.util.Comparator;

final class TimestampComparator implements Comparator {
    TimestampComparator() {
    }

    /**
     * Orders by ascending time and treats a null date as 0, so undated rows sort before any date
     * after the epoch.
     */
    public int compareByDate(TableRow tableRow, TableRow tableRow2) {
        long j;
        long j2;
        if (tableRow == null || tableRow2 == null) {
            Log.e("TableRow", "Timestamp Comparator found null TableRow");
        }
        if (tableRow.getDate() == null) {
            j = 0;
        } else {
            j = tableRow.getDate().getTime();
        }
        if (tableRow2.getDate() == null) {
            j2 = 0;
        } else {
            j2 = tableRow2.getDate().getTime();
        }
        if (j < j2) {
            return -1;
        }
        return j == j2 ? 0 : 1;
    }

    @Override // java.util.Comparator
    public int compare(Object obj, Object obj2) {
        return compareByDate((TableRow) obj, (TableRow) obj2);
    }
}
