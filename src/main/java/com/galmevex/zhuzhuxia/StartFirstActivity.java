/*
 * Shows the firstpage layout as a splash screen, then after three seconds starts the zhuzhuxia
 * activity from a background thread and finishes itself.
 */
package com.galmevex.zhuzhuxia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galmevex.zhuzhuxia.ys.lenovo.R;

public class StartFirstActivity extends Activity {
	static StartFirstActivity app;
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		app=this;
		setContentView(R.layout.firstpage);
		new Thread(){
			
			@Override
			public void run() {
				try {
					// If the sleep is interrupted, the error is printed and the switch happens at
					// once.
					sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Intent intent =new Intent();
				intent.setClass(app, zhuzhuxia.class);
				app.startActivity(intent);
				app.finish();
			}
			
		}.start();

	}
}
