/*
 * Fragment that shows one layout chosen by its arguments: createArguments stores the id under
 * "layoutId", and onCreateView inflates it, falling back to the empty layout when the arguments or
 * the key are missing.
 */
package com.lanmetra.thechurchapp.handlers.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.lanmetra.thechurchapp.R;

public class LayoutFragment extends SherlockFragment {

	public static Bundle createArguments(int layoutId) {
		Bundle args = new Bundle();
		args.putInt("layoutId", layoutId);
		return args;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		int layoutId = args != null ? args.getInt("layoutId", R.layout.empty) : R.layout.empty;
		return inflater.inflate(layoutId, null);
	}
	
}
