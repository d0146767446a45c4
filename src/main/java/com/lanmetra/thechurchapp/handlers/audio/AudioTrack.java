/*
 * Holds one audio item's metadata, playback and download state, and round-trips it through a small
 * XML format. toXml writes every field as URL-encoded element text under an audioTrack root, with
 * empty text for null strings and URLs. fromXml parses that text with Android SAX, wiring one
 * listener per element, and each listener decodes its field and stores it on the same track
 * instance. Helper methods then choose between local and remote sources: the downloaded file or
 * the audio URL for playback, and the album-art file or URL for display.
 */
package com.lanmetra.thechurchapp.handlers.audio;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Log;
import android.util.Xml;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class AudioTrack {

  public String title;
  public String artist;
  public List alternativeRows;
  public URL albumArtUrl;
  public String albumArtFilePath;
  public URL audioUrl;
  public double duration;
  public String downloadedFilePath;
  /**
   * -1 marks a track never played; isNewItem treats any negative value as unplayed, and the
   * adapter shows the listen bar only when this is above zero.
   */
  public int lastPlayedPosition = -1;
  public boolean downloadable = true;

  public DownloadState downloadState = DownloadState.UNKNOWN;
  public long totalBytes = 0;
  public long loadedBytes = 0;
  /**
   * -1 means unknown; the adapter shows a remaining text only when this is above zero, and reset
   * and clearDownloadedState restore -1.
   */
  public long bytesRemaining = -1;

  public static final String KEY_TITLE = "title";
  public static final String KEY_ARTIST = "artist";
  public static final String KEY_ALTROW = "alternativeRow";
  public static final String KEY_ALTROWS = "alternativeRows";
  public static final String KEY_ALBUMART_URL = "albumArtUrl";
  public static final String KEY_AUDIO_URL = "audioUrl";
  public static final String KEY_DURATION = "duration";
  public static final String KEY_FILEPATH = "downloadedFilePath";
  public static final String KEY_LAST_PLAYED = "lastPlayedPosition";
  public static final String KEY_DOWNLOADABLE = "downloadable";
  public static final String KEY_DOWNLOAD_STATE = "downloadState";
  public static final String KEY_ALBUMART_FILEPATH = "albumArtFilePath";

  /**
   * Field-by-field shallow copy: the alternativeRows list and the URL objects are shared with the
   * original, and totalBytes, loadedBytes and bytesRemaining are not copied, so they start at 0, 0
   * and -1.
   */
  public AudioTrack copy() {
    AudioTrack track = new AudioTrack();
    track.title = title;
    track.artist = artist;
    track.alternativeRows = alternativeRows;
    track.albumArtUrl = albumArtUrl;
    track.albumArtFilePath = albumArtFilePath;
    track.audioUrl = audioUrl;
    track.duration = duration;
    track.downloadedFilePath = downloadedFilePath;
    track.lastPlayedPosition = lastPlayedPosition;
    track.downloadable = downloadable;
    track.downloadState = downloadState;

    return track;
  }

  /**
   * Returns null if the SAX parse throws. This covers a missing alternativeRows element and
   * exceptions from listeners, such as an unknown download state name or a non-numeric duration or
   * position.
   */
  public static AudioTrack fromXml(final String xml) {
    final AudioTrack track = new AudioTrack();
    final ArrayList alternativeRows = new ArrayList();

    RootElement root = new RootElement("audioTrack");
    // requireChild makes the parse fail when alternativeRows is absent; toXml always writes this
    // element, even when there are no rows.
    Element altRows = root.requireChild(KEY_ALTROWS);

    root.getChild(KEY_TITLE).setEndTextElementListener(new TitleListener(track));
    root.getChild(KEY_ARTIST).setEndTextElementListener(new ArtistListener(track));
    root.getChild(KEY_ALBUMART_URL).setEndTextElementListener(new AlbumArtUrlListener(track));
    root.getChild(KEY_ALBUMART_FILEPATH).setEndTextElementListener(new AlbumArtFilePathListener(track));
    root.getChild(KEY_AUDIO_URL).setEndTextElementListener(new AudioUrlListener(track));
    root.getChild(KEY_FILEPATH).setEndTextElementListener(new DownloadedFilePathListener(track));
    root.getChild(KEY_DURATION).setEndTextElementListener(new DurationListener(track));
    root.getChild(KEY_LAST_PLAYED).setEndTextElementListener(new LastPlayedPositionListener(track));
    root.getChild(KEY_DOWNLOADABLE).setEndTextElementListener(new DownloadableListener(track));
    root.getChild(KEY_DOWNLOAD_STATE).setEndTextElementListener(new DownloadStateListener(track));
    altRows.getChild(KEY_ALTROW).setEndTextElementListener(new AlternativeRowListener(alternativeRows));

    try {
      Xml.parse(xml, root.getContentHandler());
      // Rows are attached only after a successful parse, so an empty alternativeRows element
      // yields an empty list rather than null.
      track.alternativeRows = alternativeRows;

      // A track with a downloaded file but no stored state counts as downloaded
      if (track.downloadState == DownloadState.UNKNOWN && track.downloadedFilePath != null)
        track.downloadState = DownloadState.DOWNLOAD_COMPLETE;
    } catch (Exception e) {
      Log.d("AudioTrack", "Deserialize Error: " + e);
      return null;
    }
    return track;
  }

  /**
   * Null strings and URLs become empty text, and each value is URL-encoded so markup characters
   * cannot break the document; for example, a title of "A & B" is written as A+%26+B. Elements are
   * written in a fixed order, with alternativeRows last.
   */
  public static String toXml(AudioTrack track) {
    StringBuffer buffer = new StringBuffer();
    String tempValue;

    tempValue = track.title;
    if (tempValue == null) tempValue = "";
    final String title = tempValue;

    tempValue = track.artist;
    if (tempValue == null) tempValue = "";
    final String artist = tempValue;

    tempValue = track.albumArtUrl == null ? "" : track.albumArtUrl.toString();
    if (tempValue == null) tempValue = "";
    final String imgUrl = tempValue;

    tempValue = track.audioUrl == null ? "" : track.audioUrl.toString();
    if (tempValue == null) tempValue = "";
    final String url = tempValue;

    tempValue = track.albumArtFilePath;
    if (tempValue == null) tempValue = "";
    final String albumArtPath = tempValue;

    tempValue = track.downloadedFilePath;
    if (tempValue == null) tempValue = "";
    final String path = tempValue;

    // Numbers and the flag use Java's default string forms, so a zero duration is written as 0.0
    // and an unplayed position as -1; the listeners parse these forms back.
    final String duration = Double.toString(track.duration);
    final String lastPlayed = Integer.toString(track.lastPlayedPosition);
    final String downloadable = Boolean.toString(track.downloadable);
    // The enum constant name is written so DownloadStateListener can map it back with valueOf.
    final String downloadState = track.downloadState.toString();

    buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    buffer.append("<").append("audioTrack").append(">");
    buffer.append("<").append(KEY_TITLE).append(">").append(URLEncoder.encode(title)).append("</").append(KEY_TITLE).append(">");
    buffer.append("<").append(KEY_ARTIST).append(">").append(URLEncoder.encode(artist)).append("</").append(KEY_ARTIST).append(">");
    buffer.append("<").append(KEY_ALBUMART_URL).append(">").append(URLEncoder.encode(imgUrl)).append("</").append(KEY_ALBUMART_URL).append(">");
    buffer.append("<").append(KEY_ALBUMART_FILEPATH).append(">").append(URLEncoder.encode(albumArtPath)).append("</").append(KEY_ALBUMART_FILEPATH).append(">");
    buffer.append("<").append(KEY_AUDIO_URL).append(">").append(URLEncoder.encode(url)).append("</").append(KEY_AUDIO_URL).append(">");
    buffer.append("<").append(KEY_FILEPATH).append(">").append(URLEncoder.encode(path)).append("</").append(KEY_FILEPATH).append(">");
    buffer.append("<").append(KEY_DURATION).append(">").append(URLEncoder.encode(duration)).append("</").append(KEY_DURATION).append(">");
    buffer.append("<").append(KEY_LAST_PLAYED).append(">").append(URLEncoder.encode(lastPlayed)).append("</").append(KEY_LAST_PLAYED).append(">");
    buffer.append("<").append(KEY_DOWNLOADABLE).append(">").append(URLEncoder.encode(downloadable)).append("</").append(KEY_DOWNLOADABLE).append(">");
    buffer.append("<").append(KEY_DOWNLOAD_STATE).append(">").append(URLEncoder.encode(downloadState)).append("</").append(KEY_DOWNLOAD_STATE).append(">");
    buffer.append("<").append(KEY_ALTROWS).append(">");
    // The null check in the loop condition lets a track without rows still write the empty
    // alternativeRows element that fromXml requires.
    for (int i = 0; track.alternativeRows != null && i < track.alternativeRows.size(); i++) {
      tempValue = (String) track.alternativeRows.get(i);
      if (tempValue == null) tempValue = "";
      final String altRow = tempValue;
      buffer.append("<").append(KEY_ALTROW).append(">").append(URLEncoder.encode(altRow)).append("</").append(KEY_ALTROW).append(">");
    }
    buffer.append("</").append(KEY_ALTROWS).append(">");
    buffer.append("</").append("audioTrack").append(">");

    return buffer.toString();
  }

  /**
   * Only the upper bound is checked, so callers must pass a non-negative index. The method returns
   * null past the end or when rows are absent.
   */
  public String getAlternativeRow(int index) {
    if (alternativeRows == null || index >= alternativeRows.size()) return null;
    return (String) alternativeRows.get(index);
  }

  /**
   * An rtsp URL marks the track as an online stream; any other URL leaves downloadState as it was.
   */
  public void setAudioUrl(URL audioUrl) {
    this.audioUrl = audioUrl;
    if (audioUrl != null && audioUrl.getProtocol().equals("rtsp")) downloadState = DownloadState.ONLINE_STREAM;
  }

  /**
   * Restores the defaults a new track has, except totalBytes and loadedBytes, which keep their
   * current values.
   */
  public void reset() {
    title = null;
    artist = null;
    alternativeRows = null;
    albumArtUrl = null;
    audioUrl = null;
    duration = 0;
    downloadedFilePath = null;
    albumArtFilePath = null;
    lastPlayedPosition = -1;
    downloadable = true;
    downloadState = DownloadState.UNKNOWN;
    bytesRemaining = -1;
  }

  /**
   * Compares by audio URL only, and returns false whenever either track lacks an audio URL or the
   * argument is null.
   */
  public boolean isSameAudio(AudioTrack track) {
    return audioUrl != null && track != null && audioUrl.equals(track.audioUrl);
  }

  /**
   * Drops the local copies so playback and art fall back to the URLs. A stream keeps
   * ONLINE_STREAM, and any other state becomes ONLINE_FILE.
   */
  public void clearDownloadedState() {
    downloadedFilePath = null;
    albumArtFilePath = null;
    bytesRemaining = -1;
    if (downloadState != DownloadState.ONLINE_STREAM) downloadState = DownloadState.ONLINE_FILE;
  }

  /**
   * The local file is used only when isDownloaded holds, so a path present in any other state
   * falls back to the audio URL. Returns null when neither source is available.
   */
  public String getPlaybackUrl() {
    String url = null;
    if (isDownloaded()) url = downloadedFilePath;
    else if (audioUrl != null) url = audioUrl.toString();
    return url;
  }

  /**
   * Unlike playback, the album-art file path wins whenever it is set, without any check of the
   * download state.
   */
  public String getAlbumArtLocation() {
    String url = null;
    if (albumArtFilePath != null) url = albumArtFilePath;
    else if (albumArtUrl != null) url = albumArtUrl.toString();
    return url;
  }

  public String getAudioUrlString() {
    return audioUrl != null ? audioUrl.toString() : null;
  }

  public String getAlbumArtUrlString() {
    return albumArtUrl != null ? albumArtUrl.toString() : null;
  }

  /**
   * Falls back to the first alternative row when no artist is stored; for example, artist null
   * with rows ["Speaker"] yields "Speaker". Returns null when both are absent.
   */
  public String getArtist() {
    String result = null;
    if (artist != null) result = artist;
    else if (alternativeRows != null && alternativeRows.size() > 0) result = (String) alternativeRows.get(0);
    return result;
  }

  /**
   * Both a path and the DOWNLOAD_COMPLETE state are required.
   */
  public boolean isDownloaded() {
    return downloadedFilePath != null && downloadState == DownloadState.DOWNLOAD_COMPLETE;
  }

  /**
   * A downloaded track counts as new until a play position of 0 or more has been recorded.
   */
  public boolean isNewItem() {
    return isDownloaded() && lastPlayedPosition < 0;
  }
}
