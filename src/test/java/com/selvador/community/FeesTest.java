/*
 * Walks the fee screens for payable and paid charges. Each fee type button opens a one-row list
 * with a type bar. The utility bill's detail shows its amounts and period, and PAY_NOW loads the
 * payment portal in a WebView panel with an AES-encrypted query. The portal's failure and success
 * pages, passed to the app's WebViewClient, close the panel with a dialog. On the paid side, the
 * test opens a receipt detail. PAYABLE and PAID pair each grid button's language key with the
 * single fee the server returns for that type.
 */
package com.selvador.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.selvador.community.utils.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeesTest {
	// The grid's buttons (by their labels) and the server's fee of that type for resident's room.
	private static final String[][] PAYABLE = {{"CHARGE_3", "2013年第二季度物业管理费"}, {"CHARGE_2", "2013年6月停车费"},
			{"CHARGE_4", "2013年5月水电费"}, {"CHARGE_10", "卫生间下水道维修费"}};
	private static final String[][] PAID = {{"CHARGE_3", "2013年第一季度物业管理费"}, {"CHARGE_2", "2013年5月停车费"},
			{"CHARGE_4", "2013年4月水电费"}, {"CHARGE_10", "厨房门锁维修费"}};
	/**
	 * Base of the portal address; the expected payment page and the result pages are all built
	 * from it.
	 */
	private static final String PORTAL = "https://www.pay-portal.example:8076/";

	@Test
	public void managementFeesOpenTheChargeAndItsPaymentPortal() throws Exception {
		AppDriver app = AppDriver.loginAs("resident", "123456");
		// CHARGE_6 opens the grid of payable fees; CHARGE_7 in the other test opens the paid ones.
		app.clickKey("CHARGE_6");
		openEachType(app, PAYABLE);

		app.clickKey("CHARGE_4");
		app.waitForText("2013年5月水电费");
		app.clickRow(R.id.list_view, 0);
		app.waitForText("￥ 146.00");
		for (String s : new String[] {"2013年5月水电费", "￥ 1.00", "￥ 146.00", "2013-05-01", "2013-05-31", "用水12吨，用电200度"})
			assertTrue(s, app.shows(s));

		View panel = app.screen().findViewById(R.id.payment_rl);
		WebView web = (WebView) app.screen().findViewById(R.id.payment_wv);
		app.clickKey("PAY_NOW");
		assertEquals(View.VISIBLE, panel.getVisibility());
		// The WebView shadow records the last URL passed to loadUrl, with no network access.
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.startsWith(PORTAL + "defaultPay.aspx?encryptst="));
		// Everything after the first '=' is the cipher. Base64 padding can only end the string, so
		// it stays whole. Decrypted, the query is four fields joined by '=', here
		// 1=resident=3=146.00, ending in the amount shown on the detail.
		assertEquals("1=resident=3=146.00", Common.getAESDecrySt(url.substring(url.indexOf('=') + 1)));
		app.click(R.id.close_btn);
		assertEquals(View.GONE, panel.getVisibility());

		// The portal's result pages, as the portal would open them in the panel.
		app.clickKey("PAY_NOW");
		// Calling onPageStarted on the app's own client with a result page's URL runs its handling
		// as if the panel had opened that page.
		WebViewClient client = shadowOf(web).getWebViewClient();
		client.onPageStarted(web, PORTAL + "failed.aspx", null);
		assertNotNull(app.waitForDialog(Common.getContentByKey("ERROR_PAYMENT_TRANSECTION")));
		// A failed payment closes the panel as well as showing the error.
		assertEquals(View.GONE, panel.getVisibility());
		app.clickKey("PAY_NOW");
		client.onPageStarted(web, PORTAL + "success.aspx", null);
		assertNotNull(app.waitForDialog(Common.getContentByKey("PAYMENT_SUCCESS")));
		// A successful payment returns to the type's list, marked by type_tv, with the bill still
		// listed.
		app.waitFor(() -> app.screen().findViewById(R.id.type_tv) != null && app.findText("2013年5月水电费") != null);
	}

	@Test
	public void paidRecordsOpenTheReceipt() {
		AppDriver app = AppDriver.loginAs("resident", "123456");
		app.clickKey("CHARGE_7");
		openEachType(app, PAID);

		app.clickKey("CHARGE_4");
		app.waitForText("2013年4月水电费");
		app.clickRow(R.id.list_view, 0);
		app.waitForText("SJ201304003");
		for (String s : new String[] {"2013年4月水电费", "￥ 132.20", "￥ 134.00", "现金", "物业收费处", "2013-05-03", "余额1.80元转入下月"})
			assertTrue(s, app.shows(s));
		// The receipt detail carries the PAID_7 label.
		assertNotNull(app.findKey("PAID_7"));
	}

	/** Taps each type of the grid, checks its list and type bar, and goes back to the grid. */
	private static void openEachType(AppDriver app, String[][] types) {
		// For each {button key, fee title} pair: the list must show that fee, and the type bar
		// must read FEE_TYPE, a colon and the button's label.
		for (String[] type : types) {
			String label = Common.getContentByKey(type[0]);
			app.clickKey(type[0]);
			app.waitFor(() -> app.findText(type[1]) != null);
			assertEquals(Common.getContentByKey("FEE_TYPE") + ": " + label, ((TextView) app.screen().findViewById(R.id.type_tv)).getText().toString());
			// Exactly one fee of each type is listed for this room.
			assertEquals(1, ((android.widget.ListView) app.screen().findViewById(R.id.list_view)).getCount());
			app.back();
			// Waiting for the grid button again makes sure the next click lands on the grid, not
			// on the list being left.
			app.waitFor(() -> app.findKey(type[0]) != null);
		}
	}
}
