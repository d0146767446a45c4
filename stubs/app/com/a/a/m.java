// Stand-in for the old Facebook Android SDK's Util, whose JSON parsing the app calls under the obfuscated name
// com.a.a.m.c: a Graph answer becomes a JSONObject, and an error answer a com.a.a.i.
package com.a.a;

import org.json.JSONException;
import org.json.JSONObject;

public class m {

	public static JSONObject c(String response) throws JSONException, i {
		if (response.equals("false")) {
			throw new i("request failed");
		}
		if (response.equals("true")) {
			response = "{\"value\" : true}";
		}
		JSONObject json = new JSONObject(response);
		if (json.has("error")) {
			JSONObject error = json.optJSONObject("error");
			throw new i(error != null ? error.optString("message") : json.getString("error"));
		}
		if (json.has("error_code") || json.has("error_msg")) {
			throw new i(json.optString("error_msg"));
		}
		return json;
	}
}
