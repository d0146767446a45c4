/*
 * Holds one feed entry from either RSS or Atom. RssParser's listeners fill it field by field
 * through setters that trim their input, then the end listeners copy it into the handler's list
 * and clear it for reuse. It supplies a list row's title, snippet, date and read-history key, and
 * renders a full HTML page from an asset template. Dates are parsed by trying a fixed list of
 * formats. compareTo orders items newest first, and equals and hashCode use only date,
 * description, link and title.
 */
package com.lanmetra.thechurchapp.handlers.rss;

import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import com.lanmetra.util.FileUtil;
import com.lanmetra.util.TextHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * RSS / Atom item.
 * 
 */
public class RssItem implements Comparable
{
	private String title;
	private Uri link;
	private String description;
	private String summary;
	private String content;
	private String author;
	private Date date;

	// Tue, 10 Jun 2003 04:00:00 GMT, in English whatever the phone's language
	static SimpleDateFormat RFC822_FORMAT = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
	/**
	 * It has no explicit locale, so month names follow the device default; it is used both for
	 * parsing and for getFormattedDate.
	 */
	static SimpleDateFormat LONG_DATE_FORMAT = new SimpleDateFormat("MMMM dd, yyyy");

	/**
	 * Order matters: setDate keeps the result of the first format that parses.
	 */
	static SimpleDateFormat[] DATE_FORMATS = { (SimpleDateFormat) SimpleDateFormat.getDateInstance(),
			(SimpleDateFormat) SimpleDateFormat.getDateTimeInstance(), (SimpleDateFormat) SimpleDateFormat.getTimeInstance(), new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ"),
			new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ"), RFC822_FORMAT, LONG_DATE_FORMAT };

	public int compareByDate(RssItem other)
	{
		// The arguments are reversed so later dates sort first; e.g. an item dated the 10th comes
		// before one dated the 9th. A null other counts as smaller.
		return other == null ? 1 : other.date.compareTo(this.date);
	}

	public String getTitle()
	{
		return this.title != null ? this.title : "";
	}

	public void setTitle(String value)
	{
		// value must not be null; trimming drops whitespace around the XML text.
		this.title = value.trim();
	}

	public Uri getLink()
	{
		return this.link;
	}

	public void setLink(String link)
	{
		this.link = Uri.parse(link);
	}

	public String getKey()
	{
		// Used as the read-history preference key: the link's text, or the title when there is no
		// link, and null when both are missing.
		return this.link == null ? this.title : this.link.toString();
	}

	public void setDescription(String value)
	{
		this.description = value.trim();
	}

	@Override
	public int compareTo(Object object)
	{
		RssItem other = (RssItem) object;
		return this.compareByDate(other);
	}

	public String getSnippet()
	{
		int maxLength = 250;

		// This overwrites description with the chosen text, so equals and hashCode then see the
		// new value.
		this.description = this.getBestDescription();

		String snippet = "";

		if(TextHelper.hasText(this.description))
		{
			// Html.fromHtml strips markup, so the length limit counts visible characters only.
			String strippedText = Html.fromHtml(this.description).toString();

			// The text is cut to at most 250 characters, then each whitespace run becomes one
			// space; e.g. a 300-character text keeps its first 250, and a 10-character one stays
			// whole.
			snippet = strippedText.substring(0, strippedText.length() <= maxLength ? strippedText.length() : maxLength).replaceAll("\\s+", " ").replaceAll("\t", ""); // Remove newlines and tabs
		}

		return snippet;
	}

	public void setSummary(String value)
	{
		this.summary = value.trim();
	}

	public String getBody()
	{
		// The body prefers content, then summary (filled from the encoded element), then
		// description, which may be null.
		return TextHelper.hasText(this.content) ? this.content : TextHelper.hasText(this.summary) ? this.summary : this.description;
	}

	public void setContent(String value)
	{
		this.content = value.trim();
	}

	@Override
	public boolean equals(Object obj)
	{
		if(this == obj)
		{
			return true;
		}
		if(obj == null)
		{
			return false;
		}
		if(this.getClass() != obj.getClass())
		{
			return false;
		}
		RssItem other = (RssItem) obj;
		// The fields compared here are the same four that hashCode mixes, so equal items hash
		// alike.
		if(this.date == null)
		{
			if(other.date != null)
			{
				return false;
			}
		}
		else if(!this.date.equals(other.date))
		{
			return false;
		}
		if(this.description == null)
		{
			if(other.description != null)
			{
				return false;
			}
		}
		else if(!this.description.equals(other.description))
		{
			return false;
		}
		if(this.link == null)
		{
			if(other.link != null)
			{
				return false;
			}
		}
		else if(!this.link.equals(other.link))
		{
			return false;
		}
		if(this.title == null)
		{
			if(other.title != null)
			{
				return false;
			}
		}
		else if(!this.title.equals(other.title))
		{
			return false;
		}
		return true;
	}

	public String toHtml()
	{
		// The title is HTML-escaped once and reused in both the page title and the heading.
		String encodedTitle = TextUtils.htmlEncode(this.getTitle());

		StringBuilder sbTitle = new StringBuilder();
		// String.valueOf turns a missing link into the text "null".
		sbTitle.append("<h1 class=\"tcaPostHeader\"><a class=\"tcaPostHeaderUrl\" href=\"").append(TextUtils.htmlEncode(String.valueOf(this.getLink()))).append("\">").append(encodedTitle).append("</a></h1>\n");

		StringBuilder sbAuthor = new StringBuilder();
		sbAuthor.append("<div class=\"tcaPostAuthor\">").append(TextUtils.htmlEncode(this.getAuthor())).append("</div>\n");

		StringBuilder sbDate = new StringBuilder();
		// getFormattedDate returns null when there is no date, which the builder appends as the
		// text "null".
		sbDate.append("<div class=\"tcaPostDate\">").append(this.getFormattedDate()).append("</div>\n");

		String template = FileUtil.readAssetText("templates/rss_item.html");

		// Without a template the raw body is returned unwrapped; without a body the result is
		// null.
		String itemHtml = this.getBody();

		if(template != null && itemHtml != null)
		{
			// The % replacement runs after all placeholders are filled, so every % in the page,
			// content included, becomes &#37;; e.g. 50% is emitted as 50&#37;.
			itemHtml = template.replace("<%TITLE%>", encodedTitle).replace("<%POSTTITLE%>", sbTitle.toString()).replace("<%AUTHOR%>", sbAuthor.toString()).replace("<%DATE%>", sbDate.toString())
					.replace("<%CONTENT%>", this.getBody()).replace("%", "&#37;");
		}
		else
		{
			Log.e("FeedItem", "rss_item.html could not be opened.");
		}

		return itemHtml;
	}

	public void setAuthor(String value)
	{
		this.author = value.trim();
	}

	public String getBestDescription()
	{
		// Snippet text prefers description, then content, then summary, unlike getBody, which puts
		// content first.
		return TextHelper.hasText(this.description) ? this.description : TextHelper.hasText(this.content) ? this.content : this.summary;
	}

	public void setDate(String value)
	{
		// Try each known format until one parses
		for(SimpleDateFormat format : DATE_FORMATS)
		{
			try
			{
				// If no format matches, the date keeps its earlier value, which is null after
				// clear.
				this.date = format.parse(value.trim());
				break;
			}
			catch(ParseException e)
			{
				Log.d("FeedItem", String.format("Date: %s does not match format: %s", value, format.toPattern()));
			}
		}
	}

	public String getAuthor()
	{
		return (this.author != null) ? this.author : "";
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.date == null) ? 0 : this.date.hashCode());
		result = prime * result + ((this.description == null) ? 0 : this.description.hashCode());
		result = prime * result + ((this.link == null) ? 0 : this.link.hashCode());
		result = prime * result + ((this.title == null) ? 0 : this.title.hashCode());
		return result;
	}

	public Date getDate()
	{
		return this.date;
	}

	/** @return the date formatted as 'MMMM dd, yyyy' */
	public String getFormattedDate()
	{
		return this.date != null ? LONG_DATE_FORMAT.format(this.date) : null;
	}

	public RssItem copy()
	{
		// Copies field by field; the Uri and Date objects are shared with the copy, not
		// duplicated.
		RssItem result = new RssItem();
		result.title = this.title;
		result.link = this.link;
		result.description = this.description;
		result.summary = this.summary;
		result.content = this.content;
		result.author = this.author;
		result.date = this.date;

		return result;
	}

	/** Empties the item, so the next feed item inherits nothing from this one. */
	public void clear()
	{
		this.title = this.description = this.summary = this.content = this.author = null;
		this.link = null;
		this.date = null;
	}

	@Override
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("Title: ").append(this.title);
		buffer.append("\nDate: ").append(this.getDate());
		buffer.append("\nLink: ").append(this.link);
		buffer.append("\nDescription: ").append(this.description);

		return buffer.toString();
	}
}
