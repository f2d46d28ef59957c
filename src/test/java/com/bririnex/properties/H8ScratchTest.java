package com.bririnex.properties;

import static com.bririnex.properties.PropertyJobsTest.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.bririnex.BririNexUser;
import com.bririnex.LiteSvc;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import litestub.LiteServer;

@RunWith(RobolectricTestRunner.class)
public class H8ScratchTest {
	@Test public void scratch() throws Throwable {
		LiteServer server = LiteServer.start(0);
		LiteSvc.endpoints.put("Local", server.url());
		LiteSvc.setActiveEndpoint("Local");
		final boolean[] done = new boolean[1];
		BririNexUser.login("demo", "demo123", new BririNexUser.LoginCallback() {
			public void loginSuccess(BririNexUser user) { done[0] = true; }
			public void loginFail(String msg) { }
		});
		waitFor(() -> done[0]);
		org.robolectric.shadows.ShadowLog.stream = System.out;
		com.bririnex.webservices.lite.MandateContainer m = LiteSvc.createClient().FetchMandate(3001);
		m.Mandate.DeedsOfficeDescription = null;
		PropertyListActivity a = Robolectric.buildActivity(PropertyListActivity.class).setup().get();
		PropertyEditActivity.start(a, m, com.bririnex.edit.EditSectionType.Details, -1, false);
		final PropertyEditActivity edit = Robolectric.buildActivity(PropertyEditActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		waitFor(() -> fragment(edit, PropertyDetailsSection.class) != null);
		System.out.println("DBG save");
		edit.save();
		for (int i = 0; i < 100; i++) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); Thread.sleep(20); }
		System.out.println("DBG toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " next " + shadowOf(edit).getNextStartedActivity() + " dialogs " + org.robolectric.shadows.ShadowDialog.getShownDialogs());
		server.stop();
	}
}
