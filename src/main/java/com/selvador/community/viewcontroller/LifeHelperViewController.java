/*
 * Sets up a screen with both header menu buttons hidden and, each time it appears, a localized
 * title. Its item-click handler does nothing beyond returning early when another view is showing.
 */
package com.selvador.community.viewcontroller;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;

import com.selvador.community.AppActivity;
import com.selvador.community.utils.Common;
import com.selvador.community.utils.NSLog;
import com.zaltevio.object.ViewController;

public class LifeHelperViewController extends ViewController implements AdapterView.OnItemClickListener{
	private DisplayMetrics metrics;
	
	public LifeHelperViewController(AppActivity activity, int _layoutID) {
		super(activity, _layoutID);
	}	

	@Override
	public void viewDidLoad() {
		metrics = new DisplayMetrics();
		
		leftMenuBtn.setVisibility(View.GONE);
		rightMenuBtn.setVisibility(View.GONE);		
	}	
	
	@Override
	protected void setLang() {
		setTitle(Common.getContentByKey("TAB_3"));
	}
	
	@Override
	public void delloc() {
		
	}

	@Override
	public void buttonEvent(View sender) {
		
	}
	
	@Override
	public Boolean viewWillAppear() {
		setLang();
		return null;
	}

	@Override
	public Boolean viewWillDisAppear() {
		return null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {			
			// Compares against the flipper's current view, so clicks that arrive while another
			// screen is showing are dropped.
			if ( activity.viewFlipper.getCurrentView() != getView()){
				return;
			}

		} catch (Exception e) {
			NSLog.print("onItemClick Error: " + e);
		}
	}
}
