/*
 * A menu of nine charge categories, each shown as a button with a localized caption. viewDidLoad
 * binds the buttons and captions and registers this controller for their clicks, and setLang fills
 * the captions each time the view appears. In buttonEvent, only the third button opens a screen: a
 * ManagementFeeViewController built on the charge layout and pushed onto the activity. Clicks
 * count only while this view is the flipper's current view.
 */
package com.selvador.community.viewcontroller;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.selvador.community.AppActivity;
import com.selvador.community.R;
import com.selvador.community.utils.Common;
import com.zaltevio.object.ViewController;

public class ChargeFeeViewController extends ViewController implements AdapterView.OnItemClickListener
{
	/**
	 * Buttons and captions are paired by number: chargeBtnN sits with chargeTvN, and that caption
	 * comes from key CHARGE_N.
	 */
	private Button chargeBtn1, chargeBtn2, chargeBtn3, chargeBtn4, chargeBtn5, chargeBtn6, chargeBtn7, chargeBtn8, chargeBtn9;
	private TextView chargeTv1, chargeTv2, chargeTv3, chargeTv4, chargeTv5, chargeTv6, chargeTv7, chargeTv8, chargeTv9;
	private DisplayMetrics metrics;
	/**
	 * Holds the fee controller pushed last; each tap on the third button replaces it with a new
	 * instance.
	 */
	ManagementFeeViewController manFeeViewCon;
	
	public ChargeFeeViewController(AppActivity context, int layoutID)
	{
		super(context, layoutID);
	}

	public void viewDidLoad()
	{
		metrics = new DisplayMetrics();
		// Both menu buttons are hidden on this menu screen.
		leftMenuBtn.setVisibility(View.GONE);
		rightMenuBtn.setVisibility(View.GONE);
		
		chargeBtn1 = (Button) view.findViewById(R.id.charge1);
		chargeBtn1.setOnClickListener(this);
		chargeBtn2 = (Button) view.findViewById(R.id.charge2);
		chargeBtn2.setOnClickListener(this);
		chargeBtn3 = (Button) view.findViewById(R.id.charge3);
		chargeBtn3.setOnClickListener(this);
		chargeBtn4 = (Button) view.findViewById(R.id.charge4);
		chargeBtn4.setOnClickListener(this);
		chargeBtn5 = (Button) view.findViewById(R.id.charge5);
		chargeBtn5.setOnClickListener(this);
		chargeBtn6 = (Button) view.findViewById(R.id.charge6);
		chargeBtn6.setOnClickListener(this);
		chargeBtn7 = (Button) view.findViewById(R.id.charge7);
		chargeBtn7.setOnClickListener(this);
		chargeBtn8 = (Button) view.findViewById(R.id.charge8);
		chargeBtn8.setOnClickListener(this);
		chargeBtn9 = (Button) view.findViewById(R.id.charge9);
		chargeBtn9.setOnClickListener(this);
		
		chargeTv1 = (TextView) view.findViewById(R.id.title1);
		chargeTv2 = (TextView) view.findViewById(R.id.title2);
		chargeTv3 = (TextView) view.findViewById(R.id.title3);
		chargeTv4 = (TextView) view.findViewById(R.id.title4);
		chargeTv5 = (TextView) view.findViewById(R.id.title5);
		chargeTv6 = (TextView) view.findViewById(R.id.title6);
		chargeTv7 = (TextView) view.findViewById(R.id.title7);
		chargeTv8 = (TextView) view.findViewById(R.id.title8);
		chargeTv9 = (TextView) view.findViewById(R.id.title9);
	}

	protected void setLang()
	{
		setTitle(Common.getContentByKey("TAB_1"));
		chargeTv1.setText(Common.getContentByKey("CHARGE_1"));
		chargeTv2.setText(Common.getContentByKey("CHARGE_2"));
		chargeTv3.setText(Common.getContentByKey("CHARGE_3"));
		chargeTv4.setText(Common.getContentByKey("CHARGE_4"));
		chargeTv5.setText(Common.getContentByKey("CHARGE_5"));
		chargeTv6.setText(Common.getContentByKey("CHARGE_6"));
		chargeTv7.setText(Common.getContentByKey("CHARGE_7"));
		chargeTv8.setText(Common.getContentByKey("CHARGE_8"));
		chargeTv9.setText(Common.getContentByKey("CHARGE_9"));
	}

	public void buttonEvent(View sender)
	{
		View currentView = activity.viewFlipper.getCurrentView();
		// Taps count only while this controller's view is the flipper's current view, so a click
		// arriving while another screen is on top does nothing.
		if (currentView == this.getView())
		{
			if (sender == chargeBtn3)
			{
				// A new controller is built and pushed on every tap, so repeated taps create
				// separate instances.
				manFeeViewCon = new ManagementFeeViewController(activity, R.layout.charge_view_controller);
				activity.pushView(manFeeViewCon);
			}
		}
	}

	/**
	 * Captions are refreshed each time the view appears, so a language change shows on return; the
	 * result is always null.
	 */
	public Boolean viewWillAppear()
	{
		this.setLang();
		return null;
	}

	public Boolean viewWillDisAppear()
	{
		return null;
	}

	public void delloc()
	{
		return;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
	}

}
