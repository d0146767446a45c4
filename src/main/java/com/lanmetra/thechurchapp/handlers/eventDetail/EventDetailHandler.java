/*
 * Holds one event's fields, which the listeners registered by EventDetailParser (the loader
 * getLoader returns) fill in, and builds and caches the EventDetailView that displays them.
 */
package com.lanmetra.thechurchapp.handlers.eventDetail;

import com.lanmetra.thechurchapp.api.HandlerCallback;
import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;
import com.lanmetra.thechurchapp.handlers.common.HandlerType;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.thechurchapp.handlers.location.Location;
import com.lanmetra.thechurchapp.handlers.sharing.SharingData;

import java.net.URL;

/**
 * Navigation handler holding the data of an event detail.
 */
public class EventDetailHandler extends NavigationHandler {

	public String title;
	public String date;
	public double rating;

	public String description;
	public URL signupUrl;
	public String email;
	public String phone;
	public Location location;

	public SharingData sharing;
    protected HandlerFragment fragment = null;

    public EventDetailHandler() {

        super();
        handlerType = HandlerType.EventDetail;
        // Created up front because the location listeners write through handler.location without
        // checking it for null.
        location = new Location();

    }

    @Override
    public HandlerFragment createFragment() {
        // The view is built once and reused, so repeated calls return the same fragment, bound to
        // this handler.
        if(this.fragment == null) {
            this.fragment = new EventDetailView(this);
        }
        return this.fragment;
    }

    /**
     * Makes a shallow copy: the location and sharing objects are shared with the original, so
     * changing them on one changes both, while the cached fragment is not copied, so the copy
     * builds its own view.
     */
    public EventDetailHandler copyEventDetail() {

        EventDetailHandler copy = new EventDetailHandler();

        copy.title = title;
        copy.description = description;
        copy.signupUrl = signupUrl;
        copy.email = email;
        copy.phone = phone;
        copy.date = date;
        copy.rating = rating;
        copy.location = location;
        copy.sharing = sharing;

        return copy;

    }

    @Override
    public NavigationHandler copy() {

        return copyEventDetail();

    }

	/**
	 * Gets the parser used by the handler.
	 * @return An implementation of HandlerCallback
	 */
	@Override
	public HandlerCallback getLoader(){
		return new EventDetailParser();
	}
}
