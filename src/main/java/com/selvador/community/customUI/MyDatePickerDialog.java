/*
 * Date picker dialog that hands the chosen date to a listener as strings, along with a view given
 * at construction. The view and listener sit in static fields, so each new dialog replaces them
 * for every instance, and a date set on an older dialog is reported to the newest listener and
 * view.
 */
package com.selvador.community.customUI;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

public class MyDatePickerDialog extends DatePickerDialog{
	private static View subView;
	private static DatePickerListener datePickListener;
	public MyDatePickerDialog(Context context, int year,int month,int day, View view, DatePickerListener pickListener) {
		super(context, new OnDateSetListener(){
			public void onDateSet(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {
				MyDatePickerDialog.onDateSet(view, year, monthOfYear, dayOfMonth);

			}

		},year,month,day);
		subView = view;
		datePickListener = pickListener;
		
	}
	
	private static void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
		// monthOfYear is zero-based, so January arrives as 0 and is sent as "1"; none of the
		// values are zero-padded.
		datePickListener.datePickerEvent(year + "", (monthOfYear+1) + "", dayOfMonth + "",subView);
	}

	public interface DatePickerListener{
		public void datePickerEvent(String year,String month,String day,View view);
	}
	
}
