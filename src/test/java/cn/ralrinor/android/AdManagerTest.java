package cn.ralrinor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import cn.ralrinor.android.action2.AdServerClient;
import cn.ralrinor.android.action2.AdServerClientTest;
import stubs.adserver.AdServerStub;

/**
 * Requests go to AdServerStub, whose log paths() and requests() read back.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

	@Test
	public void registerAndConfigure() {
		Context ctx = AdServerClientTest.fresh();
		AdManager.init(ctx, "test-app", "test-secret", "test-channel");
		assertTrue(AdManager.setParam(ctx, "level", "7"));
		assertEquals("7", AdServerStub.params().get("level"));
		assertEquals("7", AdManager.getParam(ctx, "level"));
		// init registers once, then each call is one request, in call order.
		assertEquals(List.of("reg", "param/set", "param/get"), AdServerClientTest.paths());
		assertEquals("test-app", AdServerStub.requests("reg").get(0).query.get("p"));
	}

	@Test
	public void keysStoredByInitServeTheNextRun() throws Exception {
		Context ctx = AdServerClientTest.fresh();
		AdManager.init(ctx, "test-app", "test-secret", "test-channel");
		// a new run, of a host that targets Android 7 and has meta-data of its own but not the SDK's
		AdServerClientTest.fresh();
		// Dropping the preferences cache makes them be read again from their files, as in a new
		// process.
		ReflectionHelpers.setStaticField(Class.forName("android.app.ContextImpl"), "sSharedPrefsCache", null);
		// Android 7 target and meta-data without the SDK's keys, so cno and the app id can only
		// come from what init stored.
		ctx.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
		Bundle meta = new Bundle();
		meta.putString("OTHER_SDK_KEY", "x");
		shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName()).applicationInfo.metaData = meta;
		assertTrue(AdServerClient.getInstance(ctx).setParam("level", "7"));
		AdServerStub.Request set = AdServerStub.requests("param/set").get(0);
		assertEquals("test-channel", set.query.get("cno"));
		assertTrue(set.query.get("q").endsWith("test-app"));
	}
}
