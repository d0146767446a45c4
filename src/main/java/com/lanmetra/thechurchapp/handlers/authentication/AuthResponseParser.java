/*
 * Pulls the result, message and fixurl texts from the service's XML answer and turns them into an
 * AuthResponse. It returns null on a parse error or an unknown result.
 */
package com.lanmetra.thechurchapp.handlers.authentication;

import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * Reads the sign-in service's answer, rooted at "data":
 * result ("accepted", "rejected" or "rejected with fix"), message and fixurl.
 */
public class AuthResponseParser {

    /**
     * Returns null when the answer can't be read or names no known result.
     */
    public AuthResponse parse(String xml) {
        String result = null;
        String message = null;
        String fixUrl = null;

        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // Depth 2 means direct children of the root, so same-named elements nested deeper
                // are skipped. A repeated child overwrites the value read before it.
                if (event == XmlPullParser.START_TAG && parser.getDepth() == 2) {
                    String name = parser.getName();
                    if (name.equals("result")) {
                        result = parser.nextText().trim();
                    } else if (name.equals("message")) {
                        message = parser.nextText().trim();
                    } else if (name.equals("fixurl")) {
                        fixUrl = parser.nextText().trim();
                    }
                }
            }
        } catch (Exception ex) {
            // Any read error, including nextText meeting a child element, throws away whatever was
            // collected so far.
            Log.e("AuthResponseParser", ex.toString());
            return null;
        }

        // A missing result stays null and matches nothing. Text "ACCEPTED" would match a constant
        // whose toString gives "accepted".
        for (AuthResult candidate : AuthResult.values()) {
            if (candidate.toString().equalsIgnoreCase(result)) {
                return new AuthResponse(candidate, message, fixUrl);
            }
        }
        return null;
    }
}
