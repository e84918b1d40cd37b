/*
 * Stand-in for China Telecom's SDK: more shows a plain notice, exit a plain two-button dialog.
 */
package cn.play.dserv;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

public class CheckTool {

	public static void more(Context context) {
		Toast.makeText(context, "More games", Toast.LENGTH_SHORT).show();
	}

	public static void exit(Context context, final ExitCallBack callBack) {
		new AlertDialog.Builder(context).setMessage("Exit?")
				.setPositiveButton("Exit", (dialog, which) -> callBack.exit())
				.setNegativeButton("Cancel", (dialog, which) -> callBack.cancel())
				.show();
	}
}
