/*
 * A reusable picker screen with two modes: a free-text editor or a list of items. The caller
 * passes a listener to the constructor, and one of the two setData overloads chooses which panel
 * is visible. In both modes the choice is reported back through onItemSelected, then the keyboard
 * is hidden and this screen is popped. In text mode the listener receives the EditText as the
 * view, so the caller reads the entered text from it. setData uses the views found in viewDidLoad,
 * so it must run after that.
 */
package com.selvador.community.viewcontroller;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.selvador.community.AppActivity;
import com.selvador.community.R;
import com.selvador.community.adapter.ContentAdapater;
import com.selvador.community.utils.Common;
import com.selvador.community.utils.NSLog;
import com.zaltevio.object.ViewController;

import java.util.ArrayList;

public class SelectViewController  extends ViewController implements AdapterView.OnItemClickListener  {
		
	private ListView listView;
	private LinearLayout textAreaLLayout;
	private EditText contentEt;
	
	private Button submitBtn;
	
	private ContentAdapater adapter;
	/**
	 * Raw list kept only to hand to the adapter built in the list-mode setData.
	 */
	private ArrayList itemArray;
	
	private OnItemClickListener onItemClickListener;
	
	public interface OnItemClickListener {
		void onItemSelected(AdapterView<?> parent, View view, int position, long id);
	}	
     
	/**
	 * With a null listener, both callbacks throw inside their try blocks before popView, so the
	 * screen stays open.
	 */
	public SelectViewController(AppActivity activity, int intRID, OnItemClickListener paramOnItemClickListener) {
        super(activity, intRID);
        onItemClickListener = paramOnItemClickListener;
        
	}
		
	/******* Base **********/
	
	public void viewDidLoad() {
		leftMenuBtn.setVisibility(View.VISIBLE);
		rightMenuBtn.setVisibility(View.GONE);
		
		listView = (ListView) view.findViewById(R.id.list_view);
		listView.setItemsCanFocus(true);
		listView.setTextFilterEnabled(true);
		listView.setOnItemClickListener(this);
		
		textAreaLLayout = (LinearLayout) view.findViewById(R.id.textarea_ll);
		contentEt = (EditText) view.findViewById(R.id.content_et);
		
		submitBtn = (Button) view.findViewById(R.id.submit_btn);
		submitBtn.setOnClickListener(this);

	}


	@Override
	protected void setLang(){
		submitBtn.setText(Common.getContentByKey("CONFIRM_BUTTON"));
	}
	
	
	public void setData(String paramTitle, String paramContentSt, int paramInputType) {
		
		activity.hideKeyborad(); // hide first
		
		setTitle(paramTitle);
		
		// Text mode: the list is hidden and the text area shown, which is the reverse of the
		// list-mode overload.
		listView.setVisibility(View.GONE);
		textAreaLLayout.setVisibility(View.VISIBLE);
		contentEt.setText(paramContentSt);
		contentEt.setInputType(paramInputType);
				
	}

	public void setData(String paramTitle, ArrayList paramItemArray) {
		
		activity.hideKeyborad(); // hide first
		
		setTitle(paramTitle);
		
		listView.setVisibility(View.VISIBLE);
		textAreaLLayout.setVisibility(View.GONE);
		
		itemArray = paramItemArray;
		
		// A fresh adapter on each call replaces whatever list was shown before.
		adapter = new ContentAdapater(activity, itemArray);
		listView.setAdapter(adapter);
	}
	
	@Override
    public Boolean viewWillAppear(){
    	setLang();
    	
    	return null;
		
	}
	    
    @Override
    public Boolean viewWillDisAppear(){
    	return null;
    }
	
	
	@Override
    public void buttonEvent(View sender) {
		if (submitBtn == sender) {
			try{
				
				// Text mode reports a null parent, the EditText as view, and position and id 0, so
				// the listener can tell this case apart from a list tap. It runs before popView so
				// the field can still be read.
				onItemClickListener.onItemSelected(null, contentEt, 0, 0);
				
				activity.hideKeyborad();
				
				// If the listener throws, the exception is discarded and neither the keyboard hide
				// nor the pop happens.
				activity.popView();
	            
	        }catch(Exception e){
	            
            }
		}
	}
	
	@Override
	public void delloc() {

	}
	
	/******* Other Functions **********/


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try{
			activity.hideKeyborad();
			
			// The listener runs before popView so it sees the tapped row while this screen is
			// still on the stack.
			onItemClickListener.onItemSelected(parent, view, position, id);

			activity.popView();

		}catch(Exception e){

			NSLog.print("onItemClick Error: "+e);

		}		
	}
	
}
