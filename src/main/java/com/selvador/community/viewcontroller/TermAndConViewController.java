/*
 * Shows the terms and conditions page in a WebView, setting the localized title and reloading the
 * page on each appearance.
 */
package com.selvador.community.viewcontroller;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selvador.community.AppActivity;
import com.selvador.community.R;
import com.selvador.community.utils.Common;
import com.zaltevio.object.ViewController;

public class TermAndConViewController  extends ViewController { 
		
	private WebView termAndConWV;

    
	public TermAndConViewController(AppActivity activity, int intRID) {
        super(activity, intRID);
	}
		
	/******* Base **********/
	
	public void viewDidLoad() {
		leftMenuBtn.setVisibility(View.VISIBLE);
		rightMenuBtn.setVisibility(View.GONE);
		
		
		termAndConWV = (WebView) view.findViewById(R.id.content_wv);
		
		// Because a WebViewClient is set and the overridden method returns the default false,
		// links followed in the page load inside this WebView instead of being handed to an
		// external browser.
		termAndConWV.setWebViewClient(new WebViewClient() {
		    @Override
			public boolean shouldOverrideUrlLoading(WebView view, String url){
		        return super.shouldOverrideUrlLoading(view, url);
		    }
		});
		
		// Together these two settings lay the page out on a wide viewport and zoom out so that its
		// full width fits the screen.
		termAndConWV.getSettings().setLoadWithOverviewMode(true);
		termAndConWV.getSettings().setUseWideViewPort(true);
		
		
	}

	
	@Override
	protected void setLang(){
		setTitle(Common.getContentByKey("TERM_AND_CON"));
		
	}	
	    
	@Override
    public Boolean viewWillAppear(){
    	setLang();
    	
    	// Loading here rather than in viewDidLoad fetches the page again each time the screen is
    	// shown.
    	termAndConWV.loadUrl("http://www.community-app.example/tnc.html");
    	
    	return null;
		
	}
	    
	@Override
	public Boolean viewWillDisAppear(){
		
		return null;
	}
		
	
	@Override
	public void delloc() {

	}
	 
}
