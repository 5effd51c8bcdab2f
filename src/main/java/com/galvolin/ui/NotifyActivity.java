/*
 * Builds its whole screen from one TextView made in code, with no layout resource.
 */
package com.galvolin.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.galvolin.utils.Debug;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the server's notice: the "content" of the JSON in the "data" extra.
 */
public class NotifyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		try {
			text.setText(new JSONObject(getIntent().getStringExtra("data")).optString("content"));
		} catch (JSONException e) {
			Debug.w(e);
		}
		setContentView(text);
	}
}
