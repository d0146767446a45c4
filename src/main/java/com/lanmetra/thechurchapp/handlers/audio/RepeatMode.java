/*
 * Repeat options: no repeat, repeat the current track, or repeat the whole list.
 */
package com.lanmetra.thechurchapp.handlers.audio;

public enum RepeatMode {
	REPEAT_NONE,
	REPEAT_ONE,
	REPEAT_ALL
}
