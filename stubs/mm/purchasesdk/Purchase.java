/*
 * Stand-in for China Mobile MM's billing SDK. Nothing is charged: each order answers unpaid on the
 * main thread, unless a test sets paid.
 */
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Purchase {
	private static final int INIT_OK = 100;
	private static final int ORDER_PAID = 102;
	private static final int ORDER_UNPAID = 401;

	/** Only a test sets this. */
	public static boolean paid;
	private static Purchase instance;
	private static int orders;

	public static synchronized Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	public void setAppInfo(String appId, String appKey) {
	}

	public void init(Context context, final OnPurchaseListener listener) {
		new Handler(Looper.getMainLooper()).post(() -> listener.onInitFinish(INIT_OK));
	}

	/**
	 * Unlike MM's SDK, which runs its own billing screens, this stub charges nothing and answers
	 * from the paid flag alone.
	 */
	public void order(Context context, final String paycode, final OnPurchaseListener listener) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (!paid) {
				listener.onBillingFinish(ORDER_UNPAID, null);
				return;
			}
			HashMap<String, String> order = new HashMap<String, String>();
			order.put("OrderId", "MM" + (++orders));
			order.put("Paycode", paycode);
			order.put("TradeID", Long.toHexString(System.nanoTime()));
			listener.onBillingFinish(ORDER_PAID, order);
		});
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "init ok";
		case ORDER_PAID:
			return "order paid";
		default:
			return "order not paid (" + code + ")";
		}
	}
}
