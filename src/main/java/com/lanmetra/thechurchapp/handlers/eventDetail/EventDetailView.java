/*
 * Shows an EventDetailHandler's fields in the event layout and picks which buttons and sections
 * appear from which fields are null. onLoaded fills the views and attaches the small click
 * listener classes, each of which calls back into openWebsite, openMap, sendEmail or dialPhone to
 * start an activity. Those methods read the handler at tap time, so they use its fields as they
 * are at that moment.
 */
package com.lanmetra.thechurchapp.handlers.eventDetail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.thechurchapp.handlers.sharing.SharingView;
import com.lanmetra.util.AppUtils;
import com.lanmetra.util.TextHelper;
import com.lanmetra.util.ViewUtils;

/**
 * Displays an event detail.
 */

public class EventDetailView extends HandlerFragment {

	/**
	 * Stays null when the no-argument constructor is used, and every method here dereferences it.
	 */
	private EventDetailHandler handler = null;

	/**
	 * The system re-creates a restored fragment through this one; FragmentHostActivity then puts
	 * its handler's fragment in its place.
	 */
	public EventDetailView() {
	}

	/**
	 * Suppresses the lint check on fragments with constructor arguments, because the handler is
	 * passed in directly.
	 */
	@SuppressLint("ValidFragment")
	public EventDetailView(EventDetailHandler handler) {
		super(handler);
		this.handler = handler;
	}
	
	/**
	 * Only ever hides the layout and never makes it visible again. For example, no address, no
	 * coordinates and a null name hide it, while a name alone keeps it shown.
	 */
	private void updateLocationVisibility(ViewGroup locationLayout) {
		
		if(handler.location == null || (!handler.location.hasAddress() && !handler.location.hasCoordinates() && handler.location.name == null)) { locationLayout.setVisibility(View.GONE); }
		
	}
	
	/**
	 * The signup button that calls this is hidden in onLoaded when signupUrl is null.
	 */
	final void openWebsite() { NavigationHandler.launchUrl("internalBrowser", handler.signupUrl, this.getActivity()); }
	/**
	 * Only reached from MapClickListener, which onLoaded attaches only when the location has an
	 * address.
	 */
	final void openMap() {

        // Create a uri to open a map at desired location
        Uri uri = handler.location.getDirectionsUri();

        // Create an intent to open the map
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        // Call the intent
        this.getActivity().startActivity(intent);
        
        
        
	}
	
	final void dialPhone() { AppUtils.dialPhone(getActivity(), handler.phone); }	
	final void sendEmail() {

	      // EXTRA_EMAIL takes an array of recipients, so the single address is wrapped in one, and
	      // the chooser lets the user pick the app that sends it.
	      Intent emailIntent = new Intent(Intent.ACTION_SEND); 
	         
	      emailIntent.setType("plain/text");
	      emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{handler.email});        
	      this.getActivity().startActivity(Intent.createChooser(emailIntent, getString(R.string.email_chooser)));      
	      
	}
	
	@Override
    public int getLayoutId() { 		
		return R.layout.event; 
	}

    @Override
    public void onLoaded() {

		// Every one of these ids must exist in the event layout with the widget type cast here;
		// otherwise the lookup returns null or the cast fails.
		TextView title = (TextView)getView().findViewById(R.id.event_title);
		TextView date = (TextView)getView().findViewById(R.id.event_date);
		TextView locationName = (TextView)getView().findViewById(R.id.event_location);
		TextView firstLine = (TextView)getView().findViewById(R.id.event_address1);
		TextView secondLine = (TextView)getView().findViewById(R.id.event_address2);
		TextView description = (TextView)getView().findViewById(R.id.event_description);

		Button addressButton = (Button)getView().findViewById(R.id.event_address_button);	
		Button signupButton = (Button)getView().findViewById(R.id.event_signup);
		Button emailButton = (Button)getView().findViewById(R.id.event_email);
		Button phoneButton = (Button)getView().findViewById(R.id.event_phone);
		Button emailButtonHalf = (Button)getView().findViewById(R.id.event_email_half);
		Button phoneButtonHalf = (Button)getView().findViewById(R.id.event_phone_half);
		ImageView addressDisclosure = (ImageView)getView().findViewById(R.id.event_address_disclosure);
		RelativeLayout addressLayout = (RelativeLayout)getView().findViewById(R.id.event_address);
		LinearLayout halfBtnsLayout = (LinearLayout)getView().findViewById(R.id.event_contact);
		SharingView sharing = (SharingView)getView().findViewById(R.id.event_sharing);
			
		// Falls back to the event_no_location string whenever TextHelper.isNotEmpty rejects the
		// location name.
		String locationText = TextHelper.isNotEmpty(handler.location.name) ? handler.location.name : getString(R.string.event_no_location);
				
		ViewUtils.setVisible(addressDisclosure, handler.location.hasAddress());
		
		title.setText(handler.title);
		date.setText(handler.date);
		locationName.setText(locationText);
		firstLine.setText(handler.location.getAddressLine1());
		secondLine.setText(handler.location.getAddressLine2());
		description.setText(handler.description);
		
		// Without an address the button gets no listener, so tapping it does nothing.
		if(handler.location.hasAddress()) { addressButton.setOnClickListener(new MapClickListener(this)); }

		signupButton.setOnClickListener(new BrowserClickListener(this));
		emailButtonHalf.setOnClickListener(new EmailHalfClickListener(this));
		phoneButtonHalf.setOnClickListener(new PhoneHalfClickListener(this));
		emailButton.setOnClickListener(new EmailClickListener(this));
		phoneButton.setOnClickListener(new PhoneClickListener(this));
		
		if(handler.signupUrl == null) { signupButton.setVisibility(View.GONE); }
		else { signupButton.setVisibility(View.VISIBLE); } 

		
		// handler.sharing is set by SharingEndListener only when a sharing element closes, so a
		// document without one hides the sharing view.
		if(handler.sharing != null) {
		
			sharing.setSharing(handler.sharing);
			sharing.setStyle(1);
			sharing.setVisibility(View.VISIBLE);
			
		}
		else { sharing.setVisibility(View.GONE); }
		
		// With both contacts present, the single buttons are hidden and the half buttons' layout
		// is shown, with the phone half labelled with the number. When neither is set, no branch
		// runs and these views keep their visibility from the layout.
		if(handler.email != null && handler.phone != null) {
			
			emailButton.setVisibility(View.GONE);
			phoneButton.setVisibility(View.GONE);
			phoneButtonHalf.setText(handler.phone);
			halfBtnsLayout.setVisibility(View.VISIBLE);
			
		}
		
		else {
			
			if(handler.email != null) {
				
				emailButton.setVisibility(View.VISIBLE);
				phoneButton.setVisibility(View.GONE);

				halfBtnsLayout.setVisibility(View.GONE);
				
			}
			
			else if(handler.phone != null) {
				
				emailButton.setVisibility(View.GONE);
				phoneButton.setVisibility(View.VISIBLE);
				// The single phone button shows the number itself in place of its layout label.
				phoneButton.setText(handler.phone);

				halfBtnsLayout.setVisibility(View.GONE);
				
			}
			
		}
		
		// Runs last, so a location with nothing to show hides the whole address block, including
		// the texts set above.
		updateLocationVisibility(addressLayout);
		
		// Called only after every view is filled and its visibility decided.
		showContent();
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Delegates to HandlerFragment without changing the result.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		return view;
	}

}
