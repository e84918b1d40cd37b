/*
 * Wraps the Unicom dcLoader Utils singleton in static calls. init stores the activity, pay codes
 * and listener, and must run before any other method, since each one reads that shared state. pay
 * maps an index to a pay code and reports the outcome to the listener.
 */
package spider.unicomsdk;

import android.app.Activity;
import android.content.Context;

import com.unicom.dcLoader.Utils;

import spider.core.ExitGameListener;
import spider.core.PayListener;

public class UnicomSdkFactory {
	private static Activity activity;
	public static Context contex;
	static PayListener mPayListener;
	/**
	 * pay uses billingIndex as an index into this array; init replaces the whole array.
	 */
	static String payCode[] = { "" };
	public static String number ="";

	/**
	 * 初始化
	 */
	public static void init(Activity app, String payCodes[],
			final PayListener listen) {
		activity = app;
		contex = activity;
		mPayListener = listen;
		payCode = payCodes;
	}

	/**
	 * 支付
	 * 
	 * @param billingIndex
	 */
	public static void pay(final int billingIndex) {
		// An out-of-range index returns silently and the listener is never called. For example,
		// index 3 with three codes.
		if (billingIndex < 0 || billingIndex >= payCode.length) {
			return;
		}
		// The SDK pay call is posted to the UI thread. Its callback passes the original
		// billingIndex back so the listener can match the result to the request.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Utils.getInstances().pay(contex, payCode[billingIndex],
						new Utils.UnipayPayResultListener() {
							@Override
							public void PayResult(String paycode, int flag,
									int arg2, String arg3) {
								// 1 表示支付成功, 其余按失败处理
								if (flag == 1) {
									mPayListener.onResult(1,
											billingIndex);
								} else {
									mPayListener.onResult(2,
											billingIndex);
								}
							}
						});
			}
		});
	}

	/**
	 * 在Activity  onResume()方法中调用
	 */
	public static void onResume() {
		// Uses the activity stored by init, so init must have run first.
		Utils.getInstances().onResume(activity);
	}

	/**
	 * 在Activity  onPause()方法中调用
	 */
	public static void onPause() {
		Utils.getInstances().onPause(activity);
	}

	/**
	 * 更多游戏
	 */
	public static void moreGame() {
		Utils.getInstances().MoreGame(activity);

	}
	/**
	 * 退出游戏
	 * @param elistener
	 */
	public static void exitGame(ExitGameListener elistener){
	}
}
