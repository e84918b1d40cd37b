/*
 * Picks one of three carrier billing SDKs and forwards billing, lifecycle, more-games and exit
 * calls to it. getPlatform derives a platform number from the SIM operator code. init stores that
 * number and initialises only the matching factory, and each later call switches on the stored
 * number.
 */
package spider.core;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import spider.ChinaNetsdk.ChinaNetSdkFactory;
import spider.mmsdk.MMSdkFactory;
import spider.unicomsdk.UnicomSdkFactory;

public class SpiderEntrance {
	
	/**
	 * Stays 0 until init runs; no case handles 0 or any value outside 1 to 3, so calls made before
	 * init, or after init with such a value, do nothing.
	 */
	private static int platform = 0;

	public static int getPlatform(Context context) {
		// Default result, so an unrecognised or empty operator code yields 1.
		int platform_result = 1;// 中国移动
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = telephonyManager.getSimOperator();

		// Each code is the mobile country code 460 followed by a network code; for example "46001"
		// gives 2.
		if (("46000".equals(operator)) || ("46002".equals(operator))
				|| ("46007".equals(operator))) {
			platform_result = 1;// 中国移动
		} else if (("46001".equals(operator)) || ("46006".equals(operator))) {
			platform_result = 2;// 中国联通
		} else if (("46003".equals(operator)) || ("46005".equals(operator))) {
			platform_result = 3;// 中国电信
		}

		return platform_result;
	}
	public static void init(Activity app, int plats, String[] mmPayCode,String[] unicomPayCode, String[] chinanetPayCode, PayListener listen) {
		  platform=plats;
		  
		switch(platform){
			case 1:
				MMSdkFactory.init(app, mmPayCode, listen);
				break;
			case 2:
				UnicomSdkFactory.init(app, unicomPayCode, listen);
				break;
			case 3:
				ChinaNetSdkFactory.init(app, chinanetPayCode, listen);
				break;
		}
	}
	
	public static void doBilling(int value) {
		switch(platform){
			case 1:
				MMSdkFactory.pay(value);
				break;
			case 2:
				UnicomSdkFactory.pay(value);
				break;
			case 3:
				ChinaNetSdkFactory.pay(value);
				break;
		}
	}

	public static void onResume() {
		switch(platform){
			case 1:
				MMSdkFactory.onResume();
				break;
			case 2:
				UnicomSdkFactory.onResume();

				break;
			case 3:
				ChinaNetSdkFactory.onResume();
				break;
		}
	}

	public static void onPause() {
		switch(platform){
			case 1:
				MMSdkFactory.onPause();
				break;
			case 2:
				UnicomSdkFactory.onPause();
				break;
			case 3:
				ChinaNetSdkFactory.onPause();
				break;
		}
	}
	public static void moreGame() {
		switch(platform){
			case 1:
				MMSdkFactory.moreGame();
				break;
			case 2:
				UnicomSdkFactory.moreGame();
				break;
			case 3:
				ChinaNetSdkFactory.moreGame();
				break;
		}
	}
	public static void exitGame(final Context context, String title,	String content, String btnName1, String btnName2,	final ExitGameListener elistener) {
		switch(platform){
			// Platforms 1 and 2 show this class's own MessageBox with the given texts; platform 3
			// ignores those texts and uses the SDK's exit dialog.
			case 1:
			case 2:
				MessageBox mes = new MessageBox(context, title, content, btnName1, btnName2);
				mes.setListener(new MessageBox.IMessageBoxListener() {
					@Override
					public void accede() {
						elistener.onConfirm();
					}
					@Override
					public void cancel() {
						elistener.onCancel();
					}
				});
				mes.show();
				break;
			case 3:
				ChinaNetSdkFactory.exitGame(elistener);
				break;
		}
	}
}
