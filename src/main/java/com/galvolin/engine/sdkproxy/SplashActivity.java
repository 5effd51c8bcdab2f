/*
 * Shows a full-screen splash image from the assets, then opens the activity named by
 * GalvolinString.main_activity and finishes itself. While starting it stores any launch data in
 * the static pullUpInfo, which UCPlatformProxy passes to the SDK as "pullup_info" when it
 * initializes. onCreate builds the view and then calls init, which posts jumpToMain to run after
 * duration milliseconds.
 */
package com.galvolin.engine.sdkproxy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.galvolin.utils.Debug;
import com.galvolin.utils.GalvolinString;

import java.io.IOException;
import java.io.InputStream;

/**
 * Splash screen: shows an asset image for duration milliseconds, then opens the activity named by
 * GalvolinString.main_activity and finishes itself.
 */
public class SplashActivity extends Activity {

	/**
	 * Set in onCreate from the intent's data string, or from the "data" extra when that string is
	 * empty. UCPlatformProxy reads it once, in its constructor, so it stays null unless the splash
	 * ran first.
	 */
	public static String pullUpInfo = null;
	protected RelativeLayout rootRelativeLayout;
	protected ImageView screenImageView;
	protected String mainActivity;
	/**
	 * Delay in milliseconds before jumpToMain runs. init reads it, so a subclass must change it
	 * before onCreate calls init.
	 */
	protected long duration = 2000;
	protected boolean mRepeatCreate = false;
	private String TAG = "UCSplashActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Intent intent = getIntent();
		if (intent != null) {
			int flag = intent.getFlags();
			// A relaunch that only brings the task to the front finishes at once, so no second
			// timer and jump start. pullUpInfo keeps its earlier value.
			if ((flag & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
				Debug.i(TAG, "onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
				finish();
				return;
			}
			pullUpInfo = intent.getDataString();
			if (TextUtils.isEmpty(pullUpInfo)) {
				pullUpInfo = intent.getStringExtra("data");
			}
		}
		rootRelativeLayout = new RelativeLayout(this);
		setContentView(rootRelativeLayout);
		screenImageView = new ImageView(this);
		LayoutParams screenParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		screenImageView.setLayoutParams(screenParams);
		screenImageView.setScaleType(ScaleType.FIT_XY);
		// If the asset is missing, this bitmap is null and only the background shows.
		Bitmap bm = getImageFromAssetsFile("splash_2.png");
		screenImageView.setImageBitmap(bm);
		Resources resources = getResources();
		int color = resources.getIdentifier("gg_black_splash", "color",
				getPackageName());
		// color is a resource id, so it is applied as a background resource
		screenImageView.setBackgroundResource(color);
		rootRelativeLayout.addView(screenImageView);
		init();
		Debug.i("uc", "SplashActivity  init");
	}

	protected void init() {
		try {
			mainActivity = GalvolinString.main_activity;
			// The Handler is created on the UI thread during onCreate, so the jump runs on that
			// thread after the delay.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					jumpToMain(mainActivity);
				}
			}, duration);
		} catch (Exception e) {
			jumpToMain(mainActivity);
			Debug.w("uc", "SplashActivity init:");
			Debug.w(e);
		}
	}

	@SuppressLint("NewApi")
	protected void jumpToMain(String main) {
		try {
			// With a null or empty name, no activity starts, but the splash still finishes below.
			if (null != main && main.length() > 0) {
				Intent intent = new Intent();
				intent.setClassName(this, main);
				startActivity(intent);
				overridePendingTransition(0, 0);
			}
		} catch (Exception e) {
			Debug.w("uc", "SplashActivity jumpToMain:");
			Debug.w(e);
		}
		// finish is outside the try, so the splash closes even when startActivity throws.
		finish();
	}

	protected void setImage(ImageView iv, String path) {
		Bitmap bm = getImageFromAssetsFile(path);
		iv.setImageBitmap(bm);
	}

	/**
	 * Returns null when the asset cannot be opened. BitmapFactory also returns null for data it
	 * cannot decode.
	 */
	protected Bitmap getImageFromAssetsFile(String fileName) {
		Bitmap image = null;
		AssetManager am = getResources().getAssets();
		try {
			InputStream is = am.open(fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			Debug.w("uc", "SplashActivity IOException:");
			Debug.w(e);
		}
		return image;
	}

}
