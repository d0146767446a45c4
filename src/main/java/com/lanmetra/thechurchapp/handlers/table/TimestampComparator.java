/*
 * Orders table rows by date, earliest first; TableRow.DATE_ORDER holds an instance.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.util.Log;

import java.util.Comparator;

final class TimestampComparator implements Comparator {
    TimestampComparator() {
    }

    public int compareByDate(TableRow row, TableRow otherRow) {
        long time;
        long otherTime;
        if (row == null || otherRow == null) {
            Log.e("TableRow", "Timestamp Comparator found null TableRow");
        }
        // A missing date counts as 0, so an undated row sorts before any row dated after the
        // epoch: null against such a date gives -1.
        if (row.getDate() == null) {
            time = 0;
        } else {
            time = row.getDate().getTime();
        }
        if (otherRow.getDate() == null) {
            otherTime = 0;
        } else {
            otherTime = otherRow.getDate().getTime();
        }
        // Comparing the longs directly, instead of subtracting and casting to int, avoids overflow
        // for dates far apart.
        if (time < otherTime) {
            return -1;
        }
        return time == otherTime ? 0 : 1;
    }

    @Override // java.util.Comparator
    public int compare(Object obj, Object obj2) {
        return compareByDate((TableRow) obj, (TableRow) obj2);
    }
}
