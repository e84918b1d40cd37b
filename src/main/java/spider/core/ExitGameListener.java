/*
 * Callback for the user's answer to an exit prompt, either confirm or cancel.
 */
package spider.core;

public interface ExitGameListener {
	public static final int CANCEL = 1;
	public static final int CONFIR = 2;

	public void onCancel();

	public void onConfirm();

}
