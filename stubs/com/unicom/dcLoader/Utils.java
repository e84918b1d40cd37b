/*
 * Stand-in for China Unicom's billing SDK. Nothing is charged: each payment answers unpaid (flag 2)
 * on the main thread, unless a test sets paid (flag 1).
 */
package com.unicom.dcLoader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class Utils {

	/** Only a test sets this. */
	public static boolean paid;
	private static Utils instance;

	public interface UnipayPayResultListener {
		void PayResult(String paycode, int flag, int flag2, String error);
	}

	public static synchronized Utils getInstances() {
		if (instance == null) {
			instance = new Utils();
		}
		return instance;
	}

	public void pay(Context context, final String paycode, final UnipayPayResultListener listener) {
		new Handler(Looper.getMainLooper()).post(
				() -> listener.PayResult(paycode, paid ? 1 : 2, 0, paid ? "" : "not paid"));
	}

	public void onResume(Context context) {
	}

	public void onPause(Context context) {
	}

	public void MoreGame(Context context) {
		Toast.makeText(context, "More games", Toast.LENGTH_SHORT).show();
	}
}
