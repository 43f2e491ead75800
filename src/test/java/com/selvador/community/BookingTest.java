/*
 * Drives the resource booking screens as a logged-in resident. It checks which slots the server
 * offers and that a booked slot is gone when the same resource and date are opened again. It also
 * checks that cancelling an appointment brings its slot back, and that a resource without dates
 * empties the time list and refuses to submit. Rows and horizontal list items are found by their
 * shown text, and date and time items are picked with real touch events so the lists' own touch
 * handling runs. Every step waits on a condition before it asserts, because each screen loads its
 * data asynchronously.
 */
package com.selvador.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvador.community.utils.Common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BookingTest {
	@Test
	public void bookNowOnAResourceBooksItsChosenSlot() {
		AppDriver app = AppDriver.loginAs("resident", "123456");
		app.clickKey("SERVICE_1");
		app.waitForText("羽毛球场");
		// The capacity text is built from the language file's PEOPLE entry, so the check holds
		// whatever language is loaded.
		assertTrue(app.shows("30" + Common.getContentByKey("PEOPLE")) && app.shows("免预约开放"));
		// A resource open without booking hides its booking button entirely (GONE), so it takes no
		// space in the row.
		assertEquals(View.GONE, row(app, "社区图书室").findViewById(R.id.booking_btn).getVisibility());

		app.click(row(app, "羽毛球场").findViewById(R.id.booking_btn));
		// Before any date is tapped, the time list already shows the slots of the first date.
		waitForItems(app, R.id.time_list_view, "08:00-09:00", "18:00-19:00", "19:00-20:00");
		tap(app, R.id.date_list_view, 2);
		// Waiting for isShow to drop lets the request for the tapped date finish, so the next wait
		// cannot match the list left over from the first date.
		app.waitFor(() -> !app.activity.isShow);
		waitForItems(app, R.id.time_list_view, "08:00-09:00", "18:00-19:00", "19:00-20:00");
		// Positions count every child, blank items too, while items leaves blanks out. So position
		// 2 is not the third listed text: the last check shows that 18:00-19:00, the second text,
		// is the slot that gets booked.
		tap(app, R.id.time_list_view, 2);
		app.click(R.id.submit_btn);
		app.waitForDialog("预约成功");
		// The booking screen closes after the success dialog, which shows here as submit_btn
		// leaving the screen.
		app.waitFor(() -> app.screen().findViewById(R.id.submit_btn) == null);

		app.click(row(app, "羽毛球场").findViewById(R.id.booking_btn));
		waitForItems(app, R.id.time_list_view, "08:00-09:00", "18:00-19:00", "19:00-20:00");
		tap(app, R.id.date_list_view, 2);
		// The same resource and date now list only two slots, the booked one removed.
		waitForItems(app, R.id.time_list_view, "08:00-09:00", "19:00-20:00");
	}

	@Test
	public void cancellingAnAppointmentFreesItsSlot() {
		AppDriver app = AppDriver.loginAs("resident", "123456");
		app.clickKey("SERVICE_5");
		app.waitForText("多功能会议室");
		assertTrue(app.shows("10:00-11:00") && app.shows("张伟") && app.shows(Common.getContentByKey("BOOKING")));

		// The delete button of the appointment row cancels that appointment.
		app.click(row(app, "多功能会议室").findViewById(R.id.del_btn));
		app.press(app.waitForDialog(Common.getContentByKey("WARNING_DELETE_RECORD")), DialogInterface.BUTTON_POSITIVE);
		// The cancelled appointment loses its BOOKING label but keeps its row, with its delete
		// button hidden.
		app.waitFor(() -> !app.shows(Common.getContentByKey("BOOKING")));
		assertEquals(View.GONE, row(app, "多功能会议室").findViewById(R.id.del_btn).getVisibility());

		// right_menu_btn opens the new-booking screen for the first resource, with the first
		// date's slots listed.
		app.click(app.screen().findViewById(R.id.right_menu_btn));
		waitForItems(app, R.id.time_list_view, "09:00-10:00", "10:00-11:00", "14:00-15:00");
		tap(app, R.id.date_list_view, 2);
		app.waitFor(() -> !app.activity.isShow);
		// The full set of three slots is listed again, so the cancelled 10:00-11:00 slot is free.
		waitForItems(app, R.id.time_list_view, "09:00-10:00", "10:00-11:00", "14:00-15:00");
	}

	@Test
	public void aResourceWithNoDatesClearsTheTimesAndSubmitAsksForOne() {
		AppDriver app = AppDriver.loginAs("resident", "123456");
		app.clickKey("SERVICE_5");
		app.waitForText("多功能会议室");
		app.click(app.screen().findViewById(R.id.right_menu_btn));
		waitForItems(app, R.id.time_list_view, "09:00-10:00", "10:00-11:00", "14:00-15:00");
		tap(app, R.id.cat_list_view, 3); // 社区图书室: open to all, no time slots
		// With no texts given, this waits for an empty list, which items also returns when the
		// list is hidden.
		waitForItems(app, R.id.time_list_view);
		app.click(R.id.submit_btn);
		// The expected message is the two language entries joined with no space between them.
		app.waitForDialog(Common.getContentByKey("PLEASE_SELECT") + Common.getContentByKey("RESOURCE_TIME"));
		// isShow is the flag the other tests wait on to drop after a request. It is false here, so
		// the refused submit leaves nothing pending.
		assertFalse(app.activity.isShow);
	}

	/** The list row that shows text. */
	private static View row(AppDriver app, String text) {
		// Climbs from the text's view to the direct child of the ListView. If the text is not
		// found, v is null and the loop throws a NullPointerException.
		View v = app.findText(text);
		while (!(v.getParent() instanceof android.widget.ListView)) v = (View) v.getParent();
		return v;
	}

	/** The texts of a horizontal list's items, blanks left out. */
	private static List<String> items(AppDriver app, int listId) {
		ViewGroup list = (ViewGroup) app.screen().findViewById(listId);
		List<String> out = new ArrayList<String>();
		// Visibility is part of the loop condition, so a hidden list yields an empty result
		// whatever children it still holds.
		for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
			// Each child must contain a title_tv TextView, or the cast or the getText call fails.
			String t = ((TextView) list.getChildAt(i).findViewById(R.id.title_tv)).getText().toString();
			if (t.length() > 0) out.add(t);
		}
		return out;
	}

	private static void waitForItems(AppDriver app, int listId, String... texts) {
		// List.equals compares order and length, so a missing, extra or reordered item keeps the
		// wait going.
		app.waitFor(() -> items(app, listId).equals(Arrays.asList(texts)));
	}

	/** A finger tap on the item at position of a horizontal list. */
	private static void tap(AppDriver app, int listId, int position) {
		ViewGroup list = (ViewGroup) app.screen().findViewById(listId);
		View item = list.getChildAt(position);
		// getLeft and getRight are relative to the list, so x is the item's centre in the list's
		// coordinates. For example, an item from 200 to 300 gives x 250. y is half the item's
		// height.
		float x = (item.getLeft() + item.getRight()) / 2f, y = item.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// A DOWN and an UP at the same point 50 ms apart make a plain tap, well short of a long
		// press.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Runs the work the tap posted to the main looper before the caller waits on its result.
		app.idle();
	}
}
