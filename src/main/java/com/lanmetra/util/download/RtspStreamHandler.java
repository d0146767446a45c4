package com.lanmetra.util.download;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * Handler for rtsp URLs. 554 is the port used when an rtsp URL names none, and the one-argument
 * openConnection delegates to the proxy form with no proxy.
 */
public class RtspStreamHandler extends URLStreamHandler 
{
    @Override
    protected int getDefaultPort() 
    {
        return 554;
    }
 
    @Override
    protected URLConnection openConnection(URL url) throws IOException 
    {
        return openConnection(url, Proxy.NO_PROXY);
    }
}
