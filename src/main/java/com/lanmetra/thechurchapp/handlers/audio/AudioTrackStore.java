/*
 * Saves a list of tracks as one XML document and reads it back. toXml removes each track's XML
 * declaration and wraps the tracks in an audioTracks root. parseTrackList parses the whole
 * document with DOM, re-serializes each audioTrack element, adds a declaration back and hands the
 * result to AudioTrack.fromXml. Tracks that fail to parse are skipped.
 */
package com.lanmetra.thechurchapp.handlers.audio;

import android.util.Log;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AudioTrackStore {
    /**
     * Returns null for an element that serializes to nothing, and also passes on the null that
     * fromXml returns when parsing fails.
     */
    private static AudioTrack parseTrack(Node child)
    {
        AudioTrack audioTrack = null;
        String nodeXml = com.lanmetra.util.XmlUtils.nodeToString(child);
        if(nodeXml != null && nodeXml.length() > 0){
            nodeXml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + nodeXml;
            audioTrack = AudioTrack.fromXml(nodeXml);
        }

        return audioTrack;
    }

    public static String toXml(ArrayList audioTracks)
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        // The root tag becomes audioTracks, so getElementsByTagName("audioTrack") in
        // parseTrackList matches only the track elements and not the root.
        buffer.append("<").append("audioTrack").append("s>");
        if(audioTracks != null){
            for(int i = 0; i < audioTracks.size(); i++){
                String trackXml = AudioTrack.toXml((AudioTrack)audioTracks.get(i)).replace("<?xml version=\"1.0\" encoding=\"UTF-8\"?>", "");
                buffer.append(trackXml);
            }
        }
        buffer.append("</").append("audioTrack").append("s>");
        return buffer.toString();
    }

    public static ArrayList parseTrackList(String xml)
    {
        ArrayList audioTracks = new ArrayList();
        Document doc = parseDocument(xml);
        // A document that cannot be parsed yields an empty list rather than null, because
        // parseDocument logs the error and returns null.
        if(doc == null){
            Log.d("AudioTrackStore", "There are no audio tracks to deserialize");
            return audioTracks;
        }
        
        NodeList nl = doc.getElementsByTagName("audioTrack");
        for(int i = 0; i < nl.getLength(); i++)
        {
            Node child = nl.item(i); 
            AudioTrack audioTrack = parseTrack(child);
            if(audioTrack != null)
                audioTracks.add(audioTrack);
        } 

        return audioTracks;
    }
    
    private static Document parseDocument(String xml)
    {
        Document doc = null;
        try{
            doc = com.lanmetra.util.XmlUtils.parseDocument(xml);
        }
        catch(Exception exception){
            Log.e("AudioTrackStore", exception.toString());
        }
        return doc;
    }
    
}
