package cn.ralrinor.android.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.ralrinor.android.AdManager;
import cn.ralrinor.android.action2.AdServerClientTest;

@RunWith(RobolectricTestRunner.class)
public class SdkCheckerTest {

	@Test
	public void passesWithThisManifestAndFailsWithoutAppId() {
		Context ctx = AdServerClientTest.fresh();
		// With the same manifest, a null app id must make the check fail. Initialising again with
		// an id must make it pass.
		AdManager.init(ctx, null, "test-secret", "test-channel");
		assertFalse(SdkChecker.checkSdk(ctx));
		AdManager.init(ctx, "test-app", "test-secret", "test-channel");
		assertTrue(SdkChecker.checkSdk(ctx));
	}
}
