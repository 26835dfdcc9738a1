package cn.ralrinor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.ralrinor.android.action2.AdManager2Test;
import stubs.adserver.AdServerStub;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

	@Test
	public void registerAndConfigure() {
		Context ctx = AdManager2Test.fresh();
		AdManager.init(ctx, "test-app", "test-secret", "test-channel");
		assertTrue(AdManager.setParam(ctx, "level", "7"));
		assertEquals("7", AdServerStub.params().get("level"));
		assertEquals("7", AdManager.getParam(ctx, "level"));
		assertEquals(List.of("reg", "param/set", "param/get"), AdManager2Test.paths());
		assertEquals("test-app", AdServerStub.requests("reg").get(0).query.get("p"));
	}
}
