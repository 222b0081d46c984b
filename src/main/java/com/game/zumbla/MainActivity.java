/*
 * Calls AdUtils.init and DiggAPI.startDiggApp when the activity is created, and AdUtils.destroy
 * before the base onDestroy runs.
 */
package com.game.zumbla;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AdUtils.init(this, false);
		DiggAPI.startDiggApp(this);
	}

	@Override
	protected void onDestroy() {
		AdUtils.destroy();
		super.onDestroy();
	}
}
