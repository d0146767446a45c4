/*
 * Holds what a screen offers for sharing: a plain body, a URL and an HTML body. serialize writes
 * the three fields as URL-encoded text inside a small XML document. deserialize parses that
 * document back through one SAX listener per element, so the pair round-trips a SharingData
 * through a string. createShareIntent turns the fields into a text ACTION_SEND intent. The getters
 * hand back an empty string for unset fields, while the fields themselves stay null.
 */
package com.lanmetra.util;

import android.content.Intent;
import android.os.Build;
import android.sax.RootElement;
import android.util.Log;
import android.util.Xml;

import java.net.URLEncoder;

public class SharingData
{
	// =========================================================================
	// Members
	// =========================================================================
	private String defaultBody = null;
	private String defaultUrl = null;
	private String htmlBody = null;

	// =========================================================================
	// Constructor
	// =========================================================================
	public SharingData()
	{
	}

	// =========================================================================
	// Static Methods
	// =========================================================================
	public static SharingData deserialize(String xmlData)
	{
		SharingData result = new SharingData();

		// Only direct children of a sharingData root named defaultBody, defaultUrl or htmlBody are
		// handled. Elements missing from the XML leave their field null.
		RootElement root = new RootElement("sharingData");
		root.getChild("defaultBody").setEndTextElementListener(new DefaultBodyListener(result));
		root.getChild("defaultUrl").setEndTextElementListener(new DefaultUrlListener(result));
		root.getChild("htmlBody").setEndTextElementListener(new HtmlBodyListener(result));

		try
		{
			Xml.parse(xmlData, root.getContentHandler());
		}
		catch (Exception ex)
		{
			Log.d("SharingData", "Deserialize Error: " + ex);
			// Any parse failure discards the partly filled object and returns null, so callers
			// must check the result.
			result = null;
		}

		return result;
	}

	public static String serialize(final SharingData sharingData)
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		buffer.append("<").append("sharingData").append(">");

		buffer.append("<").append("defaultBody").append(">");
		// Encoding turns <, > and & into %XX escapes and spaces into +, which keeps the XML well
		// formed. The getters never return null, so encode always receives a string.
		buffer.append(URLEncoder.encode(sharingData.getDefaultBody()));
		buffer.append("</").append("defaultBody").append(">");

		buffer.append("<").append("defaultUrl").append(">");
		buffer.append(URLEncoder.encode(sharingData.getDefaultUrl()));
		buffer.append("</").append("defaultUrl").append(">");

		buffer.append("<").append("htmlBody").append(">");
		buffer.append(URLEncoder.encode(sharingData.getHtmlBody()));
		buffer.append("</").append("htmlBody").append(">");

		buffer.append("</").append("sharingData").append(">");

		return buffer.toString();
	}

	public boolean hasContent()
	{
		// The HTML body alone does not count as content; only a body or URL that passes
		// ParseUtils.isNotEmpty does.
		return ParseUtils.isNotEmpty(this.defaultBody) || ParseUtils.isNotEmpty(this.defaultUrl);
	}

	public Intent createShareIntent()
	{
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");

		// Plain text always goes into EXTRA_TEXT; the HTML body is added as
		// EXTRA_HTML_TEXT on API 16 and above.
		String extraText = null;
		
		boolean hasDefaultBody = ParseUtils.isNotEmpty(defaultBody);
		boolean hasDefaultUrl = ParseUtils.isNotEmpty(defaultUrl);
		
		if (hasDefaultBody && hasDefaultUrl)
		{
			// Body and URL are joined with one space, e.g. body "Watch this" and URL "u" give
			// "Watch this u". When neither passes the check, EXTRA_TEXT is left out.
			extraText = String.format("%s %s", defaultBody, defaultUrl);				
		}
		else if (hasDefaultBody)
		{
			extraText = defaultBody;
		}
		else if (hasDefaultUrl)
		{
			extraText = defaultUrl;
		}

		if (extraText != null)
		{
			shareIntent.putExtra(Intent.EXTRA_TEXT, extraText);
		}
			
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && ParseUtils.isNotEmpty(htmlBody))
		{
			// The HTML is attached as the markup string that receivers read.
			shareIntent.putExtra(Intent.EXTRA_HTML_TEXT, htmlBody);
		}
		
		return shareIntent;
	}

	// =========================================================================
	// Properties
	// =========================================================================
	public void setDefaultBody(String defaultBody)
	{
		this.defaultBody = defaultBody;
	}

	public String getDefaultBody()
	{
		return defaultBody != null ? defaultBody : "";
	}

	public void setDefaultUrl(String defaultUrl)
	{
		this.defaultUrl = defaultUrl;
	}

	public String getDefaultUrl()
	{
		return defaultUrl != null ? defaultUrl : "";
	}

	public void setHtmlBody(String htmlBody)
	{
		this.htmlBody = htmlBody;
	}

	public String getHtmlBody()
	{
		return htmlBody != null ? htmlBody : "";
	}
}
