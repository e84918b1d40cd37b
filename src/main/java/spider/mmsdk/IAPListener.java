/*
 * Receives purchase SDK callbacks. Init results are posted to the handler along with the SDK's
 * reason text, and billing results are reported to the shared PayListener as status 1 or 2. Query
 * callbacks only build a local string.
 */
package spider.mmsdk;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import spider.core.PayListener;

/**
 * Callback for the Purchase SDK. mPayListener is static, so the PayListener of the most recently
 * built listener receives every result.
 */
public class IAPListener implements OnPurchaseListener {
	/**
	 * Tag for the debug log lines written when init, billing and query finish.
	 */
	private final String TAG = "IAPListener";
	private IAPHandler iapHandler;
	static PayListener mPayListener;

	public IAPListener(Context context, IAPHandler iapHandler, PayListener listen) {
		this.iapHandler = iapHandler;
		mPayListener = listen;
	}

	@Override
	public void onAfterApply(){
	}

	@Override
	public void onAfterDownload() {
	}

	@Override
	public void onBeforeApply() {
	}

	@Override
	public void onBeforeDownload() {
	}

	@Override
	public void onInitFinish(int code) {
		Log.d(TAG, "Init finish, status code = " + code);
		// The message targets the handler given to the constructor, so it is handled on that
		// handler's thread, with obj holding the reason text for code.
		Message message = iapHandler.obtainMessage(IAPHandler.INIT_FINISH);
		String result = "";
		result = result + Purchase.getReason(code);
		message.obj = result;
		message.sendToTarget();
	}

	@Override
	public void onBillingFinish(int code, HashMap extras) {
		Log.d(TAG, "billing finish, status code = " + code);
		String result = "";
		// Codes 102, 104 and 1001 count as successful billing; any other code takes the else
		// branch.
		if (code == 102 ||
			    code == 104 ||
			    code == 1001){
			  // Each extras entry is appended only when it is non-null and not blank after
			  // trimming; for example OrderId "A1" appends ",OrderIDA1".
			  if (extras != null) {
			    String leftDay = (String)extras.get("LeftDay");
			    if ((leftDay != null) &&  leftDay.trim().length() != 0) {
			      result = result + "=" + leftDay;
			    }
			    String orderID = (String)extras.get("OrderId");
			    if ((orderID != null) && orderID.trim().length() != 0) {
			    	result = result + ",OrderID" + orderID;   	     
			    }

			    String paycode = (String)extras.get("Paycode");
			    if ((paycode != null) && paycode.trim().length() != 0) {
			    	result = result + ",Paycode:" + paycode;
			    }
			    
			    String tradeID = (String)extras.get("TradeID");
			    if ((tradeID != null) &&  tradeID.trim().length() != 0) {
			      result = result + ",tradeID:" +tradeID;
			    }
			    String ordertype = (String)extras.get("OrderType");
			    if ((tradeID != null) &&  tradeID.trim().length() != 0) {
			      result = result + ",ORDERTYPE:" +ordertype;
			    }
			    mPayListener.onResult(1, 1);
			  }
			} else {
				result = result + Purchase.getReason(code);
				// Any other code reports status 2 to the listener.
				mPayListener.onResult(2, 1);
			}
		}

	@Override
	public void onQueryFinish(int code, HashMap extras) {
		Log.d(TAG, "license finish, status code = " + code);
		String result = "";
		// Only code 101 reads the LeftDay, OrderId and Paycode entries from extras; any other code
		// takes the SDK's reason text instead.
		if (code == 101) {
		      String leftDay = (String)extras.get("LeftDay");
		      if ((leftDay != null) && (leftDay.trim().length() != 0)) {
		        result = result + "," + leftDay;
		      }

		      String orderID = (String)extras.get("OrderId");
		      if ((orderID != null) && orderID.trim().length() != 0) {
		    	  result = result + ",OrderID" + orderID;   	     
		      }

		      String paycode = (String)extras.get("Paycode");
		      if ((paycode != null) && paycode.trim().length() != 0) {
		    	  result = result + ",Paycode:" + paycode;
		      }
		    } else {
		      result = result + Purchase.getReason(code);
		    }
	}

	@Override
	public void onUnsubscribeFinish(int code) {
	}

}
