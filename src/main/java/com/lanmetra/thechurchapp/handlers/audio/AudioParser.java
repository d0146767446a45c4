/*
 * Turns the audio XML feed into the handler's playlist by attaching android.sax listeners to a
 * data, header, songs and song element tree and running one SAX parse. Every per-field listener
 * writes into the same AudioTrack. EndSongListener fires as each song closes, stores a copy and
 * resets the track, so field values do not carry over between songs. The header title goes
 * straight to the handler instead of the track.
 */
package com.lanmetra.thechurchapp.handlers.audio;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Log;
import android.util.Xml;

import com.lanmetra.thechurchapp.api.HandlerCallback;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

import java.util.ArrayList;

/**
 * Parses the audio XML feed into the handler's playlist.
 */
public class AudioParser implements HandlerCallback {

	@Override
    public void onHandlerReady(String xml, NavigationHandler handler) {
        AudioHandler audioHandler = (AudioHandler) handler;
        // A fresh list before parsing, so calling this again replaces the playlist instead of
        // appending to it.
        audioHandler.playlist.setTracks(new ArrayList<AudioTrack>());
        // Track reused for every song; a copy is added at each song end
        final AudioTrack track = new AudioTrack();

        // Create the XML element tree
        RootElement root = new RootElement("data");
        Element header = root.getChild("header");
        // requireChild makes the parse fail when data has no songs element, while getChild
        // elements may be absent.
        Element songs = root.requireChild("songs");
        Element song = songs.getChild("song");

        // Title
        header.getChild("title").setEndTextElementListener(new TitleListener(this, audioHandler));
        // Song Name
        song.requireChild("name").setEndTextElementListener(new NameListener(this, track));
        // Artist
        song.getChild("artist").setEndTextElementListener(new ArtistListener(this, track));
        // Link
        song.getChild("link").setEndTextElementListener(new LinkListener(this, track));
        // Album Art
        song.getChild("albumart").setEndTextElementListener(new AlbumArtListener(this, track));
        // Album Art, namespaced
        song.getChild("http://dashboard.thechurchapp.org/platform/feeds/schemas/double/", "albumart").setEndTextElementListener(new AlbumArtDoubleListener(this, track));
        // Duration
        song.getChild("duration").setEndTextElementListener(new DurationListener(this, track));
        // Downloadable
        song.getChild("downloadable").setEndTextElementListener(new DownloadableListener(this, track));
        // Song end
        song.setEndElementListener(new EndSongListener(this, track, audioHandler));

        try {
            Xml.parse(xml, root.getContentHandler());
            Log.i("AudioParser", "Parsed");
        }
        catch (Exception e) {
            // Rethrown unchecked, so a malformed feed reaches the caller, and the playlist keeps
            // only the songs added before the failure.
            throw new RuntimeException(e);
        }
    }
}
