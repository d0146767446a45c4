/*
 * Turns a media detail XML document into fields on a MediaDetailHandler. onHandlerReady wires an
 * android.sax element tree rooted at data, with one listener per element of interest, then makes a
 * single SAX pass. During the pass the listeners write either to the handler or to local
 * accumulators for images, media, sharing data and two button groups. Afterwards only accumulators
 * that are not empty are attached, and the download flag is recomputed from the final audio URL.
 */
package com.lanmetra.thechurchapp.handlers.detail;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Log;
import android.util.Xml;

import com.lanmetra.thechurchapp.api.HandlerCallback;
import com.lanmetra.thechurchapp.handlers.common.HandlerHolder;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.thechurchapp.handlers.sharing.SharingData;
import com.lanmetra.util.AppStorage;
import com.lanmetra.util.DeviceUrls;
import com.lanmetra.util.MediaSet;
import com.lanmetra.util.share.ShareParser;

import java.net.URL;

/**
 * Every call builds a new element tree and new accumulators, so only the two fields below can
 * carry values from one call to the next.
 */
public class MediaDetailParser implements HandlerCallback {

	/**
	 * Both fields are package-visible and start null, so listeners in this package that are given
	 * this parser can read and write them.
	 */
	String handlerName = null;
	String linkUrl = null;

	@Override
	public void onHandlerReady(String xml, NavigationHandler handler) {

		// Throws ClassCastException for any other handler type, and this happens outside the try
		// block, so it is not wrapped.
		MediaDetailHandler h = (MediaDetailHandler)handler;
		// The sharing listeners fill this local object and SharingAttachListener receives it,
		// while ShareParser below works on h.sharingData instead.
		SharingData sharingData = new SharingData();
		HandlerHolder primaryButtonGroup = new HandlerHolder(true);
		HandlerHolder secondaryButtonGroup = new HandlerHolder(true);
		DeviceUrls posterImages = new DeviceUrls();
		MediaSet mediaSet = new MediaSet();

		// android.sax rejects any root element not named data with a BadXmlException, which the
		// catch block rewraps.
		RootElement root = new RootElement("data");
		Element header = root.getChild("header");
		// requireChild makes a missing content element a parse error, while paths built with
		// getChild are optional and their listeners simply never fire.
		Element content = root.requireChild("content");

		Element sharing = content.getChild("sharing");
		Element prebuttons = content.getChild("prebuttons");
		Element preItem = prebuttons.getChild("button");
		Element postbuttons = content.getChild("postbuttons");
		Element postItem = postbuttons.getChild("button");
		Element audiomedia = content.getChild("audiomedia");
		Element audiogroup = audiomedia.getChild("audiogroup");
		Element audioItem = audiogroup.getChild("audio");

		ShareParser.parse(content, h.sharingData);

		// This element and content/audio both write h.audioUrl, so whichever closes last in the
		// document wins.
		audioItem.getChild("link").setEndTextElementListener(new LinkListener(this, h));
		audioItem.getChild("downloadable").setEndTextElementListener(new DownloadableListener(this, h));

		// getChild returns the same Element for a repeated name, and android.sax allows one
		// end-text listener per Element, so wiring any path here twice throws
		// IllegalStateException.
		header.getChild("title").setEndTextElementListener(new CategoryListener(this, h));
		content.getChild("title").setEndTextElementListener(new HandlerTitleListener(this, h));
		content.getChild("subtitle").setEndTextElementListener(new HandlerSubtitleListener(this, h));
		content.getChild("description").setEndTextElementListener(new HandlerDescriptionListener(this, h));
		// The unqualified getChild matches only elements with no namespace, so image and its
		// namespaced twin on the next line reach different listeners.
		content.getChild("image").setEndTextElementListener(new ImageNoneListener(this, posterImages));
		content.getChild("http://dashboard.thechurchapp.org/platform/feeds/schemas/double/", "image").setEndTextElementListener(new ImageDoubleListener(this, posterImages));
		content.getChild("posterimage").setEndTextElementListener(new PosterImageListener(this, posterImages));
		content.getChild("http://dashboard.thechurchapp.org/platform/feeds/schemas/double/", "posterimage").setEndTextElementListener(new DoublePosterListener(this, posterImages));
		content.getChild("http://dashboard.thechurchapp.org/platform/feeds/schemas/ipad/", "posterimage").setEndTextElementListener(new IpadPosterListener(this, posterImages));
		content.getChild("http://dashboard.thechurchapp.org/platform/feeds/schemas/ipad_double/", "posterimage").setEndTextElementListener(new IpadDoublePosterListener(this, posterImages));
		content.getChild("alternativerows").getChild("row").setEndTextElementListener(new RowListener(this, h));
		content.getChild("audio").setEndTextElementListener(new AudioListener(this, h));
		content.getChild("albumart").setEndTextElementListener(new AlbumArtListener(this, posterImages));
		content.getChild("http://dashboard.thechurchapp.org/platform/feeds/schemas/double/", "albumart").setEndTextElementListener(new DoubleAlbumArtListener(this, posterImages));
		content.getChild("duration").setEndTextElementListener(new DurationListener(this, h));
		// The video, mp4 and m3u8 listeners all feed the one local mediaSet, while rtsp writes
		// h.videoUrl directly.
		content.getChild("video").setEndTextElementListener(new VideoListener(this, mediaSet));
		content.getChild("rtsp").setEndTextElementListener(new RtspListener(this, h));
		content.getChild("mp4").setEndTextElementListener(new Mp4Listener(this, mediaSet));
		content.getChild("mp4320").setEndTextElementListener(new Mp4320Listener(this, mediaSet));
		content.getChild("mp4360").setEndTextElementListener(new Mp4360Listener(this, mediaSet));
		content.getChild("mp4480").setEndTextElementListener(new Mp4480Listener(this, mediaSet));
		content.getChild("mp4720").setEndTextElementListener(new Mp4720Listener(this, mediaSet));
		content.getChild("mp41080").setEndTextElementListener(new Mp41080Listener(this, mediaSet));
		content.getChild("mp42k").setEndTextElementListener(new Mp42kListener(this, mediaSet));
		content.getChild("mp44k").setEndTextElementListener(new Mp44kListener(this, mediaSet));
		content.getChild("m3u8").setEndTextElementListener(new Hls320UrlListener(this, mediaSet));
		content.getChild("m3u8480").setEndTextElementListener(new Hls480UrlListener(this, mediaSet));
		content.getChild("m3u8720").setEndTextElementListener(new Hls720UrlListener(this, mediaSet));
		content.getChild("m3u81080").setEndTextElementListener(new Hls1080UrlListener(this, mediaSet));
		content.getChild("m3u82k").setEndTextElementListener(new Hls2kUrlListener(this, mediaSet));
		content.getChild("m3u84k").setEndTextElementListener(new Hls4kUrlListener(this, mediaSet));
		sharing.getChild("twitter").getChild("url").setEndTextElementListener(new SharingAlternateUrlListener(this, sharingData));
		sharing.getChild("twitter").getChild("post").setEndTextElementListener(new SharingTitleListener(this, sharingData));
		sharing.getChild("facebook").getChild("post").setEndTextElementListener(new SharingMessageListener(this, sharingData));
		sharing.getChild("email").getChild("subject").setEndTextElementListener(new SharingSubjectListener(this, sharingData));
		sharing.getChild("email").getChild("body").setEndTextElementListener(new SharingSummaryListener(this, sharingData));
		sharing.getChild("buy").getChild("url").setEndTextElementListener(new SharingUrlListener(this, sharingData));
		// Child elements end before their parent, so this runs after every sharing field above has
		// been collected into sharingData.
		sharing.setEndElementListener(new SharingAttachListener(this, h, sharingData));

		preItem.getChild("nameandroid").setEndTextElementListener(new ItemSubtitleListener(this, primaryButtonGroup));
		preItem.getChild("name").setEndTextElementListener(new ItemTitleListener(this, primaryButtonGroup));
		preItem.getChild("handlerandroid").setEndTextElementListener(new ItemHandlerAndroidListener(this));
		preItem.getChild("handler").setEndTextElementListener(new ItemHandlerIfUnsetListener(this));
		preItem.getChild("linkandroid").setEndTextElementListener(new ItemLinkAndroidListener(this));
		preItem.getChild("link").setEndTextElementListener(new ItemLinkIfUnsetListener(this));
		// Fires at the close of each prebuttons/button, after that button's name, handler and link
		// children, so its values are complete when it runs.
		preItem.setEndElementListener(new ItemCommitListener(this, primaryButtonGroup, h));

		postItem.getChild("nameandroid").setEndTextElementListener(new SecondaryItemSubtitleListener(this, secondaryButtonGroup));
		postItem.getChild("name").setEndTextElementListener(new SecondaryItemTitleListener(this, secondaryButtonGroup));
		postItem.getChild("handlerandroid").setEndTextElementListener(new SecondaryItemHandlerAndroidListener(this));
		postItem.getChild("handler").setEndTextElementListener(new SecondaryItemHandlerIfUnsetListener(this));
		postItem.getChild("linkandroid").setEndTextElementListener(new SecondaryItemLinkAndroidListener(this));
		postItem.getChild("link").setEndTextElementListener(new SecondaryItemLinkIfUnsetListener(this));
		postItem.setEndElementListener(new SecondaryItemCommitListener(this, secondaryButtonGroup, h));

		// Xml.parse runs the listeners synchronously, so when it returns, every field they set is
		// final for the checks below.
		try {

			// parse the xml
			Xml.parse(xml, root.getContentHandler());
			// set the image properties
			if (posterImages.hasAnyUrl()) {
				// With no image URLs, h.artworkProvider keeps whatever value it already had, and
				// an empty mediaSet likewise leaves h.mediaSource untouched.
				h.artworkProvider = posterImages;
			}
			// set the media properties
			if (mediaSet.hasMedia()) {
				h.mediaSource = mediaSet;
			}
			// update the download properties
			if (h.audioUrl != null) {
				URL url = h.audioUrl;
				// Example: downloadable=true with an http URL not yet stored stays true, while an
				// rtsp URL or a stored file gives false; a null audioUrl leaves the parsed flag
				// unchanged.
				h.downloadEnabled = h.downloadEnabled && !AppStorage.isStoredLocally(url.toString()) && !url.getProtocol().equals("rtsp");
			}
			Log.i("MediaDetailParser", "Parsed");

		} catch (Exception e) {
			// Any failure during parsing or post-processing reaches the caller as a
			// RuntimeException with the original as its cause, and the Parsed log line is skipped.
			throw new RuntimeException(e);
		}
	}

}
