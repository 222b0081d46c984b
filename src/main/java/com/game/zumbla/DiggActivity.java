/*
 * Full-screen promotion screen built in code. A WebView shows the picture URL from the DiggInfo
 * extra, and a "Free Download" button or a tap on the picture opens the store page for the
 * promoted package. A red countdown label closes the activity when it reaches zero. The handler
 * drives the countdown by re-posting message 1 to itself, and initView starts it only after the
 * views exist, so txtView is set before the first tick. In the frame, the WebView sits underneath
 * while the button row and the label are drawn over it.
 */
package com.game.zumbla;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DiggActivity extends Activity {
	private DiggInfo diggItem;
	private TextView txtView;
	/**
	 * 6000 / 1000 = 6; since the handler decrements before calling setText, the first value shown
	 * is 5.
	 */
	private int secondsLeft = DiggConstant.ATUO_CLOSE_TIME / 1000;

	final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Each tick lowers secondsLeft by one and schedules the next tick 1100 ms later, so from 6
			// the activity closes after about 0.3 + 5 × 1.1 = 5.8 s.
			if (msg.what == 1) {
				secondsLeft--;
				txtView.setText(secondsLeft + "");
				if (secondsLeft > 0) {
					Message message = handler.obtainMessage(1);
					handler.sendMessageDelayed(message, 1100);
				} else {
					txtView.setVisibility(View.GONE);
					finish();
				}
			}
			super.handleMessage(msg);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before any content is added, which initView does
		// afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Null when the launching intent has no "digg" extra; initView then loads no page.
		diggItem = (DiggInfo) getIntent().getSerializableExtra("digg");
		initView();
	}

	private void initView() {
		try {
			FrameLayout framelayout = new FrameLayout(this);
			FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			framelayout.setLayoutParams(fl);
			addContentView(framelayout, fl);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					WebView.LayoutParams.MATCH_PARENT,
					WebView.LayoutParams.MATCH_PARENT);
			WebView webview = new WebView(this);
			WebSettings webSettings = webview.getSettings();
			webSettings.setUseWideViewPort(true);
			webSettings.setLoadWithOverviewMode(true);
			// hide the scroll bars
			webview.setHorizontalScrollBarEnabled(false);
			webview.setVerticalScrollBarEnabled(false);
			webview.setLayoutParams(params);
			framelayout.addView(webview);
			// A null or empty URL skips loading and leaves the WebView blank.
			if (diggItem != null && diggItem.gamePictureUrl != null
					&& !diggItem.gamePictureUrl.equals("")) {
				webview.loadUrl(diggItem.gamePictureUrl);
			}
			webview.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					goToGooglePlay();
				}
			});
			// add linearlayout
			LinearLayout linearlayout = new LinearLayout(this);
			LinearLayout.LayoutParams linearlayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			linearlayout.setLayoutParams(linearlayoutParams);
			framelayout.addView(linearlayout);
			// add button
			Button button = new Button(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Weight 1 lets the button take the full width of its row.
			lp.weight = 1f;
			button.setLayoutParams(lp);
			button.setText("Free Download");
			button.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					goToGooglePlay();
				}
			});
			linearlayout.addView(button);
			// add textview
			txtView = new TextView(this);
			LinearLayout.LayoutParams tvparams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// setMargins takes pixels, not density-independent units.
			tvparams.setMargins(16, 6, 0, 0);
			txtView.setLayoutParams(tvparams);
			txtView.setTextSize(25f);
			txtView.setTextColor(Color.RED);
			txtView.setGravity(Gravity.CENTER);
			// Added to the frame after the button row, so it is drawn on top of that row.
			framelayout.addView(txtView);

			webview.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returning false leaves the event to the WebView's own handling, so scrolling
					// and its click listener still receive it.
					if (event.getAction() == MotionEvent.ACTION_UP) {
						goToGooglePlay();
					}
					return false;
				}

			});
			// init timer
			initTimerTextView();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initTimerTextView() {
		Message message = handler.obtainMessage(1);
		// The first tick comes 300 ms after layout; later ticks are 1100 ms apart.
		handler.sendMessageDelayed(message, 300);
	}

	private void goToGooglePlay() {
		// Uri.encode escapes the package name before it is put into the query string.
		String packageName = Uri.encode(diggItem.gamePackage);
		try {
			// The market: scheme opens a store app; if no activity handles it, the https store
			// page is opened instead.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
			startActivity(intent);
		}

	}
}
