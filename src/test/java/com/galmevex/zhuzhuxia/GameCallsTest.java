/*
 * Checks the static calls the native game makes on zhuzhuxia besides pay: exit, more games,
 * screenshot sharing, network state and device info. It also checks SpiderEntrance.exitGame on
 * each carrier. Each test starts the game on a SIM operator code through startGame; LaunchTest
 * maps 46000 to platform 1, 46001 to 2 and 46003 to 3, and the same codes are used here. Dialogs
 * and toasts are read only after the main looper is idled, so work posted to it has run.
 */
package com.galmevex.zhuzhuxia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.telephony.TelephonyManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import spider.core.ExitGameListener;
import spider.core.SpiderEntrance;

/** The calls that the native game makes besides pay, and SpiderEntrance's exit. */
@RunWith(RobolectricTestRunner.class)
public class GameCallsTest extends WithChargeLogServer {

	/**
	 * Idles the main looper so any posted work that builds the dialog has run before the newest
	 * dialog is read; the assertion fails if that dialog is not showing.
	 */
	private static AlertDialog shownDialog() {
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	/**
	 * Idles after the click so the button's listener and the dismiss have run; whichever button is
	 * pressed, the dialog must be closed afterwards.
	 */
	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	/**
	 * Appends each callback's name to the shared list, so one list can collect the answers from
	 * several dialogs in order.
	 */
	private static ExitGameListener heardBy(final List<String> heard) {
		return new ExitGameListener() {
			@Override
			public void onConfirm() {
				heard.add("confirm");
			}

			@Override
			public void onCancel() {
				heard.add("cancel");
			}
		};
	}

	/**
	 * On 46000, zhuzhuxia.exitGame shows the Chinese exit dialog; OK must kill this process, which
	 * ShadowProcess records instead of ending the JVM.
	 */
	@Test
	public void exitGameAsksThenOkEndsTheProcess() {
		startGame("46000");
		zhuzhuxia.exitGame();
		AlertDialog dialog = shownDialog();
		assertEquals("退出游戏!", shadowOf(dialog).getTitle());
		assertEquals("退出游戏?", shadowOf(dialog).getMessage());
		assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	/**
	 * Three starts and three OK clicks must give exactly three confirms, so no carrier's path
	 * drops the callback or calls it twice.
	 */
	@Test
	public void platformExitConfirmsThroughEachCarrier() {
		List<String> heard = new ArrayList<String>();
		for (String simOperator : new String[] { "46000", "46001", "46003" }) {
			zhuzhuxia game = startGame(simOperator);
			SpiderEntrance.exitGame(game, "t", "c", "ok", "no", heardBy(heard));
			click(shownDialog(), AlertDialog.BUTTON_POSITIVE);
		}
		assertEquals(Arrays.asList("confirm", "confirm", "confirm"), heard);
	}

	/**
	 * Cancel must leave the process alive. SpiderEntrance.exitGame on 46001 must use the title,
	 * message and button text it is given. The same list then also collects the cancel on 46003,
	 * so exactly two cancels are expected.
	 */
	@Test
	public void exitCancelledGoesOn() {
		zhuzhuxia game = startGame("46001");
		zhuzhuxia.exitGame();
		click(shownDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		List<String> heard = new ArrayList<String>();
		SpiderEntrance.exitGame(game, "t", "c", "ok", "no", heardBy(heard));
		AlertDialog dialog = shownDialog();
		assertEquals("t", shadowOf(dialog).getTitle());
		assertEquals("c", shadowOf(dialog).getMessage());
		assertEquals("no", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		game = startGame("46003");
		SpiderEntrance.exitGame(game, "t", "c", "ok", "no", heardBy(heard));
		click(shownDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertEquals(Arrays.asList("cancel", "cancel"), heard);
	}

	/**
	 * No toast may follow the 46000 call, and the two later calls must bring the count to exactly
	 * two. That count matches the Unicom and Telecom stubs, which each show one toast.
	 */
	@Test
	public void moreGameShowsTheCarriersPageButNoneOnMm() {
		startGame("46000");
		zhuzhuxia.moreGame();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ShadowToast.shownToastCount());
		startGame("46001");
		zhuzhuxia.moreGame();
		startGame("46003");
		zhuzhuxia.moreGame();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void screenGameWritesShareJpgAndOffersToShareIt() {
		zhuzhuxia game = startGame("46000");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(zhuzhuxia.screenGame("my score"));
		File shot = new File(Environment.getExternalStorageDirectory(), "share.jpg");
		assertNotNull(BitmapFactory.decodeFile(shot.getPath()));
		Intent chooser = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("请选择", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/*", share.getType());
		assertEquals(Uri.fromFile(shot), share.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("my score", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	/**
	 * With the card removed, screenGame returns false, toasts the no-SD-card message and starts no
	 * activity.
	 */
	@Test
	public void screenGameWithoutSdCardSaysSoAndSharesNothing() {
		zhuzhuxia game = startGame("46000");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertFalse(zhuzhuxia.screenGame("my score"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("没有 SD 卡，分享功能不能使用。", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	/**
	 * Robolectric reports an active network by default, so the first call is true; clearing it
	 * must turn the answer false.
	 */
	@Test
	public void networkIsConnectedOnlyWithAnActiveNetwork() {
		startGame("46000");
		assertTrue(zhuzhuxia.isNetworkConnected());
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertFalse(zhuzhuxia.isNetworkConnected());
	}

	/**
	 * Traces the fallbacks. A device id of one space makes getImei return the MAC instead. Once
	 * the MAC is null as well, getImei and getMac both give the string "null", and an empty model
	 * also gives "null".
	 */
	@Test
	public void deviceInfoAndItsFallbacks() {
		startGame("46000");
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
		shadowOf(app.getSystemService(WifiManager.class).getConnectionInfo()).setMacAddress("00:11:22:33:44:55");
		ShadowBuild.setModel("Phone X");
		assertEquals("860000000000001", zhuzhuxia.getImei());
		assertEquals("00:11:22:33:44:55", zhuzhuxia.getMac());
		assertEquals("Phone X", zhuzhuxia.getModel());

		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(" ");
		assertEquals("00:11:22:33:44:55", zhuzhuxia.getImei());
		shadowOf(app.getSystemService(WifiManager.class).getConnectionInfo()).setMacAddress(null);
		ShadowBuild.setModel("");
		assertEquals("null", zhuzhuxia.getMac());
		assertEquals("null", zhuzhuxia.getImei());
		assertEquals("null", zhuzhuxia.getModel());
	}
}
