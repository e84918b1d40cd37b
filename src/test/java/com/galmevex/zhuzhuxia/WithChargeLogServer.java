/*
 * Base for the Robolectric tests. Before each test it starts a fresh loopback charge-log server
 * and makes it this JVM's HTTP proxy, and it stops that server afterwards. startGame sets the SIM
 * operator and then builds and sets up zhuzhuxia.
 */
package com.galmevex.zhuzhuxia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import chargelog.ChargeLogServer;

/** What the tests share: the charge-log server that ChargeRecord reaches, and a game started on a SIM. */
public abstract class WithChargeLogServer {
	protected final Application app = RuntimeEnvironment.getApplication();
	protected ChargeLogServer server;

	@Before
	public void startServer() throws Exception {
		server = new ChargeLogServer();
		server.useAsProxy();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * The operator is set before setup, so the activity's creation already sees it; the started
	 * game is returned so that tests can use its shadow.
	 */
	protected zhuzhuxia startGame(String simOperator) {
		shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator(simOperator);
		return Robolectric.buildActivity(zhuzhuxia.class).setup().get();
	}
}
