/*
 * Runs the app's launch as a host would, with Robolectric in place of the device. A loopback
 * charge-log server is first made this JVM's HTTP proxy. The launcher activity comes from the
 * package manager, and the test sleeps past the splash delay. It then builds whatever activity the
 * splash started and prints each step's view, the platform read from the SIM, and the requests the
 * server received.
 */
package com.galmevex.zhuzhuxia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import chargelog.ChargeLogServer;
import com.galmevex.zhuzhuxia.ys.lenovo.R;
import spider.core.SpiderEntrance;

/**
 * The start, not a test: Robolectric does the host's part. It starts the launcher activity, waits
 * out the splash, starts the activity that the splash asked for, and prints what each step showed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		ChargeLogServer server = new ChargeLogServer();
		server.useAsProxy();
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
		System.out.println("splash " + splash.getClass().getName() + " shows " + splash.findViewById(R.id.imageView1));
		// The splash starts its follower only on a timer; before 3.5 seconds
		// getNextStartedActivity would still be null, and the next line would throw.
		Thread.sleep(3500);
		Intent next = shadowOf(splash).getNextStartedActivity();
		System.out.println("splash finished: " + splash.isFinishing() + ", asked for " + next.getComponent().getClassName());
		Activity game = Robolectric.buildActivity(activityClass(next), next).setup().get();
		System.out.println("game activity " + game.getClass().getName() + " shows " + ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0));
		System.out.println("platform from the SIM: " + SpiderEntrance.getPlatform(game));
		// await gives up after five seconds and returns null without failing, so a missing stats
		// hit shows only as its absence from the printed list.
		server.await("/dot.htm");
		System.out.println("server requests: " + server.requests);
		server.stop();
	}

	/**
	 * asSubclass throws ClassCastException if the named component is not an Activity.
	 */
	private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
		return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
	}
}
