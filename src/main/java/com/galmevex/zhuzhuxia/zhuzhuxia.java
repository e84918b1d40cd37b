/*
 * Cocos2d-x game activity that connects the game to the SpiderEntrance billing SDK, to
 * ChargeRecord logging and to device services. onCreate sends the launch record and registers pay
 * code tables with a PayListener. pay maps a game item index to a billing index, starts the
 * ChargeRecord order and begins billing. On success the listener reports to native code and closes
 * the order with that item's price. The static cura and view fields let static methods work only
 * after onCreate and onCreateView have run.
 */
package com.galmevex.zhuzhuxia;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxRenderer;

import spider.core.MessageBox;
import spider.core.PayListener;
import spider.core.SpiderEntrance;

public class zhuzhuxia extends Cocos2dxActivity {

	private static zhuzhuxia cura;//保存自身
	private static Cocos2dxGLSurfaceView view;//保存view
	/**
	 * Holds the game index of the payment in progress; the listener maps this value, not its own
	 * index argument, back to a price.
	 */
	private static int payjavacocos = 0;
	/**
	 * Indexed by billing index, not game index: game index 2 maps to billing index 3, giving "2",
	 * and 13 maps to 2, giving "5".
	 */
	static String[] prices ={"2","2","5","2","6","12","20","18","8","5","0.1","4","8","10"};
	/**
	 * Set by pay and cleared only on result codes 1 or 2, so while it is true further pay calls
	 * are ignored.
	 */
	static boolean isPaying = false;
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		cura=this;
		ChargeRecord.StartGameRecord(this, "daau1070_14279_001");
		String[] mmPayCode = {
				"MM_PAY_CODE_01",
				"MM_PAY_CODE_02",
				"MM_PAY_CODE_03",
				"MM_PAY_CODE_04",
				"MM_PAY_CODE_05",
				"MM_PAY_CODE_06",
				"MM_PAY_CODE_07",
				"MM_PAY_CODE_08",
				"MM_PAY_CODE_09",
				"MM_PAY_CODE_10",
		};
		String[] unicomPayCode = {
				"002",
				"017",
				"018",
				"005",
				"006",
				"007",
				"016",
				"009",
				"010",
				"019",
		};
		String[] chinanetPayCode = {
				"TELECOM_PAY_CODE_01",
				"TELECOM_PAY_CODE_02",
				"TELECOM_PAY_CODE_03",
				"TELECOM_PAY_CODE_04",
				"TELECOM_PAY_CODE_05",
				"TELECOM_PAY_CODE_06",
				"TELECOM_PAY_CODE_07",
				"TELECOM_PAY_CODE_08",
				"TELECOM_PAY_CODE_09",
				"TELECOM_PAY_CODE_10",
		};
		// The three pay code arrays have ten entries each, matching the range 0..9 of billing
		// indexes that pay passes to doBilling.
		SpiderEntrance.init(this, SpiderEntrance.getPlatform(this), mmPayCode,
				unicomPayCode, chinanetPayCode, new PayListener() {
					@Override
					public void onResult(int resultCode,int index) {
						// resultCode=1 成功
						// resultCode=2 失败
						System.out.println("payjavacocos========================"+payjavacocos);
						// Result codes other than 1 and 2 leave isPaying true, so later pay calls
						// keep being ignored.
						switch (resultCode) {
						case 1:
							nativePayResult(payjavacocos, resultCode);
							isPaying = false;
							int payindex = 0;
							// Repeats the mapping in pay and must stay in step with it, or the
							// logged price will not match the item billed; an unlisted game index
							// falls to 0 and logs "2".
							switch (payjavacocos) {
							case 1:
								payindex = 0;
								break;
							case 2:
								payindex = 3;
								break;
							case 3:
								payindex = 4;
								break;
							case 4:
								payindex = 5;
								break;
							case 5:
								payindex = 6;
								break;
							case 6:
								payindex = 7;
								break;
							case 10:
								payindex = 8;
								break;
							case 11:
								payindex = 1;
								break;
							case 12:
								payindex = 9;
								break;
							case 13:
								payindex = 2;
								break;
							}
							// endOrder waits for the order id that pay's getOrder call is
							// fetching.
							ChargeRecord.endOrder(cura,prices[payindex],"daau1070_14279_001");
							break;
						case 2:
							isPaying = false;
							break;
						}
					}
				});
	}
	

	static {
		System.loadLibrary("cocos2dcpp");
	}

	public static native void nativePayResult(int index, int paystate);

	/**
	 * getOrder runs before doBilling, so the order id request is already under way when a success
	 * result arrives; for example, game index 5 bills index 6, which is later logged as "20".
	 */
	public static void pay(int index) {
		if(!isPaying)
		{
			System.out.println("index========================" + index);
			isPaying = true;
			ChargeRecord.getOrder(cura);
			payjavacocos = index;
			int payindex = 0;
			switch (index) {
			case 1:
				payindex = 0;
				break;
			case 2:
				payindex = 3;
				break;
			case 3:
				payindex = 4;
				break;
			case 4:
				payindex = 5;
				break;
			case 5:
				payindex = 6;
				break;
			case 6:
				payindex = 7;
				break;
			case 10:
				payindex = 8;
				break;
			case 11:
				payindex = 1;
				break;
			case 12:
				payindex = 9;
				break;
			case 13:
				payindex = 2;
				break;
			}
			System.out.println("************" + payindex + "***************");
			SpiderEntrance.doBilling(payindex);
		}
	}

	public static void exitGame() {
		Message mes = new Message();
		mes.what = 11;
		// Posting to the handler builds the dialog on the thread that created the activity rather
		// than the caller's thread.
		cura.handler.sendMessage(mes);
	}


	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 11:
				MessageBox mes = new MessageBox(cura,"退出游戏!", "退出游戏?", "确定", "取消");
				mes.setListener(new MessageBox.IMessageBoxListener() {
					@Override
					public void cancel() {
					}
					@Override
					public void accede() {
						// Confirming kills the app's own process; cancel only closes the dialog.
						int pid = android.os.Process.myPid();
						android.os.Process.killProcess(pid);
					}
				});
				mes.show();
			break;
			}
		}
	};

	public static void moreGame() {
		SpiderEntrance.moreGame();
	}

	protected void onResume() {
		super.onResume();
		SpiderEntrance.onResume();
	}

	protected void onPause() {
		super.onPause();
		SpiderEntrance.onPause();
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Asks for an RGB 5-6-5 surface with no alpha, a 16-bit depth buffer and an 8-bit stencil;
		// the view is also kept for screenShot.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);  
		view = glSurfaceView;
		return glSurfaceView;
	}
	
	/**
	 * Returns false with a toast when external storage is not mounted; otherwise writes share.jpg
	 * and opens a share chooser only if the capture succeeded. The toast goes through
	 * runOnUiThread so the method can be called from a non-UI thread.
	 */
	public static boolean screenGame(String text){
		if(getSDPath()==null){
			cura.runOnUiThread(new Runnable() {  
	            public void run() {  
	        		Toast.makeText(cura.getApplicationContext(), "没有 SD 卡，分享功能不能使用。", Toast.LENGTH_SHORT).show();  
	            }  
	        });
			return false;
		}
		else{
			String filename = getSDPath()+"/share.jpg";
			if(!screenShot(view, filename)){
				return false;
			}
			share(text);
			return true;
		}
	}
	
	/**
	 * Attaches the same share.jpg path that screenGame writes, so it relies on an earlier
	 * successful screenShot.
	 */
	public static void share(String text){
		Intent shareIntent = new Intent(Intent.ACTION_SEND); 
		String filename = getSDPath()+"/share.jpg";
		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filename)));  
		shareIntent.setType("image/*"); 
		shareIntent.putExtra(Intent.EXTRA_TEXT, text);
		cura.startActivity(Intent.createChooser(shareIntent, "请选择"));
	}
	public static boolean isNetworkConnected() {  
	        ConnectivityManager mConnectivityManager = (ConnectivityManager) cura.getSystemService(Context.CONNECTIVITY_SERVICE);  
	        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();  
	        if (mNetworkInfo != null) {  
	            return mNetworkInfo.isAvailable();  
	        }  
	        return false;  
	}
	 /**
	  * Returns null when external storage is not mounted, and callers treat null as meaning no SD
	  * card.
	  */
	 public static String getSDPath(){ 
		 boolean sdCardExist = Environment.getExternalStorageState()
	                    .equals(android.os.Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
		 if(sdCardExist)                               
	        {                               
	           return Environment.getExternalStorageDirectory().toString();   
	        } 
		 return null;
	}
	 private static boolean screenShot(View v,String file) {
		// The size comes from the static view and the pixels from Cocos2dxRenderer.GL; the result
		// is written as JPEG at quality 90 and is false if compression fails or writing throws.
		Bitmap bitmap = SavePixels(0, 0, view.getWidth(), view.getHeight(), Cocos2dxRenderer.GL);
         if(bitmap==null){
                 return false;
         }
         System.out.println("bitmap got!");
         try {
                 FileOutputStream out = new FileOutputStream(file);
                 if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                         out.flush();
                         out.close();
                         System.out.println("file"+file+"output done.");
                         return true;
                 }
         } catch (Exception ex) {ex.printStackTrace();}
         return false;
	}
/**
 * Reads y+h rows starting at row 0, which is exactly w*h pixels for the 0,0 origin used here. Each
 * pixel's lowest and third bytes are swapped, so 0xFF0000FF becomes 0xFFFF0000. Rows are written
 * bottom-up into bt because GL rows start at the bottom while a Bitmap starts at the top.
 */
private static Bitmap SavePixels(int x, int y, int w, int h, GL10 gl){    
	     int b[]=new int[(y+h)*w];    
	     int bt[]=new int[w*h];    
	    IntBuffer ib=IntBuffer.wrap(b);    
	     ib.position(0);    
	     gl.glReadPixels(x, 0, w, y+h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, ib);    
	    for(int i=0, k=0; i<h; i++, k++){    
	         for(int j=0; j<w; j++){    
	             int pix=b[i*w+j];    
	             int pb=(pix>>16)&0xff;    
	             int pr=(pix<<16)&0xffff0000;    
	             int pix1=(pix&0xff00ff00) | pr | pb;    
	             bt[(h-k-1)*w+j]=pix1;    
	         }    
	     }    
	        
	     Bitmap sb=Bitmap.createBitmap(bt, w, h, Bitmap.Config.ARGB_8888);    
	     return sb;    
	}
/**
 * Falls back to getMac when the device id is null or blank, and getMac falls back to the text
 * "null", so the result is never null or blank.
 */
public static String getImei(){    
     String imei = "";    
     TelephonyManager tm = (TelephonyManager)cura.getSystemService(Context.TELEPHONY_SERVICE);    
     imei = tm.getDeviceId();    
     if (imei==null || imei.trim().equals("") ){    
         imei = getMac();    
     }    
     return imei;    
}
public static String getMac(){    
     String mac = "";    
    WifiManager wifi = (WifiManager)cura.getSystemService(Context.WIFI_SERVICE);    
     WifiInfo info = wifi.getConnectionInfo();    
     mac = info.getMacAddress();    
     if (mac == null || mac.trim().equals("") ){    
         mac = "null";    
     }    
     return mac;    
}
/**
 * Substitutes the literal text "null" for a missing or blank model, like getMac.
 */
public static String getModel(){    
     String model = Build.MODEL;    
     if (model == null || model.trim().equals("") ){    
         model = "null";      
     }    
     return model;    
}

}
