/*
 * Covers the settings screen. The rows offered depend on whether the user is certified. Profile
 * edits are checked for a valid email and persist across a restart, and a password change lets
 * only the new password log in. The test also checks the about text, the stored credentials
 * cleared by logout, and activation of an uncertified user through place pickers and a code.
 * settingsOf logs in and opens settings, and rows reads the row titles. open taps a row by its
 * language file title, so the tests do not depend on row order.
 */
package com.selvador.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.selvador.community.utils.Common;
import com.selvador.community.utils.Constant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * The result dialogs in these flows are closed with the negative button.
	 */
	private static final int CLOSE = DialogInterface.BUTTON_NEGATIVE;

	@Test
	public void settingsListsEditPasswordAndAboutForACertifiedUser() {
		AppDriver app = settingsOf("resident");
		// A certified resident gets profile edit, password change and about, in that order.
		assertEquals(Arrays.asList(key("Setting_0"), key("Setting_3"), key("Setting_4")), rows(app));
	}

	@Test
	public void editProfileRefusesABadEmailAndSavesTheChangedFields() throws Exception {
		AppDriver app = settingsOf("resident");
		open(app, "Setting_0");
		app.waitFor(() -> app.findKey("UPDATE_BUTTON") != null);
		assertTrue(app.texts().containsAll(Arrays.asList("resident", "张伟", "110105198001011234", "13800138000", "zhangwei@example.com", "1栋1单元101室")));
		// Both an address without '@' and an empty one are refused with ERROR_EMAIL.
		for (String bad : new String[]{"zhangwei.example.com", ""}) {
			app.type(R.id.email_et, bad);
			app.click(R.id.submit_btn);
			app.press(app.waitForDialog(key("ERROR_EMAIL")), CLOSE);
		}
		String[] changed = {"王芳", "110105198502023456", "13700001111", "wangfang@example.com"};
		int[] ids = {R.id.user_name_et, R.id.id_et, R.id.contract_et, R.id.email_et};
		// ids and changed are paired by index: name, id number, phone, email.
		for (int i = 0; i < ids.length; i++) app.type(ids[i], changed[i]);
		app.click(R.id.submit_btn);
		app.press(app.waitForDialog("个人资料已更新"), CLOSE);

		// After restart the saved login reopens the main screen with no login step, and the
		// profile must show the saved changes.
		AppDriver again = app.restart();
		again.waitFor(() -> again.showing(again.activity.newsViewCon) && again.findKey("SERVICE_1") != null);
		again.click(R.id.setting_btn);
		again.waitForScreen(() -> again.activity.settingViewCon);
		open(again, "Setting_0");
		again.waitFor(() -> again.findKey("UPDATE_BUTTON") != null);
		assertTrue(again.texts().containsAll(Arrays.asList(changed)));
	}

	@Test
	public void changePasswordRefusesAMismatchAndThenOnlyTheNewPasswordLogsIn() {
		AppDriver app = settingsOf("resident");
		open(app, "Setting_3");
		app.waitFor(() -> app.findKey("NEW_PASSWORD") != null);
		app.type(R.id.acc_name_et, "654321");
		app.type(R.id.activation_et, "654322");
		app.click(R.id.submit_btn);
		app.press(app.waitForDialog(key("ERROR_REG_PWD_NOT_MATCH")), CLOSE);
		app.type(R.id.activation_et, "654321");
		app.click(R.id.submit_btn);
		app.press(app.waitForDialog("密码修改成功"), CLOSE);
		// The stored password is the new one, kept encrypted.
		assertEquals("654321", Common.getAESDecrySt(Common.getData(app.activity, Constant.SAVE_PASSWORD)));

		app.waitForScreen(() -> app.activity.settingViewCon);
		app.click(R.id.logout_btn);
		app.waitForScreen(() -> app.activity.loginViewCon);
		login(app, "resident", "123456");
		// The old password is now refused.
		app.press(app.waitForDialog("密码错误"), CLOSE);
		login(app, "resident", "654321");
		app.waitForScreen(() -> app.activity.newsViewCon);
	}

	@Test
	public void aboutUsShowsItsTitleAndTextWithTheVersion() {
		AppDriver app = settingsOf("resident");
		open(app, "Setting_4");
		app.waitFor(() -> app.shows(key("ABOUT_US_DESC")));
		// The version 1.0 follows ABOUT_US_DESC directly, with no space.
		assertTrue(app.shows(key("ABOUT_US_DESC") + "1.0"));
		// The header shows the Setting_4 title.
		assertTrue(app.findKey("Setting_4") != null);
	}

	@Test
	public void logoutForgetsTheAccountSoTheNextStartStaysOnTheLoginScreen() throws Exception {
		AppDriver app = settingsOf("resident");
		app.click(R.id.logout_btn);
		app.waitForScreen(() -> app.activity.loginViewCon);
		assertEquals("", Common.getData(app.activity, Constant.SAVE_USER_NAME));
		// Logout blanks both the stored name and the stored password.
		assertEquals("", Common.getData(app.activity, Constant.SAVE_PASSWORD));

		AppDriver again = app.restart();
		again.waitForScreen(() -> again.activity.loginViewCon);
		assertEquals("", ((TextView) again.screen().findViewById(R.id.user_name_et)).getText().toString());
		// No user object is restored at the next start.
		assertEquals(null, again.activity.userObj);
	}

	@Test
	public void activationWithTheRoomsCodeCertifiesTheUserAndOpensTheServices() {
		AppDriver app = AppDriver.loginAs("newcomer", "123456");
		app.clickKey("SERVICE_3");
		// An uncertified user opening a service is refused with ERROR_CERTIFIED, and closing the
		// dialog leads to settings.
		app.press(app.waitForDialog(key("ERROR_CERTIFIED")), CLOSE);
		app.waitForScreen(() -> app.activity.settingViewCon);
		// Uncertified settings offer activation in place of profile edit.
		assertEquals(Arrays.asList(key("ACTICATION_USER"), key("Setting_3"), key("Setting_4")), rows(app));
		open(app, "ACTICATION_USER");
		app.waitFor(() -> app.findKey("ACTIVATION_CODE") != null);
		pickPlace(app, 0);
		assertTrue(app.texts().containsAll(Arrays.asList("北京市", "朝阳区", "阳光花园", "1栋1单元101室")));
		// Picking a province again clears the city, district, community and room below it.
		pick(app, R.id.province_rl, 0);
		assertTrue(!app.shows("朝阳区") && !app.shows("阳光花园") && !app.shows("1栋1单元101室"));
		pickPlace(app, 1);
		assertTrue(app.shows("1栋1单元102室"));

		app.type(R.id.activation_et, "YG1010");
		app.click(R.id.submit_btn);
		// YG1010 is refused and YG1020 accepted for the room at position 1.
		app.press(app.waitForDialog("激活码错误"), CLOSE);
		app.type(R.id.activation_et, "YG1020");
		app.click(R.id.submit_btn);
		app.press(app.waitForDialog("激活成功"), CLOSE);
		app.waitForScreen(() -> app.activity.settingViewCon);
		// Once activated, the list offers profile edit in place of activation.
		assertEquals(Arrays.asList(key("Setting_0"), key("Setting_3"), key("Setting_4")), rows(app));

		app.back();
		app.clickKey("SERVICE_3");
		// The service now opens, and no certification dialog is shown.
		app.waitFor(() -> !app.showing(app.activity.newsViewCon) && !app.showing(app.activity.settingViewCon) && app.shows(key("SERVICE_3")));
		assertEquals(null, app.dialog(key("ERROR_CERTIFIED")));
	}

	@Test
	public void editProfileShowsTheUserWhoLoggedInAfterALogout() {
		AppDriver app = settingsOf("resident");
		open(app, "Setting_0");
		app.waitFor(() -> app.shows("张伟"));
		app.back();
		app.click(R.id.logout_btn);
		app.waitForScreen(() -> app.activity.loginViewCon);
		login(app, "newcomer", "123456");
		app.waitFor(() -> app.showing(app.activity.newsViewCon) && app.findKey("SERVICE_3") != null);
		app.click(R.id.setting_btn);
		app.waitForScreen(() -> app.activity.settingViewCon);
		open(app, "ACTICATION_USER");
		app.waitFor(() -> app.findKey("ACTIVATION_CODE") != null);
		pickPlace(app, 1);
		app.type(R.id.activation_et, "YG1020");
		app.click(R.id.submit_btn);
		app.press(app.waitForDialog("激活成功"), CLOSE);
		app.waitForScreen(() -> app.activity.settingViewCon);
		open(app, "Setting_0");
		app.waitFor(() -> app.findKey("UPDATE_BUTTON") != null);
		// The profile shows the newly activated user, not the one seen before the logout.
		assertTrue(app.texts().containsAll(Arrays.asList("newcomer", "李娜", "1栋1单元102室")));
	}

	private static String key(String k) {
		return Common.getContentByKey(k);
	}

	/** Logs in and opens the settings screen with the main menu's setting button. */
	private static AppDriver settingsOf(String account) {
		AppDriver app = AppDriver.loginAs(account, "123456");
		app.click(R.id.setting_btn);
		app.waitForScreen(() -> app.activity.settingViewCon);
		return app;
	}

	/** The titles of the settings list's rows. */
	private static List<String> rows(AppDriver app) {
		ListView list = (ListView) app.screen().findViewById(R.id.list_view);
		// Waits until every adapter row has a child view so all titles are read. This holds only
		// while every row fits on the screen.
		app.waitFor(() -> list.getChildCount() == list.getCount());
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) out.add(((TextView) list.getChildAt(i).findViewById(R.id.content_tv)).getText().toString());
		return out;
	}

	/** Taps the settings row titled with the language file's text for k. */
	private static void open(AppDriver app, String k) {
		app.clickRow(R.id.list_view, rows(app).indexOf(key(k)));
	}

	private static void login(AppDriver app, String account, String password) {
		app.type(R.id.user_name_et, account);
		app.type(R.id.pwd_et, password);
		((CheckBox) app.screen().findViewById(R.id.accept_cb)).setChecked(true);
		app.click(R.id.login_btn);
	}

	/** Taps a place row of the activation screen and picks the list's item at position. */
	private static void pick(AppDriver app, int rowId, int position) {
		android.view.View form = app.screen();
		app.click(rowId);
		// Each place row opens a separate list screen. The wait on the same form view returning
		// confirms the pick went back to this form.
		app.waitFor(() -> app.screen() != form);
		app.clickRow(R.id.list_view, position);
		app.waitFor(() -> app.screen() == form);
	}

	/** Picks the first province, city, district and community and the room at position. */
	private static void pickPlace(AppDriver app, int room) {
		// Picked from province down, because picking a level again clears the ones below it.
		for (int id : new int[]{R.id.province_rl, R.id.city_rl, R.id.area_rl, R.id.community_rl}) pick(app, id, 0);
		pick(app, R.id.room_rl, room);
	}
}
