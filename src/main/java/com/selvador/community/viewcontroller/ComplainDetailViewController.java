/*
 * Shows one complaint record as a read-only form. setData clears the content layout and rebuilds
 * it from a table of rows, each giving a cell kind, a localized caption and a value. One-line rows
 * use FormTextField, and the complaint content uses FormTextArea. The two flag fields are turned
 * into localized words before display. The screen sends no requests and handles no buttons;
 * response only hides the waiting indicator.
 */
package com.selvador.community.viewcontroller;

import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.selvador.community.AppActivity;
import com.selvador.community.R;
import com.selvador.community.customUI.FormTextArea;
import com.selvador.community.customUI.FormTextField;
import com.selvador.community.utils.Common;
import com.selvador.community.utils.NSLog;
import com.zaltevio.object.ViewController;

import org.json.JSONObject;

public class ComplainDetailViewController extends ViewController implements AdapterView.OnItemClickListener
{
	/**
	 * Container that each setData call rebuilds.
	 */
	private LinearLayout contentlLayout;
	private JSONObject dataObj;
	
	private DisplayMetrics metrics;
	
	public ComplainDetailViewController(AppActivity context, int layoutID)
	{
		super(context, layoutID);
	}

	public void viewDidLoad()
	{
		metrics = new DisplayMetrics();
		leftMenuBtn.setVisibility(View.VISIBLE);
		rightMenuBtn.setVisibility(View.GONE);
		
		contentlLayout = (LinearLayout)view.findViewById(R.id.content_llayout);
		
	}

	protected void setLang()
	{
		setTitle(Common.getContentByKey("SERVICE_3"));
	}

	public void setData(JSONObject obj)
	{
		try
		{
			dataObj = obj;
			
			// Cleared first, so a second setData call replaces the rows instead of adding to them.
			contentlLayout.removeAllViews();
			
			// IsResolved 1 picks COMPLAIN_OPTION_3 and any other number picks COMPLAIN_OPTION_2;
			// for example, 0 shows option 2.
			int isResolved = obj.getInt("IsResolved");
			String styleSt = Common.getContentByKey("COMPLAIN_OPTION_2");
			if(isResolved == 1)
				styleSt = Common.getContentByKey("COMPLAIN_OPTION_3");
			
			// IsRecommend 1 picks COMPLAIN_OPTION_1; any other number picks COMPLAIN_OPTION_0.
			int isRecommend = obj.getInt("IsRecommend");
			String recommendSt = Common.getContentByKey("COMPLAIN_OPTION_0");
			if(isRecommend == 1)
				recommendSt = Common.getContentByKey("COMPLAIN_OPTION_1");
			
			// Each row is {kind, caption, value}. Every value is read before any cell is added, so
			// a missing key throws here and leaves the layout empty.
			String data[][] = {
					{"0", Common.getContentByKey("COMPLAIN_1"), obj.getString("RoomNo")},
					{"0", Common.getContentByKey("COMPLAIN_2"), obj.getString("Type")},
					{"0", Common.getContentByKey("COMPLAIN_3"), recommendSt},
					{"0", Common.getContentByKey("COMPLAIN_4"), obj.getString("Contacter")},
					{"0", Common.getContentByKey("COMPLAIN_5"), obj.getString("Tel")},
					{"0", Common.getContentByKey("COMPLAIN_9"), styleSt},
					{"0", Common.getContentByKey("COMPLAIN_8"), obj.getString("FrontMan")},
					{"1", Common.getContentByKey("COMPLAIN_6"), obj.getString("Content")},
					};
			
			for(int i=0; i<data.length; i++)
			{
				String[] record = data[i];
				NSLog.print("record[0]: "+record[0]);
				
				// Kind "0" gives a one-line field and "1" a text area; a row of any other kind
				// would be skipped.
				if(record[0].equals("0"))
				{
					NSLog.print("Add to Layout 0");
					FormTextField cell = new FormTextField(activity);
					// The caption and value go into the cell, with the value drawn in black.
					cell.setAnswer(record[1], record[2], Color.BLACK);
					contentlLayout.addView(cell);
				}
				else if(record[0].equals("1"))
				{
					NSLog.print("Add to Layout 1");
					FormTextArea cell = new FormTextArea(activity);
					cell.setAnswer(record[1], record[2], Color.BLACK);
					contentlLayout.addView(cell);
				}
			}
		}
		catch (Exception e)
		{
			NSLog.print("setData Error: "+ e);
		}
	}
	
	// ===================
	// request callback
	// ===================
	protected void response(JSONObject jsonData)
	{
		// Hides any waiting indicator; replies need no other handling here.
		activity.hideWaiting();
	}

	public void buttonEvent(View sender)
	{

	}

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
		try
		{
			NSLog.print("onItemClick");
			View currentView = activity.viewFlipper.getCurrentView();
			// Acts only while this view is the flipper's current view.
			if (currentView == this.getView())
			{
			}
		}
		catch (Exception e)
		{
			NSLog.print("onItemClick Error: " + e);
		}
	}

}
