/*
 * Holds a mutable track list and a title. getTracks returns the live list and setTracks swaps it
 * by reference, so additions made through either are seen by every holder of that list.
 */
package com.lanmetra.util;

import com.lanmetra.thechurchapp.handlers.audio.AudioTrack;

import java.util.ArrayList;
import java.util.List;

/**
 * The tracks of an audio feed and its header title. getTracks hands out the list itself, so the
 * parser adds to it and the player plays it.
 */
public class Playlist
{
	private List<AudioTrack> tracks = new ArrayList<AudioTrack>();
	private String title = null;

	public List<AudioTrack> getTracks()
	{
		return tracks;
	}

	public void setTracks(List<AudioTrack> tracks)
	{
		this.tracks = tracks;
	}

	public int getTrackCount()
	{
		return tracks.size();
	}

	/**
	 * Takes the feed's header title, which belongs to the playlist as a whole.
	 */
	public void loadSharedData(String title)
	{
		this.title = title;
	}
}
