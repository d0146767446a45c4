/*
 * Appends each URL-decoded alternativeRow element text, in document order, to the list that
 * fromXml later assigns to the track's alternativeRows.
 */
package com.lanmetra.thechurchapp.handlers.audio;

import android.sax.EndTextElementListener;

import java.net.URLDecoder;
import java.util.ArrayList;

final class AlternativeRowListener implements EndTextElementListener{
    ArrayList arrayList;
    AlternativeRowListener(ArrayList arrayList){
        this.arrayList = arrayList;
    }
    
    public void end(String body) { arrayList.add(URLDecoder.decode(body)); }
}
