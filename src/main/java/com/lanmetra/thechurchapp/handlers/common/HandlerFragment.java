package com.lanmetra.thechurchapp.handlers.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ViewAnimator;

import com.actionbarsherlock.app.SherlockFragment;
import com.lanmetra.thechurchapp.FragmentHostActivity;
import com.lanmetra.thechurchapp.R;
import com.lanmetra.util.ParseUtils;

public class HandlerFragment extends SherlockFragment {

	public NavigationHandler handler = null;
	
	protected ViewAnimator animator = null;
	
	protected FrameLayout viewport = null;
	
	public View contentView = null;
	
	/**
	 * Page indexes follow the order the views are added to the animator in onCreateView: 0
	 * loading, 1 content, 2 error. It starts on content.
	 */
	protected int page = 1;
	
	public HandlerFragment() {
		// The instance is retained across configuration changes, so page and handler survive and
		// onCreateView shows the saved page again.
		this.setRetainInstance(true);
	}
	
	public HandlerFragment(NavigationHandler handler) {
		this.setRetainInstance(true);
		
		this.handler = handler;
	}

	private void onPositionChanged(int position) {
		this.page = position;
		// The animator is null until onCreateView runs. In that case only page is recorded and
		// shown later.
		if (animator != null)
			animator.setDisplayedChild(position);
	}
	
	/**
	 * Subclasses should override this method to supply a layout resource to be attached to the fragment.
	 * @return A layout resource.
	 */
	public int getLayoutId() {
		return R.layout.activity_layout;
	}
	
	public boolean isLoadingDisabled() {
		return false;
	}
	
	/**
	 * Subclasses should override this method to supply a background resource to use.
	 * @return A background resource id.
	 */
	public int getBackgroundColorRes() {
		return R.color.plain_background;
	}
	
	protected void setActivityTitle(String title) {
		if (getActivity() instanceof FragmentHostActivity && ParseUtils.isValid(title))
			((FragmentHostActivity) getActivity()).setActionBarTitle(title);
	}
	
	public void onMenuChanged(boolean startingMenu) {
		refreshMenu();
	}
	
	public void showLoading() {
		onPositionChanged(0);
	}
	
	public void setViewportBackground(int resId) {
		if (viewport != null)
			viewport.setBackgroundResource(resId);
	}
	
    /**
     * Subclasses should override this method to modify the data after it has loaded.
     */
	public void onLoaded() {
    }
	
	public void setViewportBackgroundColor(int color) {
		if (viewport != null)
			viewport.setBackgroundColor(color);
	}

	public View findView(int id) {
		return contentView != null ? contentView.findViewById(id) : null;
	}
	
	public void showContent() {
		onPositionChanged(1);
	}

	public void showError() {
		onPositionChanged(2);
	}
	
	public int getPage() {
		return this.page;
	}
	
	public void refreshMenu() {
		if (getSherlockActivity() != null) {
			getSherlockActivity().supportInvalidateOptionsMenu();
		}
	}
	
	public int getMenuId() {
		return 1;
	}
	
	/**
	 * Subclasses should override this method if they do not want onLoaded() to be called when the fragment is shown.
	 * @return false - This prevents onLoaded() from firing (i.e. content already exists).
	 */
	protected boolean shouldLoadOnStart() {
		return true;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The outer frame is always activity_layout. getLayoutId only picks the content view
		// placed inside the animator.
		View view = inflater.inflate(R.layout.activity_layout, container, false);
		viewport = (FrameLayout) view.findViewById(R.id.activity_viewport);		
		animator = new ViewAnimator(getActivity());
		
		// Build views.
		contentView = inflater.inflate(getLayoutId(), null);
		View loadingView = inflater.inflate(R.layout.loading, null);
		View errorView = inflater.inflate(R.layout.error, null);
		
		animator.addView(loadingView);
		animator.addView(contentView);
		animator.addView(errorView);
		
		// Display the current page.
		animator.setDisplayedChild(page);
		
		viewport.addView(animator);
		return view;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		refreshMenu();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		refreshMenu();
		
		// Coming back to a fragment that shows the error page retries the load.
		if (getPage() == 2 && handler != null)
			handler.loadData();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		if (!shouldLoadOnStart())
			return;

		// Content that finished loading earlier, such as on a retained instance, is bound again
		// here without a new download.
		if (handler != null && handler.isLoadComplete()) {
			onLoaded();
		}
	}
	
}
