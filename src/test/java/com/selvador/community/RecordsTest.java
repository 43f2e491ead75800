/*
 * Each test logs in as the resident, opens a record list from the main menu and checks rows by
 * their text: status labels and colours, the add forms, detail screens by state, and delete
 * confirmation. Only pending rows offer delete. One test binds records straight through the four
 * adapters, reusing one row view, to check that fields missing from a record do not leave the
 * earlier record's values behind. Helpers find a row by climbing from a text to the ListView's
 * child, and fill the add forms through the type chooser and date picker dialogs.
 */
package com.selvador.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selvador.community.adapter.ComplainAdapater;
import com.selvador.community.adapter.CoreAdapter;
import com.selvador.community.adapter.MyAppointmentDetailAdapater;
import com.selvador.community.adapter.RenovationDetailAdapater;
import com.selvador.community.adapter.RepairDetailAdapater;
import com.selvador.community.utils.Common;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Complaints (SERVICE_3), repair (SERVICE_6) and renovation (SERVICE_4) records of resident's room. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

	@Test
	public void complaintAddedWithATypeAndTheComplainBoxShowsInTheListAsAComplaint() {
		AppDriver app = open("SERVICE_3", "1栋楼道垃圾多日未清理，请尽快处理。");
		// The praise record, saved without the complain box, is labelled COMPLAIN_OPT_0.
		assertEquals(text("COMPLAIN_OPT_0"), label(app, "保安师傅帮忙搬运重物，服务热情，特此表扬。", R.id.right_bottom_tv));
		app.click(R.id.right_menu_btn);
		// The wait covers both the add form appearing and its load finishing, so the prefilled
		// fields can be read.
		app.waitFor(() -> app.screen().findViewById(R.id.complain_type_rl) != null && !app.activity.isShow);
		// Contact and phone are prefilled from the logged-in user.
		assertEquals("张伟", field(app, R.id.contact_et));
		assertEquals("13800138000", field(app, R.id.tel_et));
		pickSecondComplaintType(app);
		// The chosen type's name is copied into the form's answer field.
		assertEquals("物业服务", field(app, R.id.complain_type_answer_tv));
		// Ticking complain_cb makes the record a complaint, which the new row shows as
		// COMPLAIN_OPT_1.
		app.click(R.id.complain_cb);
		app.type(R.id.content_et, "电梯按钮失灵");
		app.click(R.id.submit_btn);
		app.waitFor(() -> app.findText("电梯按钮失灵") != null);
		assertEquals(text("COMPLAIN_OPT_1"), label(app, "电梯按钮失灵", R.id.right_bottom_tv));
		assertEquals("物业服务", label(app, "电梯按钮失灵", R.id.left_bottom_tv));
		// The top-left label joins the contact name, the ROOM_NUMBER text and the room in
		// parentheses.
		assertEquals("张伟 " + text("ROOM_NUMBER") + " (1栋1单元101室)", label(app, "电梯按钮失灵", R.id.left_top_tv));
		// A record created now shows today's date.
		assertEquals(Common.getCurrentDate(), label(app, "电梯按钮失灵", R.id.right_top_tv));
	}

	@Test
	public void complaintTextHoldingTheFieldSeparatorIsRefusedAndNotSent() {
		AppDriver app = open("SERVICE_3", "1栋楼道垃圾多日未清理，请尽快处理。");
		app.click(R.id.right_menu_btn);
		app.waitFor(() -> app.screen().findViewById(R.id.complain_type_rl) != null && !app.activity.isShow);
		pickSecondComplaintType(app);
		// '=' is the field separator, so this content must be refused before anything is sent.
		app.type(R.id.content_et, "水管=漏水");
		app.click(R.id.submit_btn);
		app.waitForDialog(text("ERROR_SEPARATOR"));
		// Nothing is pending after the refusal, and the typed text stays for editing.
		assertFalse(app.activity.isShow);
		assertEquals("水管=漏水", field(app, R.id.content_et));
	}

	@Test
	public void rowsOfRecordsLackingAFieldShowThatRecordAndNotTheRecycledOne() throws Exception {
		// Only a launch is needed: the adapters are built directly from JSON, with no login or
		// server list.
		AppDriver app = AppDriver.launch();
		// An approved record, then a pending one that has no approver, type or user name yet.
		JSONObject approved = new JSONObject("{Id:'1', ResId:'1', Create_Datetime:'2013-05-10 09:30:00', ResDate:'2013-05-08',"
				+ " StartDate:'2013-05-09', EndDate:'2013-05-10', Date:'2013-05-11 10:00-11:00', Contacter:'张伟', RoomNo:'101',"
				+ " Content:'客厅灯具不亮。', Type:'物业服务', IsRecommend:1, State:1, Approver:'陈主管', ResourseName:'多功能会议室',"
				+ " UserName:'张伟', IsCancel:1}");
		// The copy is made through toString, so editing pending leaves approved unchanged. State 0
		// makes it pending.
		JSONObject pending = new JSONObject(approved.toString()).put("Id", "2").put("ResId", "2").put("State", 0);
		pending.remove("Approver");
		pending.remove("Type");
		// Without Approver, Type and UserName, the adapters must not leave the approved record's
		// values in the reused row.
		pending.remove("UserName");
		JSONArray records = new JSONArray().put(approved).put(pending);
		// Tag "2" shows the reused row now belongs to the pending record. The visible delete
		// button and the STATE_0 text show its state was redrawn, not kept from the approved row.
		View repair = rebound(new RepairDetailAdapater(app.activity, records), app);
		assertEquals("2", repair.findViewById(R.id.del_btn).getTag());
		assertEquals(View.VISIBLE, repair.findViewById(R.id.del_btn).getVisibility());
		assertEquals(text("SERVICE_6_STATE_0"), ((TextView) repair.findViewById(R.id.status_bottom_tv)).getText().toString());
		// The same row reuse is checked for the renovation, complaint and appointment adapters.
		assertEquals("2", rebound(new RenovationDetailAdapater(app.activity, records), app).findViewById(R.id.del_btn).getTag());
		assertEquals("2", rebound(new ComplainAdapater(app.activity, records), app).findViewById(R.id.del_btn).getTag());
		assertEquals("2", rebound(new MyAppointmentDetailAdapater(app.activity, records), app).findViewById(R.id.del_btn).getTag());
	}

	@Test
	public void complaintDetailShowsEveryField() {
		AppDriver app = open("SERVICE_3", "保安师傅帮忙搬运重物，服务热情，特此表扬。");
		app.clickRow(R.id.list_view, 0);
		// Waits on a name only the detail shows, so the detail request has finished.
		app.waitFor(() -> app.shows("王经理"));
		for (String s : new String[]{"1栋1单元101室", "物业服务", text("COMPLAIN_3"), text("COMPLAIN_OPTION_1"), "张伟",
				"13800138000", text("COMPLAIN_OPTION_3"), "保安师傅帮忙搬运重物，服务热情，特此表扬。"}) {
			assertTrue(s, app.shows(s));
		}
	}

	@Test
	public void complaintDeleteAsksAndOnlyYesRemovesIt() {
		AppDriver app = open("SERVICE_3", "1栋楼道垃圾多日未清理，请尽快处理。");
		// Answering no closes the dialog and leaves the row in place.
		del(app, "1栋楼道垃圾多日未清理，请尽快处理。", DialogInterface.BUTTON_NEGATIVE);
		// dialog returns null when no dialog with that text is showing.
		assertNull(app.dialog(text("WARNING_DELETE_RECORD")));
		assertTrue(app.findText("1栋楼道垃圾多日未清理，请尽快处理。") != null);
		del(app, "1栋楼道垃圾多日未清理，请尽快处理。", DialogInterface.BUTTON_POSITIVE);
		app.waitFor(() -> app.findText("1栋楼道垃圾多日未清理，请尽快处理。") == null);
		assertTrue(app.findText("保安师傅帮忙搬运重物，服务热情，特此表扬。") != null);
	}

	@Test
	public void repairListShowsStatesAndAddsOneWithPickedDates() {
		AppDriver app = open("SERVICE_6", "厨房水龙头漏水。");
		assertState(app, "厨房水龙头漏水。", text("SERVICE_6_STATE_0"), Color.RED);
		assertState(app, "客厅灯具不亮。", text("SERVICE_6_STATE_1"), Color.BLUE);
		// The finished state appends the approver's name after a space, and its colour is cyan.
		// Pending is red and in progress is blue.
		assertState(app, "卫生间下水道堵塞。", text("SERVICE_6_STATE_2") + " 陈主管", Color.CYAN);
		addWithDates(app, "阳台窗户关不严");
		// The bottom-left label joins start and end dates with " - ".
		assertEquals("2030-01-05 - 2030-01-07", label(app, "阳台窗户关不严", R.id.left_bottom_tv));
		assertState(app, "阳台窗户关不严", text("SERVICE_6_STATE_0"), Color.RED);
	}

	@Test
	public void repairDetailShowsTheFieldsOfItsState() {
		AppDriver app = open("SERVICE_6", "厨房水龙头漏水。");
		detail(app, 0, "厨房水龙头漏水。");
		// A pending repair shows its date but no REPAIR_7 section. State 1 adds REPAIR_7 with the
		// worker, and state 2 adds REPAIR_8 with cost and feedback.
		assertTrue(app.shows("2013-05-20") && !app.shows(text("REPAIR_7")));
		app.back();
		detail(app, 1, "客厅灯具不亮。");
		assertTrue(app.shows("刘师傅") && app.shows(text("REPAIR_7")) && !app.shows(text("REPAIR_8")));
		app.back();
		detail(app, 2, "卫生间下水道堵塞。");
		assertTrue(app.shows(text("REPAIR_8")) && app.shows("120.00") && app.shows("维修及时，已疏通。"));
	}

	@Test
	public void repairDeleteIsOnlyOnPendingRows() {
		AppDriver app = open("SERVICE_6", "厨房水龙头漏水。");
		// delButton returns null for hidden buttons, so rows past pending offer no delete.
		assertNull(delButton(app, "客厅灯具不亮。"));
		assertNull(delButton(app, "卫生间下水道堵塞。"));
		del(app, "厨房水龙头漏水。", DialogInterface.BUTTON_POSITIVE);
		app.waitFor(() -> app.findText("厨房水龙头漏水。") == null);
		assertTrue(app.findText("客厅灯具不亮。") != null);
	}

	@Test
	public void renovationListShowsStatesAndAddsOneWithPickedDates() {
		AppDriver app = open("SERVICE_4", "更换阳台推拉门。");
		assertState(app, "更换阳台推拉门。", text("SERVICE_4_STATE_0"), Color.RED);
		// An approved renovation is yellow and carries the approver's name.
		assertState(app, "次卧墙面重新粉刷。", text("SERVICE_4_STATE_1") + " 陈主管", Color.YELLOW);
		addWithDates(app, "厨房铺设地砖");
		assertEquals("2030-01-05 - 2030-01-07", label(app, "厨房铺设地砖", R.id.left_bottom_tv));
		assertState(app, "厨房铺设地砖", text("SERVICE_4_STATE_0"), Color.RED);
	}

	@Test
	public void renovationDetailShowsTheFieldsOfItsState() {
		AppDriver app = open("SERVICE_4", "更换阳台推拉门。");
		detail(app, 0, "更换阳台推拉门。");
		// Only the approved renovation's detail has the RENOVATION_9 section, holding the
		// approver, date and remark.
		assertTrue(app.shows("2013-06-05") && !app.shows(text("RENOVATION_9")));
		app.back();
		detail(app, 1, "次卧墙面重新粉刷。");
		assertTrue(app.shows(text("RENOVATION_9")) && app.shows("陈主管") && app.shows("2013-04-11")
				&& app.shows("同意施工"));
	}

	@Test
	public void renovationDeleteIsOnlyOnPendingRows() {
		AppDriver app = open("SERVICE_4", "更换阳台推拉门。");
		assertNull(delButton(app, "次卧墙面重新粉刷。"));
		del(app, "更换阳台推拉门。", DialogInterface.BUTTON_POSITIVE);
		app.waitFor(() -> app.findText("更换阳台推拉门。") == null);
		assertTrue(app.findText("次卧墙面重新粉刷。") != null);
	}

	// ---------------------------------------------------------------- helpers

	private static String text(String key) {
		return Common.getContentByKey(key);
	}

	/** Logs in as resident, taps the menu button and waits for the list to show a row. */
	private static AppDriver open(String key, String rowText) {
		AppDriver app = AppDriver.loginAs("resident", "123456");
		app.clickKey(key);
		// A known row's text appearing shows that the list request has finished.
		app.waitFor(() -> app.findText(rowText) != null);
		return app;
	}

	/** From the add-complaint screen: opens the type chooser and takes its second type. */
	private static void pickSecondComplaintType(AppDriver app) {
		app.click(R.id.complain_type_rl);
		// textarea_ll marks the type chooser screen; complain_type_rl reappearing marks the return
		// to the form.
		app.waitFor(() -> app.screen().findViewById(R.id.textarea_ll) != null);
		app.clickRow(R.id.list_view, 1);
		app.waitFor(() -> app.screen().findViewById(R.id.complain_type_rl) != null);
	}

	/** Binds the second record into the row view that showed the first, as a scrolled list does. */
	private static View rebound(CoreAdapter adapter, AppDriver app) {
		FrameLayout parent = new FrameLayout(app.activity);
		// getView(0, null, …) inflates a fresh row for record 0. Passing that row as convertView
		// for position 1 repeats what ListView does when it recycles rows. The FrameLayout only
		// serves as the inflation parent.
		return adapter.getView(1, adapter.getView(0, null, parent), parent);
	}

	private static String field(AppDriver app, int id) {
		return ((TextView) app.screen().findViewById(id)).getText().toString();
	}

	/** The list row that shows text. */
	private static View row(AppDriver app, String text) {
		View v = app.findText(text);
		while (!(v.getParent() instanceof ListView)) v = (View) v.getParent();
		return v;
	}

	private static String label(AppDriver app, String rowText, int id) {
		return ((TextView) row(app, rowText).findViewById(id)).getText().toString();
	}

	private static void assertState(AppDriver app, String rowText, String state, int colour) {
		TextView tv = (TextView) row(app, rowText).findViewById(R.id.status_bottom_tv);
		assertEquals(state, tv.getText().toString());
		assertEquals(colour, tv.getCurrentTextColor());
	}

	private static View delButton(AppDriver app, String rowText) {
		View b = row(app, rowText).findViewById(R.id.del_btn);
		// A hidden button counts as absent, so callers can assert that no delete is offered.
		return b.getVisibility() == View.VISIBLE ? b : null;
	}

	/** Taps the row's delete button and answers the question with button. */
	private static void del(AppDriver app, String rowText, int button) {
		app.click(delButton(app, rowText));
		// Waits for the delete warning and answers it with the given button.
		app.press(app.waitForDialog(text("WARNING_DELETE_RECORD")), button);
	}

	private static void detail(AppDriver app, int position, String content) {
		app.findText(content); // scrolls the row into view
		app.clickRow(R.id.list_view, position);
		// content_llayout marks the detail screen, and the content check confirms it is the tapped
		// record's.
		app.waitFor(() -> app.screen().findViewById(R.id.content_llayout) != null && app.shows(content));
	}

	/** From a repair or renovation list: adds one from 2030-01-05 to 2030-01-07 and waits for it in the list. */
	private static void addWithDates(AppDriver app, String content) {
		app.click(R.id.right_menu_btn);
		app.waitFor(() -> app.screen().findViewById(R.id.start_date_rl) != null);
		assertEquals("张伟", field(app, R.id.contact_et));
		// The start date defaults to today.
		assertEquals(Common.getCurrentDate(), field(app, R.id.start_date_answer_tv));
		pickDate(app, R.id.start_date_rl, 5);
		// The start date is picked first, then the end date, both in the same month and year.
		pickDate(app, R.id.end_date_rl, 7);
		assertEquals("2030-01-05", field(app, R.id.start_date_answer_tv));
		assertEquals("2030-01-07", field(app, R.id.end_date_answer_tv));
		app.type(R.id.content_et, content);
		app.click(R.id.submit_btn);
		// Waits until the list is back and holds the new row.
		app.waitFor(() -> app.screen().findViewById(R.id.list_view) != null && app.findText(content) != null);
	}

	private static void pickDate(AppDriver app, int rowId, int day) {
		app.click(rowId);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// DatePicker months count from zero, so month 0 is the first month. Day 5 then shows in
		// the form as 2030-01-05.
		dialog.updateDate(2030, 0, day);
		// The positive button applies the date and closes the dialog.
		app.press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertFalse(dialog.isShowing());
	}
}
