/* Stand-in for China Telecom's SDK: what CheckTool.exit calls back. */
package cn.play.dserv;

public interface ExitCallBack {

	void exit();

	void cancel();
}
