package com.lanmetra.thechurchapp.handlers.sharing;

import java.net.URL;

/**
 * The share data of a detail item, event or photo, as its feed's sharing element gives it.
 * The parsers write these fields and SharingView shows a button for each one that is set.
 */
public class SharingData {
  /** email/subject: the email button shows when it is non-empty. */
  public String emailSubject;
  /** email/body. */
  public String emailBody;
  /** facebook/post: the text the Facebook post screen starts with. */
  public String postMessage;
  /** twitter/post: the text the tweet screen starts with. */
  public String text;
  /** twitter/url (or link): the URL appended to the tweet. */
  public URL attachedUrl;
  /** buy/url (or link): the page the buy button opens in the internal browser. */
  public URL browserUrl;
}
