/*
 * Formats millisecond durations as clock text, and splits a title at the space nearest its middle.
 */
package com.lanmetra.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeFormatter
{
	private static int hourMillis = 3600000;

	public static String formatDuration(int millis, boolean showPlus)
	{
		String result = "";

		if (millis < 0)
		{
			result = "--:--";
		}
		else
		{
			StringBuilder sb = new StringBuilder();

			if (!showPlus)
			{
				// showPlus false adds a minus, e.g. 65000 gives "-01:05", while true gives
				// "01:05". A negative millis gives "--:--" in both cases.
				sb.append("-");
			}

			Date date = new Date(millis);
			String timeFormat = "mm:ss";

			if (millis / hourMillis > 0)
			{
				timeFormat = "h:mm:ss";
			}

			SimpleDateFormat formatter = new SimpleDateFormat(timeFormat);
			// From one hour up the hour field is added, e.g. 3725000 gives "1:02:05". UTC stops
			// the local time zone from shifting the fields.
			formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
			sb.append(formatter.format(date));

			result = sb.toString();
		}

		return result;
	}

	public static String wrapTwoLines(String normalTitle)
	{
		normalTitle = normalTitle.trim();
		
		int centerPos = normalTitle.length() / 2;
		int spaceAfter = normalTitle.indexOf(' ', centerPos);
		int spaceBefore = normalTitle.lastIndexOf(' ', centerPos);
		
		int spaceToUse = -1; 
		
		// The space after the middle wins only if strictly closer. For "Sunday Morning Service"
		// (middle 11, spaces at 6 and 14), 3 < 5, so the result is "Sunday Morning\nService". A
		// title with no space is returned unchanged.
		if (spaceAfter > 0 && (spaceAfter - centerPos) < (centerPos - spaceBefore))
		{
			spaceToUse = spaceAfter;
		}
		else if (spaceBefore > 0)
		{
			spaceToUse = spaceBefore;
		}
		
		String outputTitle = normalTitle;
		if (spaceToUse > 0)
		{
			outputTitle = normalTitle.substring(0, spaceToUse) + "\n" + normalTitle.substring(spaceToUse + 1);
		}
		
		return outputTitle;
	}
}
