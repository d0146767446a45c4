/*
 * Holds one share action's body, handler and raw URL while the XML is parsed. The copy constructor
 * lets a finished action be applied while the original is cleared and reused.
 */
package com.lanmetra.util.share;

import com.lanmetra.util.ParseUtils;

public class ShareInfo
{
	private String body = null;
	private String handler = null;
	private String rawUrl = null;
	
	public ShareInfo(ShareInfo si)
	{
		body = si.getBody();
		handler = si.getHandler();
		rawUrl = si.getRawUrl();
	}
	
	public ShareInfo()
	{     
           
	}
	
	public void clear()
	{
		body = null;
		handler = null;
		rawUrl = null;
	}
	
	public void setBody(String body)
	{
		this.body = body;
	}
	
	public void setHandler(String handler)
	{
		this.handler = handler;
	}
	
	/**
	 * A handler is required, together with either a body or a raw URL.
	 */
	public boolean isValid()
	{
		return ParseUtils.hasText(handler) && (ParseUtils.hasText(body) || ParseUtils.hasText(rawUrl));
	}
	
	public String getBody()
	{
		return this.body;
	}

	public void setRawUrl(String rawUrl) 
	{
		this.rawUrl = rawUrl;
	}

	public String getHandler() 
	{
		return handler;
	}

	public String getRawUrl() 
	{
		return rawUrl;
	}
	
}
