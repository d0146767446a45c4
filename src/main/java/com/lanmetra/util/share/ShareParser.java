/*
 * Wires android.sax listeners so that each actionsheet/action element fills one shared ShareInfo.
 * When the element ends, a copy of that ShareInfo is applied to the SharingData target.
 */
package com.lanmetra.util.share;

import android.sax.Element;

import com.lanmetra.util.ParseUtils;
import com.lanmetra.util.SharingData;

public class ShareParser {
    public static void parse(Element parent, SharingData target) {
        final ShareInfo share = new ShareInfo();
        final Element list = parent.getChild("actionsheet").getChild("action");
        list.getChild("body").setEndTextElementListener(new BodyListener(share));
        list.getChild("handler").setEndTextElementListener(new HandlerListener(share));
        list.getChild("raw_url").setEndTextElementListener(new RawUrlListener(share));
        // The end listener runs after the child listeners have filled share for this action.
        list.setEndElementListener(new ShareEndListener(share, target));
    }

    static void applyShare(final SharingData target, final ShareInfo share) {
        if (ParseUtils.hasText(share.getHandler())) {
            // defaultShare sets both the body and the URL, and htmlShare sets only the HTML body.
            // Any other handler changes nothing.
            if (share.getHandler().equals("defaultShare")) {
                target.setDefaultBody(share.getBody());
                target.setDefaultUrl(share.getRawUrl());
            } else if (share.getHandler().equals("htmlShare")) {
                target.setHtmlBody(share.getBody());
            }
        }
    }
}
