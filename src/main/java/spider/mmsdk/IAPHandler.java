/*
 * Handler that holds message codes for purchase SDK events; the constructor ignores its argument.
 */
package spider.mmsdk;

import android.app.Activity;
import android.os.Handler;

public class IAPHandler extends Handler {
	public static final int INIT_FINISH = 10000;
	public static final int BILL_FINISH = 10001;
	public static final int QUERY_FINISH = 10002;
	public static final int UNSUB_FINISH = 10003;
	
	public IAPHandler(Activity context) {
	}

}
