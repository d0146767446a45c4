/*
 * Entry screen where a user types an app code. Submitting asks ApiClient for that code's app info,
 * with this activity as the callback. On success the code is saved as the last one used, made the
 * current AppInstance, and its structure string is passed to MainActivity. On failure a general
 * invalid-data alert is shown and the screen stays open.
 */
package com.lanmetra.thechurchapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.ImageButton;

import com.lanmetra.thechurchapp.api.ApiClient;
import com.lanmetra.thechurchapp.api.AppInfoCallback;
import com.lanmetra.util.AppInstance;
import com.lanmetra.util.AppUtils;
import com.lanmetra.util.DisplayUtil;
import com.lanmetra.util.ImageLoader;

public class AppUtilityActivity extends Activity implements AppInfoCallback {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Phones are locked to portrait; tablets keep free rotation.
		if (!DisplayUtil.isTablet()) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		setContentView(R.layout.utility);
		showKeyboard();
		setupSubmitButton();
		setupInput();

		// clear any cached images
		ImageLoader.clearCache();
		TheChurchApp.incrementLaunchCount();
	}

	private void setupSubmitButton() {
		getSubmitButton().setOnClickListener(new AppUtilityClickListener(this));
	}

	private void showInvalidDataError(Context context) {
		String title = getString(R.string.error_invalid_data);
		String error = getString(R.string.error_general_data);
		AppUtils.showAlert(context, title, error);
	}

	private void storeAppCode(String appCode) {
		AppInstance.setCurrentInstance(AppInstance.getInstance(appCode, false));
	}

	private void setupInput() {
		getInputField().setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		getInputField().setOnEditorActionListener(new AppUtilityEditorListener(this));
		// Prefills the last code that succeeded, or leaves the field empty on first launch.
		getInputField().setText(loadLastCode());
	}

	private void openStructure(String structure) {
		AppUtils.showMessage("Application Structure File: " + structure);

		TheChurchApp.clearSessionStart();

		// launch the main activity with the structure file:
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("structure", structure);
		startActivity(intent);
	}

	final void submitCode() {
		// Old navigation items are cleared before the request, so they are gone even if the code
		// fails.
		ApplicationStructure.getInstance().clearNavItems();
		// request app information for the entered code
		String appCode = getInputField().getText().toString().toUpperCase();
		ApiClient.getInstance().requestAppInfo(appCode, this);
	}

	@Override
	public void onSuccess(String structure, String appCode) {
		// save last app code
		saveLastCode(appCode);

		storeAppCode(appCode);

		openStructure(structure);
	}

	private void saveLastCode(String appCode) {
		SharedPreferences.Editor editor = TheChurchApp.getPreferences().edit();
		// The same key is read by loadLastCode; commit writes synchronously before returning.
		editor.putString("apputility_last_code", appCode);
		editor.commit();
	}

	@Override
	public void onFailure(Exception exception) {
		// The exception is not shown; the user sees only the generic title and message.
		showInvalidDataError(this);
	}

	private String loadLastCode() {
		// Returns "" when no code has been saved yet.
		return TheChurchApp.getPreferences().getString("apputility_last_code",
				"");
	}

	private EditText getInputField() {
		return (EditText) findViewById(R.id.utility_input);
	}

	final ImageButton getSubmitButton() {
		return (ImageButton) findViewById(R.id.utility_submit);
	}

	private void showKeyboard() {
		AppUtils.showKeyboard(getInputField(), this);
	}
}
