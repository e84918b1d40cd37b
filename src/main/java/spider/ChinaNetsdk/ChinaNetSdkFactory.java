/*
 * Routes in-app purchases, lifecycle events, a more-games page and an exit dialog to the Egame
 * payment SDK. The activity, pay codes and result listener are kept in static fields that init
 * sets. init must run first, since every other method uses that activity. pay reports each outcome
 * back to the listener together with the requested index.
 */
package spider.ChinaNetsdk;

import android.app.Activity;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.egame.terminal.sdk.log.EgameAgent;
import cn.play.dserv.CheckTool;
import cn.play.dserv.ExitCallBack;

import java.util.HashMap;
import java.util.Map;

import spider.core.ExitGameListener;
import spider.core.PayListener;

public class ChinaNetSdkFactory {
	static Activity activity;
	static PayListener mPayListener;
	static String[] payCode = { "" };

	public static void init(Activity app, String[] payCodes, PayListener listen) {
		activity = app;
		mPayListener = listen;
		payCode = payCodes;
		EgamePay.init(app);
	}

	/**
	 * value indexes payCode; an index outside the array returns without calling the SDK or the
	 * listener.
	 */
	public static void pay(final int value) {
		if (value >= 0 && value < payCode.length) {
			HashMap<String, String> payParams = new HashMap<String, String>();
			payParams.put("toolsAlias", payCode[value]);

			EgamePay.pay(activity, payParams, new EgamePayListener() {
				@Override
				public void paySuccess(Map<String, String> params) {
					// Status 1 means success; failure and cancel both report status 2.
					mPayListener.onResult(1, value);
				}

				@Override
				public void payFailed(Map<String, String> params, int errorInt) {
					mPayListener.onResult(2, value);
					System.out.println("errorInt==============" + errorInt);
				}

				@Override
				public void payCancel(Map<String, String> params) {
					mPayListener.onResult(2, value);
				}
			});

		}
	}

	public static void onResume() {
		EgameAgent.onResume(activity);
	}

	public static void onPause() {
		EgameAgent.onPause(activity);
	}

	public static void moreGame() {
		// Posted through runOnUiThread so the SDK call runs on the activity's UI thread, whichever
		// thread calls this method.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CheckTool.more(activity);
			}
		});
	}

	public static void exitGame(final ExitGameListener elistener) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CheckTool.exit(activity, new ExitCallBack() {

					@Override
					public void exit() {
						elistener.onConfirm();
					}

					@Override
					public void cancel() {
						elistener.onCancel();
					}
				});
			}
		});
	}
}
