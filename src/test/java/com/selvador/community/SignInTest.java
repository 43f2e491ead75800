/*
 * Drives the app under Robolectric through AppDriver against StubServer to check sign-in:
 * automatic login from saved files, the order of login refusals, the terms dialog, registration,
 * the Facebook wait dialog, the certification warning, back navigation with exit confirmation, and
 * retry after a failed request. Expected dialog texts come either from the app's own strings
 * through text() or from StubServer's refusal messages. StubServer keeps its data in memory across
 * requests, so an account registered here stays until StubServer.reset runs.
 */
package com.selvador.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.selvador.community.utils.Common;
import com.selvador.community.utils.Constant;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
	/**
	 * Expected messages are built from the app's own key lookup, so these tests follow any change
	 * to the strings instead of hard-coding them.
	 */
	private static String text(String key) {
		return Common.getContentByKey(key);
	}

	@Test
	public void loginShowsTheMainMenuWithBannerCommunityAndServices() {
		AppDriver app = AppDriver.loginAs("resident", "123456");
		app.waitForText("阳光花园");
		assertTrue(app.shows("北京市"));
		ImageView banner = (ImageView) app.screen().findViewById(R.id.async_imageview);
		app.waitFor(() -> banner.getDrawable() instanceof BitmapDrawable);
		// A null background fails the assertion, and the failure message is the key that was
		// checked.
		for (String key : new String[]{"SERVICE_1", "SERVICE_7", "CHARGE_6", "CHARGE_7"}) {
			assertNotNull(key, app.findKey(key).getBackground());
		}
	}

	@Test
	public void savedAccountLogsInByItself() throws Exception {
		// Both files are written before launch, with the password passed through
		// Common.getAESEncrySt rather than stored as plain text.
		save(Constant.SAVE_USER_NAME, "resident");
		save(Constant.SAVE_PASSWORD, Common.getAESEncrySt("123456"));
		AppDriver app = AppDriver.launch();
		app.waitFor(() -> app.showing(app.activity.newsViewCon));
		assertEquals("resident", app.activity.userObj.getString("User_App_Name"));
	}

	/**
	 * MODE_PRIVATE replaces any earlier content of the file. getBytes uses the platform's default
	 * charset.
	 */
	private static void save(String name, String value) throws Exception {
		try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput(name, Context.MODE_PRIVATE)) {
			out.write(value.getBytes());
		}
	}

	@Test
	public void loginRefusesMissingInputUntickedTermsAndWrongPassword() {
		AppDriver app = AppDriver.launch();
		// The expected refusals fix the order of the checks: terms first, then the account name,
		// then the password, and only then the server.
		app.click(R.id.login_btn);
		app.waitForDialog(text("ERROR_NO_ACCEPT"));
		app.click(R.id.accept_cb);
		app.click(R.id.login_btn);
		app.waitForDialog(text("PLEASE_INPUT") + text("ACCOUNT_NAME"));
		app.type(R.id.user_name_et, "resident");
		app.click(R.id.login_btn);
		app.waitForDialog(text("PLEASE_INPUT") + text("PASSWORD"));
		app.type(R.id.pwd_et, "wrong");
		app.click(R.id.login_btn);
		// StubServer's Login case gives this refusal when the stored password differs from the one
		// sent.
		app.waitForDialog("密码错误");
		assertTrue(app.showing(app.activity.loginViewCon));
		// After a refused login, no account name has been saved, so Common.getData reads an empty
		// string.
		assertEquals("", Common.getData(app.activity, Constant.SAVE_USER_NAME));
	}

	@Test
	public void termsTextOpensTheTermsDialog() {
		AppDriver app = AppDriver.launch();
		app.click(R.id.team_and_con_tv);
		// split takes a regex, so the pipe is escaped. The first piece is expected both to find
		// the dialog and to start its message, followed by a blank line.
		String first = text("T_AND_C").split("\\|")[0];
		AlertDialog dialog = app.waitForDialog(first);
		assertTrue(shadowOf(dialog).getMessage().toString().contains(first + "\n\n"));
	}

	@Test
	public void registerAFreeAccountThenLogInWithIt() {
		AppDriver app = AppDriver.launch();
		app.click(R.id.sign_up_btn);
		app.click(R.id.submit_btn);
		app.waitForDialog(text("PLEASE_INPUT") + text("ACCOUNT_NAME"));
		app.type(R.id.acc_name_et, "resident");
		app.type(R.id.pwd_et, "secret");
		app.type(R.id.user_name_et, "王芳");
		app.click(R.id.submit_btn);
		// StubServer refuses a User_App_Name that already exists with this message, and the
		// registration screen stays open.
		app.waitForDialog("该账号已被注册");
		assertFalse(app.showing(app.activity.loginViewCon));
		// Only the account name is changed. The typed password and name stay in place, so this
		// submit succeeds and returns to the login screen.
		app.type(R.id.acc_name_et, "wangfang");
		app.click(R.id.submit_btn);
		app.waitFor(() -> app.showing(app.activity.loginViewCon));
		app.type(R.id.user_name_et, "wangfang");
		app.type(R.id.pwd_et, "secret");
		app.click(R.id.accept_cb);
		app.click(R.id.login_btn);
		app.waitFor(() -> app.showing(app.activity.newsViewCon));
	}

	@Test
	public void facebookButtonGivesNoSessionAndItsWaitCanBeDismissed() {
		AppDriver app = AppDriver.launch();
		app.click(app.activity.loginViewCon.rightMenuBtn);
		Dialog waiting = ShadowDialog.getLatestDialog();
		assertTrue(waiting instanceof ProgressDialog && waiting.isShowing());
		app.waitFor(() -> true);
		assertFalse(app.activity.facebookConnector.getFacebook().isSessionValid());
		// idle lets the cancel take effect before isShowing is checked.
		waiting.cancel();
		app.idle();
		assertFalse(waiting.isShowing());
		assertTrue(app.showing(app.activity.loginViewCon));
	}

	@Test
	public void uncertifiedUserIsWarnedAndSentToSettings() {
		AppDriver app = AppDriver.loginAs("newcomer", "123456");
		app.clickKey("SERVICE_3");
		app.waitForDialog(text("ERROR_CERTIFIED"));
		assertTrue(app.showing(app.activity.settingViewCon));
	}

	@Test
	public void backPopsAScreenAndOnTheFirstAsksBeforeExit() {
		AppDriver app = AppDriver.loginAs("resident", "123456");
		app.clickKey("SERVICE_2");
		app.waitFor(() -> !app.showing(app.activity.newsViewCon));
		app.back();
		app.waitFor(() -> app.showing(app.activity.newsViewCon));
		app.back();
		// On the first screen, back asks before exiting. The negative button keeps the activity,
		// and the positive button finishes it.
		app.press(app.waitForDialog(text("EXIT_APP")), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(app.activity.isFinishing());
		app.back();
		app.press(app.waitForDialog(text("EXIT_APP")), DialogInterface.BUTTON_POSITIVE);
		assertTrue(app.activity.isFinishing());
	}

	@Test
	public void failedRequestRetriesOnceTheServerIsBackOrClosesAsItWas() {
		AppDriver app = AppDriver.launch();
		app.type(R.id.user_name_et, "resident");
		app.type(R.id.pwd_et, "123456");
		app.click(R.id.accept_cb);
		// While stopped, requests are refused. The finally block restarts the server for later
		// tests, and start does nothing if it is already running.
		StubServer.stop();
		try {
			app.click(R.id.login_btn);
			app.press(app.waitForDialog(text("ERROR_RESPONSE")), DialogInterface.BUTTON_NEGATIVE);
			assertTrue(app.showing(app.activity.loginViewCon));
			// The negative button closes the error dialog without retrying, so no such dialog
			// remains.
			assertNull(app.dialog(text("ERROR_RESPONSE")));
			app.click(R.id.login_btn);
			AlertDialog error = app.waitForDialog(text("ERROR_RESPONSE"));
			// The server is back before the positive button is pressed, so the retry reaches it
			// and login completes.
			StubServer.start();
			app.press(error, DialogInterface.BUTTON_POSITIVE);
			app.waitFor(() -> app.showing(app.activity.newsViewCon));
		} finally {
			StubServer.start();
		}
	}
}
