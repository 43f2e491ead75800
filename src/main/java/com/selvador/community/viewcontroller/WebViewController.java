/*
 * Shows a web page inside the app. viewDidLoad sets up a WebView with JavaScript and wide-viewport
 * layout, and setContent then sets the title and loads a URL. setContent needs viewDidLoad to have
 * run first, since it uses contentWV.
 */
package com.selvador.community.viewcontroller;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selvador.community.AppActivity;
import com.selvador.community.R;
import com.zaltevio.object.ViewController;

public class WebViewController extends ViewController
{
	private WebView contentWV;

	public WebViewController(AppActivity context, int layoutId)
	{
		super(context, layoutId);
	}

	@Override
	public void viewDidLoad()
	{
		leftMenuBtn.setVisibility(View.VISIBLE);
		rightMenuBtn.setVisibility(View.GONE);

    	
    	contentWV=(WebView) view.findViewById(R.id.content_wv);
    	// Setting a client that returns the default keeps link navigation inside this WebView
    	// instead of passing it to another app.
    	contentWV.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        contentWV.getSettings().setLoadWithOverviewMode(true);
        contentWV.getSettings().setUseWideViewPort(true);
        contentWV.getSettings().setJavaScriptEnabled(true);
    	
	}
	
	@Override
	protected void setLang()
	{

	}
	
	/**
	 * content is loaded as a URL, not as HTML markup.
	 */
	public void setContent(String title, String content)
	{
		setTitle(title);
		contentWV.loadUrl(null);            
        contentWV.loadUrl(content);
	}
	
	@Override
	public Boolean viewWillAppear() 
	{
		setLang();
		return null;
	}
	
	@Override
	public Boolean viewWillDisAppear() 
	{
		
		return null;
	}
	
	@Override
	public void delloc()
	{
        
	}
}
