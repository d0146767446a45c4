/*
 * Builds the more-info screen from a MoreHandler's parsed data. onCreateView sets the background
 * and badge. onLoaded then fills the banner slideshow and description, shows the map, give,
 * Twitter and Facebook buttons whose URLs are set, generates a button for each pre and post entry
 * that is not an isItunesLink entry, and sets the title. Generated buttons get ids of 1000 or 1100
 * plus their count, and the pre and post click listeners recount entries the same way to find the
 * tapped one; the fixed buttons go to onClick.
 */
package com.lanmetra.thechurchapp.handlers.more;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;
import com.lanmetra.thechurchapp.handlers.common.HandlerHolder;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.util.ImageLoader;
import com.lanmetra.util.ParseUtils;
import com.lanmetra.util.TextHelper;
import com.lanmetra.util.ViewUtils;
import com.lanmetra.widgets.SlideShowImageView;

import java.net.URL;
import java.util.List;

public class MoreFragment extends HandlerFragment implements View.OnClickListener
{
	MoreHandler moreHandler;
	
	private static final String copyrightUrl = null;
	
	public MoreFragment(MoreHandler handler)
	{
		super(handler);
		this.moreHandler = handler;
	}
	
	/**
	 * Determines the bitmap resource to use for the badge view. You may
	 * override setupBadge() to customize the entire button.
	 */
	private static int getBadgeResource()
	{
		int badgeRes;
		
		String buildVariant = "Vendor".toLowerCase();
		if("vendor".equals(buildVariant)) {
			badgeRes = R.drawable.badge_lanmetra;
		} else if("copyright".equals(buildVariant)) {
			badgeRes = R.drawable.badge_copyright;
		} else {
			badgeRes = R.drawable.badge_thechurchapp;
		}		
		
		return badgeRes;
	}
	
	private static String getBadgeUrl()
	{
		String badgeUrl;
		
		String buildVariant = "Vendor".toLowerCase();
		if("vendor".equals(buildVariant)) {
			badgeUrl = "http://www.vendor.example/";
		} else if("copyright".equals(buildVariant)) {
			badgeUrl = copyrightUrl;
		} else {
			badgeUrl = "http://www.product.example/";
		}		
		
		return badgeUrl;
	}
	
	@Override
	public int getBackgroundColorRes()
	{
		return R.drawable.background_themed;
	}
	
	@Override
	public int getLayoutId()
	{
		return R.layout.more;
	}
	
	@Override
	public void onLoaded()
	{
		// getBannerImages can return null when no images element was parsed, and the loop is
		// skipped then; each entry is a URL queued on the slideshow's bitmap collection.
		SlideShowImageView slideshow = (SlideShowImageView)findView(R.id.more_banner);
	    if (moreHandler.getBannerImages() != null) {
	    	//queue every banner image in the slideshow
	    	for (Object o : moreHandler.getBannerImages()) {
	    		URL image = (URL)o;
    			ImageLoader.displayList(slideshow.getBitmapCollection(), image.toString(), true);  			
    		}
	    }
		
	    //setup the description
		TextView descriptionView = (TextView)findView(R.id.more_description);
		// When TextHelper.hasText rejects the description, its view is set to GONE so it takes no
		// space in the layout.
		if(TextHelper.hasText(moreHandler.description))
			descriptionView.setText(moreHandler.description);
		else
		{
			descriptionView.setVisibility(View.GONE);
		}
		
		// The full and half Twitter and Facebook buttons all route to onClick; the visibility set
		// below decides which of them are seen.
		Button twitterFull = (Button)findView(R.id.more_twitter_full);
		Button facebookFull = (Button)findView(R.id.more_facebook_full);
		Button twitterHalf = (Button)findView(R.id.more_twitter_half);
		Button facebookHalf = (Button)findView(R.id.more_facebook_half);
		
		twitterFull.setOnClickListener(this);
		twitterHalf.setOnClickListener(this);
		facebookFull.setOnClickListener(this);
		facebookHalf.setOnClickListener(this);
		
		LinearLayout socialButtonsLayout = (LinearLayout)findView(R.id.more_twitter_facebook_buttons);
		
		LinearLayout preButtonsLayout = (LinearLayout)findView(R.id.more_pre_buttons);
		LinearLayout postButtonsLayout = (LinearLayout)findView(R.id.more_post_buttons);
		
		//setup map/give buttons
		setupMapGiveButtons();
		
		//toggle the twitter/facebook buttons
		if(moreHandler.twitterUrl != null && moreHandler.facebookUrl == null)
		{
			//only show the Twitter button
			twitterFull.setVisibility(View.VISIBLE);
			
			facebookFull.setVisibility(View.GONE);
			socialButtonsLayout.setVisibility(View.GONE);
		}
		else if(moreHandler.twitterUrl == null && moreHandler.facebookUrl != null)
		{
			//only show the Facebook button
			facebookFull.setVisibility(View.VISIBLE);
			
			twitterFull.setVisibility(View.GONE);
			socialButtonsLayout.setVisibility(View.GONE);
		}
		else if(moreHandler.twitterUrl != null && moreHandler.facebookUrl != null)
		{
			//show the twitter and facebook buttons side-by-side
			socialButtonsLayout.setVisibility(View.VISIBLE);
			
			// Here the half-width buttons inside socialButtonsLayout show both services, so the
			// full-width ones are hidden.
			facebookFull.setVisibility(View.GONE);
			twitterFull.setVisibility(View.GONE);
		}
		else
		{
			//hide the buttons
			facebookFull.setVisibility(View.GONE);
			twitterFull.setVisibility(View.GONE);
			socialButtonsLayout.setVisibility(View.GONE);
		}
		
		// Shadow, text colour and text size are read once and applied to every generated button.
		int shadowDy = getResources().getInteger(
				R.integer.button_shadow_dy);
		/** The shadow color to use for buttons. */
		int shadowColor = getResources().getColor(
				R.color.button_shadow_color);
		
		/* text color */
		int textColor = (int) getResources().getColor(
				R.color.button_text_color);
		float textSizeSp = ViewUtils.getDimension(getActivity(),
				R.dimen.button_text_size);
		
		//setup the pre-buttons if they haven't been setup already
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewUtils.dpToPx(300.0), ViewUtils.dpToPx(40.0));
		// setMargins takes pixels, so the top margin of 13 is not converted from dp the way the
		// width of 300 and height of 40 are.
		params.setMargins(0, 13, 0, 0);
		
		// Buttons are built only into an empty layout, so a second onLoaded call on the same view
		// adds no duplicates.
		if(preButtonsLayout.getChildCount() == 0)
		{
			int idx = 0;
			for(HandlerHolder button : (List<HandlerHolder>)moreHandler.preButtons)
			{
				// isItunesLink entries get no button and no id, so idx counts only the buttons
				// that are built; PreButtonClickListener skips them the same way.
				if(!button.isItunesLink())
				{
					Button btnView = new Button(getActivity());
					btnView.setBackgroundResource(R.drawable.button_full);
					// Pre-button ids run 1000, 1001 and upward; for example, entries [A,
					// isItunesLink entry, B] give A 1000 and B 1001.
					btnView.setId(idx + 1000);
					btnView.setOnClickListener(preButtonListener);
					btnView.setShadowLayer(0.1f, 0, shadowDy, shadowColor);
					btnView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
					btnView.setTextColor(textColor);
					btnView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);

					btnView.setText(button.getTitle());
					
					preButtonsLayout.addView(btnView, params);
					
					idx++;
				}
			}			
		}
		
		//post-buttons
		if(postButtonsLayout.getChildCount() == 0)
		{
			int idx = 0;
			for(HandlerHolder button : (List<HandlerHolder>)moreHandler.postButtons)
			{
				if(!button.isItunesLink())
				{
					Button btnView = new Button(getActivity());
					btnView.setBackgroundResource(R.drawable.button_full);
					// Post-button ids start at 1100 and must match the base that
					// PostButtonClickListener uses.
					btnView.setId(idx + 1100);
					btnView.setOnClickListener(postButtonListener);
					btnView.setShadowLayer(0.1f, 0, shadowDy, shadowColor);
					btnView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
					btnView.setTextColor(textColor); 
					btnView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);

					btnView.setText(button.getTitle());
					
					postButtonsLayout.addView(btnView, params);
					
					idx++;
				}
			}			
		}
		
		// A title that ParseUtils.isValid rejects becomes the empty string before it reaches
		// setActivityTitle.
		String title = ParseUtils.isValid(moreHandler.title) ? moreHandler.title : "";
		setActivityTitle(title);
		
		showContent();
	}
	
	/**
	 * The badge's click goes to onClick, which opens getBadgeUrl only when it is non-null.
	 */
	protected void setupBadge() {
		ImageButton badgeBtn = (ImageButton)findView(R.id.more_badge);
		badgeBtn.setImageResource(getBadgeResource());
		badgeBtn.setOnClickListener(this);
	}
	
	private void setupHalfMapButton()
	{
		Button mapButton = (Button)findView(R.id.more_map_half);
		mapButton.setOnClickListener(this);
		mapButton.setVisibility(View.VISIBLE);		
	}
	
	private void setupHalfGiveButton()
	{
		Button giveButton = (Button)findView(R.id.more_give_half);
		giveButton.setOnClickListener(this);
		giveButton.setVisibility(View.VISIBLE);		
	}
	
	private void setupFullMapButton()
	{
		Button mapButton = (Button)findView(R.id.more_map_full);
		mapButton.setOnClickListener(this);
		mapButton.setVisibility(View.VISIBLE);		
	}
	
	private void setupFullGiveButton()
	{
		Button giveButton = (Button)findView(R.id.more_give_full);
		giveButton.setOnClickListener(this);
		giveButton.setVisibility(View.VISIBLE);		
	}
	
	/**
	 * When neither URL is set nothing is touched, so the map and give buttons keep the visibility
	 * the layout gives them; the side-by-side container is made visible only when both URLs are
	 * set.
	 */
	private void setupMapGiveButtons()
	{
		LinearLayout mapGiveButtons = (LinearLayout)findView(R.id.more_map_give_buttons); 
		
		if(moreHandler.mapUrl != null && moreHandler.giveUrl == null)
		{
			//only show the map button
			setupFullMapButton();
		}
		else if(moreHandler.mapUrl == null && moreHandler.giveUrl != null)
		{
			//only show the give button
			setupFullGiveButton();
		}
		else if(moreHandler.mapUrl != null && moreHandler.giveUrl != null)
		{
			//show the map and give buttons side-by-side
			setupHalfGiveButton();
			setupHalfMapButton();
			mapGiveButtons.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Created as field initializers, before the constructor body assigns moreHandler; this works
	 * because the listeners read fragment.moreHandler only when a button is clicked.
	 */
	View.OnClickListener preButtonListener = new PreButtonClickListener(this);
	
	View.OnClickListener postButtonListener = new PostButtonClickListener(this);

	
	@Override
	public void onClick(View view)
	{
		// Full and half variants share a case, so both open the same URL; map opens through the
		// locations handler, and the others open in the external browser.
		switch(view.getId())
		{
			case R.id.more_map_full:
			case R.id.more_map_half:
			{
				NavigationHandler.launchUrl("locations", moreHandler.mapUrl, getActivity());
			}
			break;
			case R.id.more_give_full:
			case R.id.more_give_half:
			{
				NavigationHandler.launchUrl("externalBrowser", moreHandler.giveUrl, getActivity());
			}
			break;
			case R.id.more_twitter_full:
			case R.id.more_twitter_half:
			{
				NavigationHandler.launchUrl("externalBrowser", moreHandler.twitterUrl, getActivity());
			}
			break;
			case R.id.more_facebook_full:
			case R.id.more_facebook_half:
			{
				NavigationHandler.launchUrl("externalBrowser", moreHandler.facebookUrl, getActivity());
			}
			break;
			// Uses launch with a String instead of launchUrl, and does nothing when getBadgeUrl
			// returns null.
			case R.id.more_badge:
			{
				String badgeUrl = getBadgeUrl();
				if(badgeUrl != null) {
					NavigationHandler.launch("externalBrowser", badgeUrl, getActivity());
				}
			}
			break;
			default:
				break;
		}				
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		
		// Background and badge are set here, on every view creation, rather than in onLoaded.
		int bgRes = getBackgroundColorRes();
		setViewportBackground(bgRes);
		
		setupBadge();	
		
		return view;
	}
	
}
