/*
 * Controls a camera scan screen. viewDidLoad finds the content text and the camera preview frame.
 * createZbarView then hands that frame to the activity's camera, so it needs viewDidLoad to have
 * run first, since preview is null until then. The warning dialog, viewWillDisAppear and back
 * navigation restart or stop that camera through the activity.
 */
package com.zbar;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selvador.community.AppActivity;
import com.selvador.community.R;
import com.selvador.community.utils.Common;
import com.zaltevio.object.ViewController;

public class ZbarViewController extends ViewController {	
	protected FrameLayout preview;
	protected TextView scanContent;
	
	public ZbarViewController(AppActivity activity, int view_id) {
		super(activity, view_id);		
	}
	
	/**
	 * The base version only prints the data to standard output.
	 */
	public void respnoseResult(String data){
		System.out.println("data: " + data);
	}
	
	public void createZbarView(){
		activity.setCameraToView(this, preview);
	}
	
	public void showNotFoundDialog(String msg){								
		AlertDialog.Builder ad = new AlertDialog.Builder(getActivity());
	    ad.setTitle(Common.getContentByKey("WARNING"));
	    ad.setMessage(msg);
	    // The close button restarts the camera before it cancels the dialog.
	    ad.setNegativeButton(Common.getContentByKey("CLOSE"), new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int id) {	            	
	        	activity.restartCamera();
	            dialog.cancel();
	        }
	    });
	    ad.show();		
	}

	@Override
	public void viewDidLoad() {
		// leftMenuBtn comes from ViewController and is made visible on this screen.
		leftMenuBtn.setVisibility(View.VISIBLE);
		scanContent = (TextView)view.findViewById(R.id.content);
		
		preview = (FrameLayout)view.findViewById(R.id.cameraPreview);		
		setLang();
	}
	
	@Override
	protected void setLang(){
		
	}

	@Override
	public Boolean viewWillAppear() {
		setLang();				
		return null;
	}

	@Override
	public Boolean viewWillDisAppear() {
		// Restarts the camera through the activity whenever this view is about to disappear.
		activity.restartCamera();
		return null;
	}

	@Override
	public void delloc() {

	}
	
	@Override
	public void onBackEvent() {		
		// Shows the tab bar before stopping the camera on back navigation.
		activity.setTabViewStatus(View.VISIBLE);
		activity.stopCamera();
	}
}
