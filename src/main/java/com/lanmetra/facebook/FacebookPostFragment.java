/*
 * Facebook sharing overlay. When its view is created it requests the signed-in user's profile to
 * show a greeting, prefills the message from its FacebookHandler, and wires the close, logout and
 * post buttons. Requests go through FacebookSessionManager wrapped in HandlerResponseCallback, so
 * the small callback classes run onProfileResponse and onWallPostResponse back on uiHandler's
 * thread, where views may be touched. A successful post hides the form and closes the activity
 * after a delay. A failed one hides the spinner and shows a toast, leaving the form in place for
 * another try.
 */
package com.lanmetra.facebook;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.FacebookError;
import com.facebook.android.Util;
import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookPostFragment extends HandlerFragment {

	/**
	 * Created in onCreateView on the thread that builds the view; all request results and the
	 * delayed close are posted to it.
	 */
	Handler uiHandler;

	/**
	 * Copied from the handler's postMessage and put into the text field; it may be null.
	 */
	private String initialMessage;

	@SuppressLint("ValidFragment")
	public FacebookPostFragment(FacebookHandler handler) {
		super(handler);
	}

	private void setSpinnerVisibility(int visibility) {
		ProgressBar postSpinner = (ProgressBar) findView(R.id.posting_spinner);
		postSpinner.setVisibility(visibility);
	}

	private void setViewVisibility(int viewId, int visibility) {
		View view = findView(viewId);
		view.setVisibility(visibility);
	}

	@Override
	public int getLayoutId() {
		return R.layout.facebook_post;
	}

	@Override
	public int getBackgroundColorRes() {
		return R.color.overlay_sharing_black;
	}

	void onProfileResponse(String response, Object state) {
		Log.d("FacebookPostFragment", "Got response: " + response);
		// Stays empty when parsing fails, so the title then reads "Hello, " with no name.
		String message = "";

		try {
			JSONObject profile = Util.parseJson(response);
			message = profile.getString("name");
		} catch (JSONException e) {
			Log.w("FacebookPostFragment", "JSON Error in response");
		} catch (FacebookError e) {
			Log.w("FacebookPostFragment", "Facebook Error: " + e.getMessage());
		}

		showGreeting(message);
	}

	final void onWallPostResponse(String response, Object state) {
		Log.d("FacebookPostFragment", "Wall Post response: " + response);
		String message = null;
		// Any parse failure reaches showPostError, which leaves the form visible for a retry.
		try {
			JSONObject post = Util.parseJson(response);
			String postId = post.getString("id");
			// For a reply {"id":"123_456"} this gives "Successfully posted. Post Id: 123_456".
			message = "Successfully posted. Post Id: " + postId;
			showPostSuccess(message);
		} catch (JSONException e) {
			message = "JSON Error in response";
			showPostError(message);
		} catch (FacebookError e) {
			message = "Facebook Error: " + e.getMessage();
			showPostError(message);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		setViewportBackground(getBackgroundColorRes());

		// Must exist before loadProfile, whose callback posts its result through uiHandler onto
		// this thread.
		uiHandler = new Handler();
		loadProfile();

		// The window fills the screen, and the soft keyboard starts hidden even though the text
		// field is prefilled.
		getActivity().getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		getActivity().getWindow().setSoftInputMode(
				LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// readInitialMessage must run before fillMessageField, which reads initialMessage.
		readInitialMessage();

		setupCloseButton();
		setupLogoutButton();
		fillMessageField();
		setupPostButton();

		return view;
	}

	void postToWall(String message) {
		Log.d("FacebookPostFragment", "Posting to facebook: " + message);
		// The spinner stays until showPostSuccess or showPostError hides it.
		setSpinnerVisibility(View.VISIBLE);

		Bundle params = new Bundle();
		params.putString("message", message);

		String path = "me/feed";
		String method = "POST";
		// request passes a null state, so the wall post callback gets null as its state.
		FacebookSessionManager
				.getInstance()
				.request(path, params, method,
						new HandlerResponseCallback(uiHandler,
								createWallPostCallback()));
	}

	private void showPostSuccess(String message) {
		Log.d("FacebookPostFragment", message);
		setSpinnerVisibility(View.GONE);
		setViewVisibility(R.id.edit_text_container, View.GONE);
		setViewVisibility(R.id.post_button, View.GONE);
		setViewVisibility(R.id.success_text_container, View.VISIBLE);
		// The form stays hidden, and DelayedCloseTask runs on uiHandler after 3000 ms.
		uiHandler.postDelayed(new DelayedCloseTask(this, this), 3000);
	}

	private void showPostError(String message) {
		Log.d("FacebookPostFragment", message);
		setSpinnerVisibility(View.GONE);
		// Only the generic instruction string is shown; the detailed message goes to the log.
		String instruction = getString(R.string.facebook_failed_instructions);
		Toast.makeText(getActivity(), instruction, Toast.LENGTH_LONG).show();
	}

	private void showGreeting(String message) {
		// For a message "X" this gives "Hello, X".
		String greeting = String.format("Hello, %s", message);
		TextView nameText = (TextView) findView(R.id.title);
		nameText.setText(greeting);
	}

	private void readInitialMessage() {
		FacebookHandler handler = (FacebookHandler) this.handler;
		initialMessage = handler.postMessage;
		Log.d("FacebookPostFragment", "Initial Facebook Post: "
				+ initialMessage);
	}

	private void setupCloseButton() {
		ImageButton closeButton = (ImageButton) findView(R.id.close);
		closeButton.setOnClickListener(new CloseClickListener(this, this));
	}

	final void closeActivity() {
		Activity activity = getActivity();
		activity.finish();
	}

	private void loadProfile() {
		// The Graph path "me" asks for the current user's profile; the result reaches
		// onProfileResponse through NameResponseCallback.
		FacebookSessionManager.getInstance().requestGet("me",
				new HandlerResponseCallback(uiHandler, createProfileCallback()));
	}

	private DefaultResponseCallback createProfileCallback() {
		return new NameResponseCallback(this, this);
	}

	private void setupLogoutButton() {
		TextView logout = (TextView) findView(R.id.logout);
		logout.setOnClickListener(new LogoutClickListener(this, this));
	}

	private void fillMessageField() {
		EditText textField = (EditText) findView(R.id.text);
		textField.setText(initialMessage);		
	}

	private void setupPostButton() {
		Button postButton = (Button) findView(R.id.post_button);
		postButton.setOnClickListener(new PostClickListener(this, this));
	}

	final String getMessageText() {
		// Read at click time, so any edits made to the prefilled text are what gets posted.
		EditText messageField = (EditText) findView(R.id.text);
		return messageField.getText().toString();
	}

	private DefaultResponseCallback createWallPostCallback() {
		return new WallPostResponseCallback(this, this);
	}
}
