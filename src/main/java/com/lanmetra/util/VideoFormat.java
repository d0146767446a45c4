/*
 * Each constant pairs a picture height in lines with an hls flag, which is true only for the m3u8
 * streams. mp4 also has 360, which m3u8 lacks, and 2k and 4k stand for 1440 and 2160.
 */
package com.lanmetra.util;

/*
 * The formats a media item's video comes in: mp4 files and HLS (m3u8) streams, by the number of
 * lines of the picture. Unknown names no format; its URL is resolved before it is known playable.
 */
public enum VideoFormat
{
  Unknown(0, false),
  mp4_320(320, false),
  mp4_360(360, false),
  mp4_480(480, false),
  mp4_720(720, false),
  mp4_1080(1080, false),
  mp4_2k(1440, false),
  mp4_4k(2160, false),
  m3u8_320(320, true),
  m3u8_480(480, true),
  m3u8_720(720, true),
  m3u8_1080(1080, true),
  m3u8_2k(1440, true),
  m3u8_4k(2160, true);

  /**
   * Lines of the picture, 0 for Unknown.
   */
  public final int lines;
  public final boolean hls;

  VideoFormat(int lines, boolean hls)
  {
    this.lines = lines;
    this.hls = hls;
  }
}
