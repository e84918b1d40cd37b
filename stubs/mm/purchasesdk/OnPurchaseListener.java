/* Stand-in for China Mobile MM's billing SDK: the listener that Purchase answers through. */
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {

	void onBeforeApply();

	void onAfterApply();

	void onBeforeDownload();

	void onAfterDownload();

	void onInitFinish(int code);

	void onBillingFinish(int code, HashMap extras);

	void onQueryFinish(int code, HashMap extras);

	void onUnsubscribeFinish(int code);
}
