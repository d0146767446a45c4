/*
 * Destination kinds; a new NavigationHandler is Undefined, and createIntent sends the constant's
 * name as the "handler" extra.
 */
package com.lanmetra.thechurchapp.handlers.common;

public enum HandlerType {
	Undefined,
	Structure,
	SubTabs,
	Table,
	CarouselTable,
	MediaDetail,
	EventDetail,
	PlayAudio,
	PlayVideo,
	StreamVideo,
	MoreInfo,
	InternalBrowser,
	ExternalBrowser,
	RSSList,
	Email,
	Call,
	PDF,
	Bible,
	AppDetail,
	Locations,
	Authentication,
	sPub,
	Fragment,
	NoHandler
}
