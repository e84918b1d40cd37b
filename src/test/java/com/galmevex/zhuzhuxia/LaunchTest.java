/*
 * Checks the launch path. The splash activity shows its image, and only after its delay does it
 * start zhuzhuxia and finish. The game's start must send one stats hit to the loopback server.
 * SpiderEntrance.getPlatform must turn SIM operator codes into platform numbers.
 */
package com.galmevex.zhuzhuxia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephonyManager;

import com.galmevex.zhuzhuxia.ys.lenovo.R;
import spider.core.SpiderEntrance;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends WithChargeLogServer {
	/**
	 * The shadow of the application's telephony service, through which each test sets the device
	 * id, subscriber id or operator before the code under test reads them.
	 */
	private final ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));

	@Test
	public void splashShowsFirstpageThenStartsTheGameAndFinishes() throws Exception {
		StartFirstActivity splash = Robolectric.buildActivity(StartFirstActivity.class).setup().get();
		assertNotNull(((ImageView) splash.findViewById(R.id.imageView1)).getDrawable());
		assertNull(shadowOf(splash).getNextStartedActivity());
		// Nothing may be started before the delay; 3.5 seconds must outlast the splash timer, or
		// the next line finds no started activity and throws.
		Thread.sleep(3500);
		assertEquals(zhuzhuxia.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void gameStartSendsTheStatsHit() throws Exception {
		phone.setDeviceId("860000000000001");
		phone.setSubscriberId("460001234567890");
		shadowOf(app.getSystemService(WifiManager.class).getConnectionInfo()).setMacAddress("00:11:22:33:44:55");
		Robolectric.buildActivity(zhuzhuxia.class).setup();
		// The middle field t is left unchecked. Everything before and after it must match exactly
		// for the device id, subscriber id and MAC set above.
		String hit = server.await("/dot.htm");
		assertTrue(hit, hit.startsWith("/dot.htm?mdj=d&g=2008&a=1&q=db28b585958aee69cdf60bf23dde4e84"
				+ "&s=40bab137c0b007a222fa3fa1782c5ea7&m=4a7074688ea4a32cd257f7c672d56365&t="));
		assertTrue(hit, hit.endsWith("&i=8b11b1d7ec69d05cbcf0d17c748b4912"));
	}

	@Test
	public void platformFollowsTheSimOperator() {
		// Trace: 46000, 46002, 46007 and 46011 give 1; 46001 and 46006 give 2; 46003 and 46005
		// give 3; an empty operator also gives 1.
		String[] operators = { "46000", "46002", "46007", "46001", "46006", "46003", "46005", "46011", "" };
		int[] platforms = { 1, 1, 1, 2, 2, 3, 3, 1, 1 };
		for (int i = 0; i < operators.length; i++) {
			phone.setSimOperator(operators[i]);
			assertEquals(operators[i], platforms[i], SpiderEntrance.getPlatform(app));
		}
	}
}
