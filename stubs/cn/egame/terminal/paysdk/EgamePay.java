/*
 * Stand-in for China Telecom's billing SDK. Nothing is charged: each payment answers failed on the
 * main thread, unless a test sets paid or cancelled.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class EgamePay {
	private static final int NOT_PAID = -1;

	/** Only a test sets these. */
	public static boolean paid;
	public static boolean cancelled;

	public static void init(Activity activity) {
	}

	public static void pay(Activity activity, final Map<String, String> params, final EgamePayListener listener) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (paid) {
				listener.paySuccess(params);
			} else if (cancelled) {
				listener.payCancel(params);
			} else {
				listener.payFailed(params, NOT_PAID);
			}
		});
	}
}
