package cn.ralrinor.example;

import android.app.Activity;
import android.os.Bundle;

import cn.ralrinor.android.AdListener;
import cn.ralrinor.android.AdManager;
import cn.ralrinor.android.AdView;
import cn.ralrinor.android.R;
import cn.ralrinor.android.action2.ApiUrls;

/**
 * The host app's part: set the SDK up, point it at the ad server, show a banner from its layout.
 */
public class ExampleActivity extends Activity {

	public static final String EXTRA_BASE_URL = "baseUrl";

	public AdListener listener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApiUrls.baseUrl = getIntent().getStringExtra(EXTRA_BASE_URL);
		AdManager.init(this, "example-app-id", "example-secret", "example-channel");
		setContentView(R.layout.activity_example);
		((AdView) findViewById(R.id.banner)).setAdViewListener(listener);
	}
}
