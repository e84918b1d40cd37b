/*
 * Reports game activity to HTTP endpoints, each request on its own background thread.
 * StartGameRecord sends one launch ping with a timestamp and MD5 hashes of the device identifiers.
 * Purchases take two steps: getOrder fetches an order id into clientordId, and endOrder waits for
 * that id, sends it with the raw identifiers, amount and game code, then resets it. Each endOrder
 * therefore needs a getOrder before it, and network errors are only printed.
 */
package com.galmevex.zhuzhuxia;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.format.Time;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

public class ChargeRecord {
	// volatile: endOrder's thread waits for the id that getOrder's thread sets
	private static volatile int clientordId = 0;
	// counts getOrder calls: only the latest order's id is kept, never a late one of an earlier order
	private static volatile int orders = 0;
	/**
	 * Builds a yyyyMMddHHmmss local timestamp by zero-padding each field, so month index 2 and day
	 * 5 give "03" and "05", then appends the hashed identifiers as query parameters.
	 */
	public static void StartGameRecord(final Context context, String gameQn) {
		Time t = new Time();
		t.setToNow();
		int year = t.year;
		int month = t.month;
		String months = null;
		// Time.month counts from 0, so the test is against 9 rather than 10: index 8 becomes "09"
		// and index 9 becomes "10".
		if (month < 9) {
			months = "0" + (month + 1);
		} else {
			months = "" + (month + 1);
		}
		int date = t.monthDay;
		String dates = null;
		if (date < 10) {
			dates = "0" + date;
		} else {
			dates = "" + date;
		}
		int hour = t.hour;
		String hours = null;
		if (hour < 10) {
			hours ="0" + hour;
		} else {
			hours ="" + hour;
		}
		int minute = t.minute;
		String minutes = null;
		if (minute < 10) {
			minutes = "0" + minute;
		} else {
			minutes = "" + minute;
		}
		int second = t.second;
		String seconds = null;
		if (second < 10) {
			seconds = "0" + second;
		} else {
			seconds = "" + second;
		}
		final String curtime = year+ months + dates + hours + minutes + seconds;

		String mac;
		String imsi;
		String imei;
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		mac = wifiInfo.getMacAddress();

		TelephonyManager mTm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		imei = mTm.getDeviceId();
		imsi = mTm.getSubscriberId();
		final StringBuffer s = new StringBuffer();
		s.append("?mdj=d");
		s.append("&g=2008");
		s.append("&a=1");
		// Null identifiers become "" because md5 calls getBytes on its argument, which throws on
		// null.
		s.append("&q=" + md5(gameQn == null ? "" : gameQn));
		s.append("&s=" + md5(imei == null ? "" : imei));
		s.append("&m=" + md5(mac == null ? "" : mac));
		s.append("&t=" + curtime);
		s.append("&i=" + md5(imsi == null ? "" : imsi));
		new Thread() {
			@Override
			public void run() {
				try {
					URL url = new URL("http://log.stats.example/dot.htm" + s.toString());
					HttpURLConnection connection = (HttpURLConnection) url.openConnection();
					// Opening the input stream is what sends the GET; the reply body is never
					// read.
					connection.getInputStream();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Returns the digest as lowercase hex, always 32 characters, because each of the 16 bytes is
	 * padded to two digits (0x0A gives "0a", not "a").
	 */
	public static String md5(String string) {
		byte[] hash;
		try {
			hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}

		StringBuilder hex = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			// Masking with 0xFF turns the signed byte into 0..255, so -1 becomes 255 and prints as
			// "ff" instead of a sign-extended value.
			if ((b & 0xFF) < 0x10)
				hex.append("0");
			hex.append(Integer.toHexString(b & 0xFF));
		}
		return hex.toString();
	}


	public static void getOrder(final Context context) {
		// The call number is captured before the thread starts, so a reply is stored only if no
		// later getOrder has run in the meantime.
		final int order = ++orders;
		// Clearing first makes a waiting endOrder hold off until this order's id arrives, instead
		// of using the previous one.
		clientordId = 0;
		new Thread() {
			@Override
			public void run() {
				try {
					URL url = new URL("http://203.0.113.10/app/chargelog/neworder.php");
					HttpURLConnection connection = (HttpURLConnection) url.openConnection();
					InputStreamReader in = new InputStreamReader(connection.getInputStream());
					BufferedReader bufferedReader = new BufferedReader(in);
					StringBuffer strBuffer = new StringBuffer();
					String line = null;
					while ((line = bufferedReader.readLine()) != null) {
						strBuffer.append(line);
					}
					String httpResponseResult = strBuffer.toString();
					// The reply must be a JSON object with an integer orderId; any other body
					// throws here and leaves clientordId at 0.
					JSONObject json = new JSONObject(httpResponseResult);
					int ordid = json.getInt("orderId");
					if (order == orders) ChargeRecord.clientordId = ordid;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	/**
	 * Runs entirely on a new thread, which stays in the wait loop until getOrder stores a nonzero
	 * id.
	 */
	public static void endOrder(final Context context, final String amount, final String gameQn) {
		new Thread() {
			@Override
			public void run() {
				// wait until getOrder has delivered an order id
				while(clientordId == 0) {
					
				}
				String mac, imei, imsi;
				WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				mac = wifiInfo.getMacAddress();

				TelephonyManager mTm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				imei = mTm.getDeviceId();
				imsi = mTm.getSubscriberId();

				final StringBuffer s = new StringBuffer();
				// clientordId is read here before it is cleared below, so the request carries the
				// id that ended the wait.
				s.append("?orderNum="+clientordId);
				s.append("&imsi="+(imsi == null ? "" : imsi));
				s.append("&imei="+(imei == null ? "" : imei));
				s.append("&mac="+(mac == null ? "" : mac));
				s.append("&amount="+amount);
				s.append("&status="+1);
				s.append("&qnOrderNum="); 
				s.append("&gameQn="+gameQn); 
				// Resetting to 0 makes the next endOrder wait for a fresh getOrder rather than
				// reuse this id.
				clientordId = 0;
				try {
					URL url = new URL("http://203.0.113.10/app/chargelog/endorder.php" + s.toString());
					HttpURLConnection connection = (HttpURLConnection) url.openConnection();
					connection.getInputStream();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

}
