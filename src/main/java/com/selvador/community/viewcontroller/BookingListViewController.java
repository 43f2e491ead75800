/*
 * Shows the user's appointments and lets a row be cancelled after confirmation, or a new booking
 * be started from the right button. Every appearance resets the labels and requests the list, and
 * a cancel reply requests it again. A list reply builds a MyAppointmentDetailAdapater whose row
 * buttons report to this controller's onClick, carrying the appointment id as their tag.
 */
package com.selvador.community.viewcontroller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.selvador.community.AppActivity;
import com.selvador.community.R;
import com.selvador.community.adapter.MyAppointmentDetailAdapater;
import com.selvador.community.utils.Common;
import com.selvador.community.utils.Constant;
import com.selvador.community.utils.NSLog;
import com.zaltevio.object.ViewController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's appointments; the delete button of a row cancels it, the right button books anew.
 */
public class BookingListViewController extends ViewController {
	private MyAppointmentDetailAdapater adapater;
	private ListView listView;
	/**
	 * Kept as a field because the dialog's YES listener reads it later, after onClick has
	 * returned.
	 */
	private String cancelId;
	private BookingViewController bookingViewCon;

	public BookingListViewController(AppActivity activity, int layout) {
		super(activity, layout);
	}

	@Override
	protected void setLang() {
		setTitle(Common.getContentByKey("SERVICE_5"));
		rightMenuBtn.setText(Common.getContentByKey("ADD_BUTTON"));
	}

	public void requestGetAppointmentList() {
		activity.showWaiting();
		try {
			requestByURL(Constant.REQUEST_HOST + "?encryptst="
					+ Common.getAESEncrySt("GetAppointmentList=" + activity.userObj.getString("User_App_Name")));
		} catch (Exception ex) {
		}
	}

	public void requestCancelAppointment(String id) {
		activity.showWaiting();
		requestByURL(Constant.REQUEST_HOST + "?encryptst=" + Common.getAESEncrySt("CancelAppointment=" + id));
	}

	@Override
	protected void response(JSONObject jsonData) {
		activity.hideWaiting();
		try {
			String action = jsonData.get("responseType").toString();
			if (action.equals("GetAppointmentList")) {
				JSONArray dataList = new JSONArray();
				// A reply without a data array shows an empty list instead of keeping the old
				// rows.
				try { dataList = jsonData.getJSONArray("data"); } catch (JSONException ex) {}
				adapater = new MyAppointmentDetailAdapater(activity, dataList);
				adapater.setOnClickEvent(this);
				listView.setAdapter(adapater);
			} else if (action.equals("CancelAppointment")) {
				// Reloads from the server rather than removing the row locally, so the list
				// matches the server.
				requestGetAppointmentList();
			}
		} catch (Exception e) {
			NSLog.print("response Error: " + e);
		}
	}

	@Override
	public void onClick(View sender) {
		// Any sender other than the two menu buttons is taken to be a row's delete button; its tag
		// must hold the appointment id, or toString throws.
		if (sender == leftMenuBtn) {
			activity.popView();
		} else if (sender == rightMenuBtn) {
			bookingViewCon = new BookingViewController(activity, R.layout.booking_view_controller);
			activity.pushView(bookingViewCon);
		} else {
			cancelId = sender.getTag().toString();
			AlertDialog.Builder ad = new AlertDialog.Builder(activity);
			ad.setTitle(Common.getContentByKey("WARNING"));
			ad.setMessage(Common.getContentByKey("WARNING_DELETE_RECORD"));
			ad.setPositiveButton(Common.getContentByKey("YES"), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					requestCancelAppointment(cancelId);
				}
			});
			ad.setNegativeButton(Common.getContentByKey("NO"), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			ad.show();
		}
	}

	@Override
	public void viewDidLoad() {
		leftMenuBtn.setVisibility(View.VISIBLE);
		rightMenuBtn.setVisibility(View.VISIBLE);
		setLang();
		listView = (ListView) view.findViewById(R.id.list_view);
	}

	@Override
	public Boolean viewWillAppear() {
		setLang();
		// Reloads on every appearance, so a booking made on the pushed screen shows up after
		// returning.
		requestGetAppointmentList();
		return null;
	}

	@Override
	public Boolean viewWillDisAppear() {
		requestGetAppointmentList();
		return null;
	}

	@Override
	public void delloc() {
	}
}
