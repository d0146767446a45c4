/*
 * States of a track's audio, stored in XML by constant name.
 */
package com.lanmetra.thechurchapp.handlers.audio;

public enum DownloadState {
  UNKNOWN,
  ONLINE_FILE,
  ONLINE_STREAM,
  DOWNLOAD_PENDING,
  DOWNLOAD_IN_PROGRESS,
  DOWNLOAD_COMPLETE,
  DOWNLOAD_FAILED,
  DELETED;
}
