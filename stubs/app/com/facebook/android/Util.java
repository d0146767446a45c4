// Stand-in for the old Facebook Android SDK's Util (com.facebook.android), with only the JSON parsing the app
// calls: a Graph answer becomes a JSONObject, and an error answer a FacebookError.
package com.facebook.android;

import org.json.JSONException;
import org.json.JSONObject;

public class Util {

	public static JSONObject parseJson(String response) throws JSONException, FacebookError {
		if (response.equals("false")) {
			throw new FacebookError("request failed");
		}
		if (response.equals("true")) {
			response = "{\"value\" : true}";
		}
		JSONObject json = new JSONObject(response);
		if (json.has("error")) {
			JSONObject error = json.optJSONObject("error");
			throw new FacebookError(error != null ? error.optString("message") : json.getString("error"));
		}
		// Unlike the SDK, no error type or code is kept, and "error_reason" goes unchecked.
		if (json.has("error_code") || json.has("error_msg")) {
			throw new FacebookError(json.optString("error_msg"));
		}
		return json;
	}
}
