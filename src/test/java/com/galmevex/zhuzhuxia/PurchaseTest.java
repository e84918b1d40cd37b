/*
 * Drives zhuzhuxia.pay through each carrier's stub SDK and checks two outcomes. One is the list of
 * results that ShadowGame records in place of the native callback. The other is the endorder
 * request the loopback server receives. The stubs answer from static flags, so @Before clears the
 * recorded results and @After resets every flag, or one test's settings would leak into the next.
 * The stubs post their answers to the main looper, which pay() idles.
 */
package com.galmevex.zhuzhuxia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.egame.terminal.paysdk.EgamePay;
import com.unicom.dcLoader.Utils;
import mm.purchasesdk.Purchase;
import spider.core.SpiderEntrance;
import spider.mmsdk.IAPHandler;
import spider.mmsdk.IAPListener;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest extends WithChargeLogServer {
	private static final String ENDORDER = "/app/chargelog/endorder.php";

	@Before
	public void clearResults() {
		ShadowGame.results.clear();
	}

	@After
	public void unpay() {
		Purchase.paid = false;
		Utils.paid = false;
		EgamePay.paid = false;
		EgamePay.cancelled = false;
	}

	/**
	 * Idles the main looper so the stub SDK's posted answer has reached the listener before
	 * anything is asserted.
	 */
	private void pay(int index) {
		zhuzhuxia.pay(index);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The closed order must carry the newest id that neworder.php handed out, status 1 and the
	 * given amount. The tests expect these amounts: index 1 → 2, 3 → 6, 4 → 12, 6 → 18, and 13 on
	 * Telecom → 5.
	 */
	private void assertRecorded(String amount) throws InterruptedException {
		String order = server.await(ENDORDER);
		assertTrue(order, order.startsWith(ENDORDER + "?orderNum=" + server.lastOrderId.get() + "&"));
		assertTrue(order, order.contains("&amount=" + amount + "&status=1&"));
		assertTrue(order, order.endsWith("&gameQn=daau1070_14279_001"));
	}

	@Test
	public void paidOnMobileMm() throws Exception {
		startGame("46000");
		Purchase.paid = true;
		pay(4);
		assertEquals(Arrays.asList("4,1"), ShadowGame.results);
		assertRecorded("12");
	}

	@Test
	public void paidOnUnicom() throws Exception {
		startGame("46001");
		Utils.paid = true;
		pay(6);
		assertEquals(Arrays.asList("6,1"), ShadowGame.results);
		assertRecorded("18");
	}

	@Test
	public void paidOnTelecom() throws Exception {
		startGame("46003");
		EgamePay.paid = true;
		pay(13);
		assertEquals(Arrays.asList("13,1"), ShadowGame.results);
		assertRecorded("5");
	}

	/**
	 * Four unpaid tries must reach neither the game nor endorder.php: one per carrier, plus a
	 * Telecom cancel. The final count of 5 shows that each try still took an order id. The loop
	 * waits up to a second for the fourth id, so the paid try is the one numbered 5.
	 */
	@Test
	public void unpaidFailedOrCancelledTellsNobodyAndTakesTheNextPurchase() throws Exception {
		startGame("46000");
		pay(1);
		startGame("46001");
		pay(1);
		startGame("46003");
		pay(1);
		EgamePay.cancelled = true;
		pay(1);
		for (int i = 0; i < 100 && server.lastOrderId.get() < 4; i++) {
			Thread.sleep(10);
		}
		EgamePay.paid = true;
		pay(3);
		assertEquals(Arrays.asList("3,1"), ShadowGame.results);
		assertRecorded("6");
		assertEquals(5, server.lastOrderId.get());
	}

	/**
	 * The two pays run without idling in between, so the second comes while the first's answer is
	 * still queued. It must be dropped: only index 1 reaches the game, and only one order id is
	 * taken.
	 */
	@Test
	public void aSecondPayWhileOneIsPendingIsIgnored() throws Exception {
		startGame("46001");
		Utils.paid = true;
		zhuzhuxia.pay(1);
		zhuzhuxia.pay(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("1,1"), ShadowGame.results);
		assertRecorded("2");
		assertEquals(1, server.lastOrderId.get());
	}

	/**
	 * Indexes 10 and -1 lie outside the pay codes on every carrier. Even with every stub set to
	 * paid, no result may reach the game.
	 */
	@Test
	public void anIndexOutsideThePayCodesChargesNothing() throws Exception {
		Purchase.paid = true;
		Utils.paid = true;
		EgamePay.paid = true;
		for (String simOperator : new String[] { "46000", "46001", "46003" }) {
			startGame(simOperator);
			SpiderEntrance.doBilling(10);
			SpiderEntrance.doBilling(-1);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(0, ShadowGame.results.size());
	}

	/**
	 * Trace: 102, 104 and 1001 with extras count as paid (1). 102 without extras, and 401, count
	 * as failed (2). 103 without extras is not reported at all, so six calls give five answers.
	 */
	@Test
	public void iapListenerReportsSuccessCodesOnlyWithExtras() {
		final List<Integer> heard = new ArrayList<Integer>();
		IAPListener listener = new IAPListener(app, new IAPHandler(null), (resultCode, index) -> heard.add(resultCode));
		HashMap<String, String> extras = new HashMap<String, String>();
		extras.put("OrderId", "A1");
		listener.onBillingFinish(102, extras);
		listener.onBillingFinish(104, extras);
		listener.onBillingFinish(1001, extras);
		listener.onBillingFinish(102, null);
		listener.onBillingFinish(401, extras);
		listener.onBillingFinish(103, null);
		assertEquals(Arrays.asList(1, 1, 1, 2, 2), heard);
	}
}
