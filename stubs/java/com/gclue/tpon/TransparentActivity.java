package com.gclue.tpon;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the host app's com.almevex.expert.TransparentActivity, which runs the mini app whose
 * plan uid it is started with: this one records that uid and finishes. Under Robolectric an
 * activity of another package is recorded, not run, so a test starts this one with that request.
 */
public class TransparentActivity extends Activity {
	public static final String CLASS_NAME = "com.almevex.expert.TransparentActivity";
	/** The planuid extra it was started with. */
	public String planuid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		planuid = getIntent().getStringExtra("planuid");
		finish();
	}
}
