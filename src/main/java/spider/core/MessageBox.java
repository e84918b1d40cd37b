/*
 * Builds a two-button alert dialog and passes the button pressed to an optional listener: positive
 * calls accede and negative calls cancel.
 */
package spider.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class MessageBox implements DialogInterface.OnClickListener {

	private AlertDialog.Builder builder;
	private IMessageBoxListener listener;

	public MessageBox(Context context, String title, String content,
			String btnName1, String btnName2) {
		builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(content);
		builder.setPositiveButton(btnName1, this);
		builder.setNegativeButton(btnName2, this);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog is dismissed before the listener runs; with no listener set, a press only
		// closes it.
		if (which == AlertDialog.BUTTON_POSITIVE) {
			dialog.cancel();
			if (listener != null) {
				listener.accede();
			}
		} else if (which == AlertDialog.BUTTON_NEGATIVE) {
			dialog.cancel();
			if (listener != null) {
				listener.cancel();
			}
		}
	}

	public void show() {
		builder.create();
		builder.show();
	}

	/**
	 * May be set before or after show, since onClick reads the field only when a button is
	 * pressed.
	 */
	public void setListener(IMessageBoxListener listener) {
		this.listener = listener;
	}

	public interface IMessageBoxListener {
        void accede();
        void cancel();
    }
}
