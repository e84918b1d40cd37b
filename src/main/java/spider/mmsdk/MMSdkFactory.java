/*
 * Sets up the purchase SDK singleton with app credentials and an IAPListener, then places orders
 * by pay-code index. Results come back through that listener.
 */
package spider.mmsdk;

import android.app.Activity;

import mm.purchasesdk.Purchase;

import spider.core.ExitGameListener;
import spider.core.PayListener;

public class MMSdkFactory {
	private static final String APPID = "YOUR_MM_APP_ID";
	private static final String APPKEY = "YOUR_MM_APP_KEY";
	private static Activity activity;
	private static IAPListener mListener;
	public static Purchase purchase;
	static String[] payCode = {""};
	public static void init(Activity app, String[] payCodes, PayListener listen) {
		activity = app;
		payCode = payCodes;
		
		IAPHandler iapHandler = new IAPHandler(app);
		mListener = new IAPListener(app, iapHandler, listen);

		purchase = Purchase.getInstance();
		// Failures in setAppInfo or init are printed and caught, so init returns normally even
		// when either call throws.
		try {
			purchase.setAppInfo(APPID,APPKEY);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			// 参数为当前的activity和IAPListener对象
			purchase.init(app, mListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void pay(int value){
		// Requires init first, because init assigns purchase; an out-of-range index is ignored.
		if (value >= 0 && value < payCode.length) {
			purchase.order(activity, payCode[value], mListener);
		}
	}
	
	/**
	 * These hooks do nothing; exits for platform 1 go through SpiderEntrance's own MessageBox
	 * instead.
	 */
	public static void onResume() {
	}
	
	public static void onPause(){
		
	}
	public static void moreGame() {

	}
	
	public static void exitGame(ExitGameListener elistener){
		
	}
}
