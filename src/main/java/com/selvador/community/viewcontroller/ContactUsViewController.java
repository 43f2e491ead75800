/*
 * Contact screen. Tapping the mail label opens a chooser for a send intent to a fixed address, and
 * tapping the phone label starts a call to a fixed number.
 */
package com.selvador.community.viewcontroller;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.selvador.community.AppActivity;
import com.selvador.community.R;
import com.selvador.community.utils.Common;
import com.zaltevio.object.ViewController;

public class ContactUsViewController extends ViewController{
	
	public	TextView 	mailTv,
						telTv;

	public ContactUsViewController(AppActivity activity, int layout) {
		super(activity, layout);
	}
	
	@Override
	public void viewDidLoad() {
		leftMenuBtn.setVisibility(View.VISIBLE);
		rightMenuBtn.setVisibility(View.VISIBLE);
		mailTv = (TextView)view.findViewById(R.id.mail_tv);
		mailTv.setOnClickListener(this);
		telTv = (TextView)view.findViewById(R.id.tel_tv);
		telTv.setOnClickListener(this);
	}	
	
	@Override
	protected void setLang(){
		setTitle(Common.getContentByKey("CONTACT_US"));
	
	}
	
	@Override
	public void buttonEvent(View sender){
		if(sender == mailTv){
			Intent intent = new Intent(Intent.ACTION_SEND);  
			intent.setType("plain/text");  
			intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@company.example"});  
			intent.putExtra(Intent.EXTRA_SUBJECT, "");  
			intent.putExtra(Intent.EXTRA_TEXT, "");  
			activity.startActivity(Intent.createChooser(intent, "電郵"));  
		}else if(sender == telTv){
			// ACTION_CALL places the call directly instead of opening the dialer; Android requires
			// the CALL_PHONE permission for it, and startActivity throws SecurityException without
			// it.
			Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+"+85200000000"));
			activity.startActivity(callIntent);		
		}
	}
	
	@Override
	public Boolean viewWillAppear(){
		// setLang here only sets the title.
		setLang();
		return null;
	}
	
	@Override
	public Boolean viewWillDisAppear(){

		return null;
	}
	
	@Override
	public void delloc(){
		
	}

}
