/*
 * Base class for a screen: the constructor inflates the layout, wires the optional left and right
 * menu buttons, both starting hidden, to onClick, builds one shared HTTP response handler and
 * finally calls viewDidLoad. Requests made through requestByURL report to that handler, which
 * decrypts the reply, parses it as JSON and either passes it to response() or shows a message.
 * Subclasses supply the lifecycle methods and override response, buttonEvent and
 * goToSettingViewCon as needed. retryConnect repeats the last GET request.
 */
package com.zaltevio.object;

import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvador.community.AppActivity;
import com.selvador.community.R;
import com.selvador.community.utils.Common;
import com.selvador.community.utils.Constant;
import com.selvador.community.utils.NSLog;

import org.json.JSONObject;

import x.lib.AsyncHttpClient;
import x.lib.AsyncHttpResponse;
import x.type.HttpParams;

public abstract class ViewController implements View.OnClickListener{
	
	protected View view = null;
	/**
	 * When true, every parsed reply goes to response() regardless of responseStatus.
	 */
	protected boolean isZbarClass = false;
	protected AppActivity activity;
	public Button leftMenuBtn;
	public Button rightMenuBtn;
	private RelativeLayout menuLayout;
	public AsyncHttpResponse httpResponoseHandler;
	public boolean isChoiced;
	/**
	 * Set only by the GET overload of requestByURL; retryConnect replays it.
	 */
	private String lastRequest;
		
	public ViewController(AppActivity activity,int id) {
		this.activity = activity;
		view = View.inflate(this.activity, id, null);
		leftMenuBtn = (Button) view.findViewById(R.id.left_menu_btn);
		if(leftMenuBtn!=null)
		{
			leftMenuBtn.setOnClickListener(this);
			leftMenuBtn.setVisibility(View.INVISIBLE);
		}
		
		rightMenuBtn = (Button) view.findViewById(R.id.right_menu_btn);
		if(rightMenuBtn!=null)
		{
			rightMenuBtn.setOnClickListener(this);
			rightMenuBtn.setVisibility(View.INVISIBLE);
		}
		menuLayout = (RelativeLayout)view.findViewById(R.id.menu_layout);
		isZbarClass = false;
		httpResponoseHandler = new AsyncHttpResponse() {
			@Override
			public void onSend() {

			}
			@Override
			public void onSuccess(Object response) {
				// The waiting indicator is hidden before parsing, so it is already down whichever
				// branch follows.
				ViewController.this.activity.hideWaiting();
				try{
					String respnoseString = Common.getAESDecrySt(response.toString());
					NSLog.print("respnoseString: "+respnoseString);
					if(response==null || respnoseString.length()==0)
					{
						showErrorDialog(Common.getContentByKey("ERROR_RESPONSE"));
					}
					else
					{
							
						JSONObject jsonData = new JSONObject(respnoseString);
						// getString throws when either key is missing, which lands in the catch
						// below and shows the generic error.
						String respnoseStatus = jsonData.getString("responseStatus");
						String responseMsg = jsonData.getString("responseMsg");
						NSLog.print("respnoseStatus: "+respnoseStatus);
						if(isZbarClass)
						{
							response(jsonData);
						}
						else
						{
							// Status "0" sends the reply to response(); any other status only
							// shows responseMsg, e.g. status "1" with a message displays that
							// message and response() is not called.
							if (respnoseStatus.equals("0"))
							{
								NSLog.print("response");
								response(jsonData);
							}else
							{
								NSLog.print("showaSuccessDialog");
								showaSuccessDialog(responseMsg);
							}
						}
					
						
					}
					
				}catch(Exception e){
					// This also catches exceptions thrown from a subclass's response(), which then
					// show the generic error.
					System.out.println("Error: "+e);
					showErrorDialog(Common.getContentByKey("ERROR_RESPONSE"));
				}
			
			}

			@Override
			public void onFailure(int responseCode, String responseMessage) {
				
				System.out.println("onFailure: responseCode"+responseCode+" responseMessage:"+responseMessage);
				showErrorDialog(Common.getContentByKey("ERROR_RESPONSE"));
				ViewController.this.activity.hideWaiting();
			}

			@Override
			public void onFailure() 
			{
				System.out.println("onFailure()");
				showErrorDialog(Common.getContentByKey("ERROR_RESPONSE"));
				ViewController.this.activity.hideWaiting();
				
			}

			@Override
			public void onFinish() 
			{
				
			}

		};
		
		isChoiced = false;
		// Runs before the subclass constructor body and its field initializers, so viewDidLoad
		// cannot rely on subclass fields set there.
		viewDidLoad();
	}
	
	protected abstract void setLang();
	public abstract Boolean viewWillAppear();
	public abstract Boolean viewWillDisAppear();
	public abstract void viewDidLoad();
	public abstract void delloc();
	
	protected void setTitle(String title) {
		TextView titleView = (TextView) view.findViewById(R.id.title);
		System.out.println("titleView: "+titleView);
		if (titleView != null) {
			titleView.setText(title);
		}
	}
	protected void showErrorDialog(String msg)
	{
			Common.getErrorAlertDialog("", msg, this);
			activity.hideWaiting();
	}
	protected void showaSuccessDialog(String msg)
	{
		Common.getSuccessAlertDialog("", msg, activity);
		activity.hideWaiting();
	}
	protected void showaCutDialog(String title,String msg)
	{
		Common.getSuccessAlertDialog(title, msg, activity);
		activity.hideWaiting();
	}
	/** Request fields are joined with '=', so a typed text holding one would shift the fields after it: it is refused with a message. */
	protected boolean hasSeparator(CharSequence... texts)
	{
		for (CharSequence text : texts)
		{
			if (text.toString().indexOf('=') >= 0)
			{
				showaSuccessDialog(Common.getContentByKey("ERROR_SEPARATOR"));
				return true;
			}
		}
		return false;
	}
	protected void requestByURL(String requestURL,JSONObject obj)
	{
		// This POST overload does not record lastRequest, so retryConnect cannot repeat it.
		AsyncHttpClient client = new AsyncHttpClient(Constant.TIME_OUT);
		try{
			HttpParams httpParams = new HttpParams();
			httpParams.setParam("Accept", "application/json; charset=utf-8");
			httpParams.setParam("Content-type", "application/json; charset=utf-8");
			client.post(requestURL,obj, httpResponoseHandler);
		}catch(Exception e){
			
		}
	}
	protected void requestByURL(String requestURL)
	{
		String currentLang = activity.currentLang;
		this.lastRequest = requestURL;
		System.out.println("lastRequest: "+lastRequest);
		HttpParams httpParams = new HttpParams();
		httpParams.setParam("Accept", "application/json; charset=utf-8");
		httpParams.setParam("Content-type", "application/json; charset=utf-8");
		AsyncHttpClient client = new AsyncHttpClient(Constant.TIME_OUT);
		client.get(requestURL,null, httpParams, httpResponoseHandler);
		// Keep the soft keyboard hidden
		AppActivity.appActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
	}
	protected void response(JSONObject jsonData)
	{
		
	}
	public void removeView()
	{
		delloc();
	}
	public View getView()
	{
		return view;
	}
	public int dpToPixels(int dp)
	{
	    // Converts dp to pixels for the activity's display density, truncated: 10 dp at density
	    // 1.5 gives 15.
	    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.activity.getResources().getDisplayMetrics());
	}
	@Override
	public void onClick(View v) 
	{
		
		try
		{
			// The left button runs the back hook before popping the screen; clicks on any other
			// view besides the two menu buttons reach buttonEvent.
			if(v==leftMenuBtn)
			{
				onBackEvent();
				activity.popView();
			}
			else
			if(v==rightMenuBtn)
			{
				goToSettingViewCon();
			}
			else
			{
				buttonEvent(v);
			}
			
		}
		catch(Exception e)
		{
			
		}
	}
	public void goToSettingViewCon()
	{
		
	}
	/**
	 * The default back hook stops the camera; an override that does not call super skips this.
	 */
	public void onBackEvent()
	{
		// Stop Camera 
		activity.stopCamera();
	}
	public void buttonEvent(View v)
	{
		
	}
	public void respnose(int tagIndex,String resultString)
	{
		
	}
	public AppActivity getActivity()
	{
		return this.activity;
	}
	public void reset()
	{
		
	}
	/**
	 * Shows the waiting indicator, which the shared handler hides again on success or failure.
	 */
	public void retryConnect(){
		activity.showWaiting();
		requestByURL(lastRequest);
	}
}
