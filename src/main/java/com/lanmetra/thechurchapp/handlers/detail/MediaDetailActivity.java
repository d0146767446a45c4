package com.lanmetra.thechurchapp.handlers.detail;

import com.lanmetra.thechurchapp.FullscreenFragmentActivity;

/**
 * Hosts the media detail screen that MediaDetailHandler starts. As a FullscreenFragmentActivity
 * it lets a detail page with video turn to landscape and hide the system bars for playback.
 */
public class MediaDetailActivity extends FullscreenFragmentActivity
{
}
