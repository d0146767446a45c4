package com.lanmetra.util.download;

import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

/**
 * Returns a handler only for the rtsp protocol. Returning null leaves every other protocol to the
 * platform's default handler.
 */
public class RtspStreamHandlerFactory implements URLStreamHandlerFactory
{
    @Override
    public URLStreamHandler createURLStreamHandler(String protocol) 
    {
        if (protocol.equals("rtsp")) 
        {
            return new RtspStreamHandler();
        } 
        else 
        {
            return null;
        }
    }
}
