/*
 * Reacts to a choice in the browser's actions dialog, where the item index follows the order of
 * the list built in showActionsDialog. Index 0 opens the web view's current URL through AppUtils,
 * index 1 mails it with a localized subject, and indexes 2 and 3 only show a message; any other
 * index is ignored.
 */
package com.lanmetra.thechurchapp.handlers.browser;

import android.content.Context;
import android.content.DialogInterface;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.util.AppUtils;

class ActionsDialogListener implements DialogInterface.OnClickListener
{
  final BrowserFragment fragment;

  ActionsDialogListener(BrowserFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    Context context = fragment.getActivity();

    switch(which)
    {
    case 0:
      AppUtils.openUrlString(context, fragment.webView.getUrl());
      break;
    case 1:
      String subject = context.getString(R.string.email_share_subject);
      AppUtils.sendEmail(context, subject, fragment.webView.getUrl());
      break;
    case 2:
      AppUtils.handleMessage(context, "Post Link to Twitter");
      break;
    case 3:
      AppUtils.handleMessage(context, "Post Link to Facebook");
      break;
    default:
      break;
    }
  }
}
