/*
 * Hosts every screen of the app inside one ViewFlipper and switches between view controllers, plus
 * the camera barcode scanner, location tracking, Facebook profile data, push registration and
 * photo picking. onCreate prepares the window, language and location, then a worker thread posts
 * to MainHandler so that init runs on the main thread about 100 ms later; init builds the
 * controllers, tabs and HTTP callbacks and ends with a logo animation that opens the login screen.
 * Tab switches replace the flipper's children, while pushView and popView stack screens and keep
 * viewHistoryList for back handling. The scanner chain runs setCameraToView, then ZBarHandler,
 * then previewCb, which hands decoded text to zbarViewCon. onPause and onResume close and reopen
 * that chain. The static appActivity lets callbacks and other classes reach the live instance.
 */
package com.selvador.community;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.ecs.android.facebook.Sample.FacebookConnector;
import com.selvador.community.utils.Common;
import com.selvador.community.utils.Constant;
import com.selvador.community.utils.ImageManager;
import com.selvador.community.utils.NSLog;
import com.selvador.community.viewcontroller.BookingViewController;
import com.selvador.community.viewcontroller.ChargeFeeViewController;
import com.selvador.community.viewcontroller.ContactUsViewController;
import com.selvador.community.viewcontroller.LoginViewController;
import com.selvador.community.viewcontroller.NewsViewController;
import com.selvador.community.viewcontroller.ScanQponViewController;
import com.selvador.community.viewcontroller.ScanRedeemCodeViewController;
import com.selvador.community.viewcontroller.ServiceViewController;
import com.selvador.community.viewcontroller.SettingViewController;
import com.selvador.community.viewcontroller.TermAndConViewController;
import com.selvador.community.viewcontroller.UserProfileViewController;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.zaltevio.iphone.Itab;
import com.zaltevio.iphone.TabMember;
import com.zaltevio.object.FlipperAnimation;
import com.zaltevio.object.ViewController;
import com.zbar.CameraPreview;
import com.zbar.ZbarViewController;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Random;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import x.lib.AsyncHttpClient;
import x.lib.AsyncHttpResponse;
import x.lib.CacheManager;

/**
 * The inner Handler subclasses keep an implicit reference to this activity; the annotation
 * silences the lint warning about that.
 */
@SuppressLint("HandlerLeak")
public class AppActivity extends MapActivity implements DialogInterface.OnClickListener,LocationListener
{
	static {
        // Runs once when the class is first initialized, before any onCreate; if the native
        // library cannot be found, loading the class fails with UnsatisfiedLinkError.
        System.loadLibrary("iconv");
    }
	public static final String TAG = "community";
	public Itab mTabs;
	
	//Views
	public ViewFlipper viewFlipper=null;
	/**
	 * Last view placed by setViewFlipper, or the view that was showing when pushView trimmed the
	 * stack.
	 */
	private View lastView;
	public LoginViewController loginViewCon;
	public SettingViewController settingViewCon;
	public UserProfileViewController userProfileViewCon;
	public NewsViewController newsViewCon; 
	public ScanQponViewController scanQponViewCon; 
	public ScanRedeemCodeViewController scanRedeemCodeViewCon; 
	public ContactUsViewController contactUsViewCon;
	public ChargeFeeViewController chargeViewCon;
	public BookingViewController bookingViewCon;
	public ServiceViewController serviceViewCon;
	public TermAndConViewController termAndConViewCon;
	/**
	 * Controller recorded by isLogin and by the two-argument pushView.
	 */
	public ViewController lastLoginViewCon;
	
	public ImageManager imageManager;
	/**
	 * Read once in onCreate from the default display and not refreshed afterwards.
	 */
	public int screenWidth,screenHeight;
	public Display display;
	public ImageView logoImgView;
	
	/**
	 * Created in onCreate on the main thread, so the message from the startup worker thread makes
	 * init run on the UI thread.
	 */
	private MainHandler handler;
	/**
	 * progressView and isShow work as a pair: showWaiting creates a dialog only while isShow is
	 * false, and isShow is cleared only in hideWaiting.
	 */
	public ProgressDialog progressView;
	
	public String sessionKey;
	public String tokenKey;
	public String myToken;
	public String restaurantId="-1";
	public String departmentId="-1";
	
	//Http request
	public AsyncHttpResponse httpResponoseHandler;
	public CacheManager cacheManager;
	
	public boolean isShow;
	/**
	 * Assigned in onCreate and read by the anonymous callbacks and handlers, which reach the
	 * activity through it.
	 */
	public static AppActivity appActivity;
	public String pplId;
	public String udid;
	public String currentLang;
	
	//Local(gps)
	private LocationManager locationManager;
	/**
	 * myPoint holds microdegrees as GeoPoint needs them, and myLat/myLong hold the raw degrees;
	 * all three are written only by getMyLocation.
	 */
	public GeoPoint myPoint;
	public double myLong,myLat;
	/**
	 * Picked once in onCreate from an empty Criteria with enabledOnly false, so the provider may
	 * be one that is switched off.
	 */
	private String bestProvider;
	
	/**
	 * Maps an image name to the name under which cacheManager stored it; getCacheImageByName reads
	 * through this table.
	 */
	public Hashtable cacheTable;
	public int cacheImgCount=0;
	public JSONObject userObj;
	public String socialIncId;
	/**
	 * Stays -1 until setViewByTabId shows a tab.
	 */
	public int lastTabId=-1;
	
	//fb
	public FacebookConnector facebookConnector;
	/**
	 * Rebuilt by fbFriendRequestSuccess and holds only friends flagged as installed.
	 */
	public JSONArray fbFriendList;
	private final Handler mFacebookHandler=new Handler();
	
	//fb
	public String fUserId="";
	/**
	 * Filled by fbLoginSuccess; email and gender become the literal text "null" when the profile
	 * lacks them.
	 */
	public String fUserName="";
	public String fBirthday="";
	public String fUserPicture="";
	public String fEmail="";
	public String fGender="";
	public String savePhotoName;
	public boolean isQRLineUp;
	
	//zbar
	private Camera mCamera;
	/**
	 * At most one open camera; ZBarHandler opens it and releaseCamera releases it and sets it back
	 * to null.
	 */
	private CameraPreview mPreview;
    /**
     * Recreated every time ZBarHandler runs; autoFocusCB posts doAutoFocus to it.
     */
    private Handler autoFocusHandler;
    /**
     * Created lazily by the first ZBarHandler run that opens the camera, then reused by every
     * later preview.
     */
    ImageScanner scanner;
    /**
     * previewing is true while frames flow to previewCb, and barcodeScanned is set after a decode
     * or a release; restartCamera acts only when barcodeScanned is true.
     */
    public boolean barcodeScanned = false;
    public boolean previewing = true;
    private ZbarViewController zbarViewCon;
    public String menberId,userName,crediteCardId,hourId,cuisineId;
    FrameLayout preview;
    /**
     * True while the screen on show is a direct ZbarViewController subclass; onResume reopens the
     * camera only when it is set.
     */
    public boolean isOpenCamera=false;
    
    private static final String[] FACEBOOK_PERMISSION = {"publish_stream","offline_access","user_birthday"};
    /**
     * Replaced on each setCameraToView call.
     */
    ZBarHandler zh;
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD){
			// Allows network and disk work on the main thread for API levels above 9.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		      StrictMode.setThreadPolicy(policy);
		}
		// FLAG_HARDWARE_ACCELERATED exists only from API 11, and it must be set before
		// setContentView creates the views.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
		    getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
		
		super.onCreate(savedInstanceState);
		
		// Sent as the UDID parameter of the start request.
		udid = Settings.System.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
		facebookConnector=new FacebookConnector("YOUR_FACEBOOK_APP_ID", this, getApplicationContext(), FACEBOOK_PERMISSION);
		// Must come before setContentView below; requesting a window feature after content is set
		// throws AndroidRuntimeException.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		cacheTable=new Hashtable();
		
		// Any failure here, such as an unsupported device or manifest check, is swallowed and
		// leaves myToken null. A stored registration id becomes myToken at once; otherwise
		// register starts an asynchronous registration and myToken stays unset.
		try{
			Intent regIntent=new Intent("com.google.android.c2dm.intent.REGISTER");
			regIntent.setPackage("com.google.android.gsf");
			GCMRegistrar.checkDevice(this);
	    	GCMRegistrar.checkManifest(this);	    	
	    	String regId=GCMRegistrar.getRegistrationId(this);
	    	tokenKey="";
	    	if (regId.equals(""))
	        {
	          GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
	        }else{
	        	myToken=regId;	        	
	        }
		}catch(Exception e){
			
		}
		display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		screenWidth=display.getWidth();
		screenHeight=display.getHeight();			
		setContentView(R.layout.main);
		// Set before init runs, because init and its callbacks reach the activity through this
		// static field.
		AppActivity.appActivity=this;
		imageManager=new ImageManager(getApplicationContext());
		
		
		locationManager=(LocationManager) getSystemService(Context.LOCATION_SERVICE);
		locationManager.getAllProviders();				   
		Criteria criteria=new Criteria();
		bestProvider=locationManager.getBestProvider(criteria, false);
		// getLastKnownLocation can return null; getMyLocation then returns null, and myLat/myLong
		// stay at 0.0.
		Location location=locationManager.getLastKnownLocation(bestProvider);
		myPoint=getMyLocation(location);
		currentLang="zh_hans";
		// A saved language replaces the default only when it has at least one character;
		// requestAsnyc later turns it into the lang parameter.
		String saveLang=Common.getData(this, Constant.CURRENT_LANG);
		if(saveLang.length()>0) currentLang=saveLang;
		// Runs before the delayed init, which reads its tab labels through Common.getContentByKey.
		Common.createLangMap();
		handler=new MainHandler();	
		// Build the main views shortly after the activity is shown
		new Thread(){
			public void run(){
				super.run();
				// MainHandler ignores what. The 100 ms sleep runs on the worker thread, so
				// onCreate returns and the first layout happens before init.
				Message m=new Message();
				m.what=1;
				try{
					Thread.sleep(100);
				}catch(Exception e){}    		    	
		    	handler.sendMessage(m);
			}
		}.start();
	}
	
	
	/**
	 * Runs on the looper of the thread that created it. It opens the camera and shows an alert if
	 * that fails; otherwise it creates the scanner once, with density 3 on both axes. It then
	 * fills the preview frame with a new CameraPreview wired to previewCb and autoFocusCB.
	 */
	private class ZBarHandler extends Handler{
    	@Override
    	public void handleMessage(Message msg){   
    		autoFocusHandler=new Handler();
    		mCamera=getCameraInstance();
    		if(mCamera==null){
    			Common.getSuccessAlertDialog(Common.getContentByKey("WARNING"), Common.getContentByKey("ERROR_OPEN_CAMERA"), AppActivity.appActivity);
    		}else{
    			if(scanner==null){
    				scanner=new ImageScanner();
    				scanner.setConfig(0, Config.X_DENSITY, 3);
    				scanner.setConfig(0, Config.Y_DENSITY, 3);
    			}
    	        // Create the preview view and place it in the preview frame.
    	        mPreview = new CameraPreview(appActivity, mCamera, previewCb, autoFocusCB);
    	        previewing=true;
    	        // Clears any preview left from an earlier opening, so the frame holds only the new
    	        // one.
    	        AppActivity.appActivity.preview.removeAllViews();
    	        AppActivity.appActivity.preview.addView(mPreview);
    		}
    		super.handleMessage(msg);
    	}
    };
    
	/**
	 * Must run on the main thread after setContentView. The lists are created first because
	 * setViewFlipper and pushView use them. Only news, charge and service go into viewList, in
	 * that order, even though five tab members are added.
	 */
	private void init()
	{

		this.viewList=new ArrayList();
		this.viewHistoryList=new ArrayList();
		
		mTabs=(Itab)this.findViewById(R.id.Tabs);
		viewFlipper=(ViewFlipper)this.findViewById(R.id.main_flipper);
		View view=View.inflate(this, R.layout.index_view, null);
		NSLog.print("viewFlipper: "+viewFlipper);
		if(params==null) params=new ViewGroup.LayoutParams(FP, FP);
		// The index view is the flipper's first child until setViewFlipper replaces all children.
		viewFlipper.addView(view,params);
		logoImgView=(ImageView)this.findViewById(R.id.default_page_img);
		logoImgView.setVisibility(View.VISIBLE);
		// Every launch starts with an empty disk cache, in step with the fresh cacheTable from
		// onCreate.
		cacheManager=new CacheManager(AppActivity.this, "ShareQpon");
		cacheManager.clearCache();

		loginViewCon=new LoginViewController(this, R.layout.login_view_controller);
		settingViewCon=new SettingViewController(this, R.layout.setting_view_controller);
		userProfileViewCon=new UserProfileViewController(this, R.layout.user_profile_view_controller);
		newsViewCon=new NewsViewController(this,R.layout.news_view_controller);
		viewList.add(newsViewCon);
		chargeViewCon=new ChargeFeeViewController(this, R.layout.payment_view_controller);
		viewList.add(chargeViewCon);
		serviceViewCon=new ServiceViewController(this, R.layout.service_view_controller);
		viewList.add(serviceViewCon);
		mTabs.addTabMember(new TabMember(0, Common.getContentByKey("TAB_0"), R.drawable.menu_01, R.drawable.menu_01));
		mTabs.addTabMember(new TabMember(1, Common.getContentByKey("TAB_1"), R.drawable.menu_02, R.drawable.menu_02));
		mTabs.addTabMember(new TabMember(2, Common.getContentByKey("TAB_2"), R.drawable.menu_03, R.drawable.menu_03));
		mTabs.addTabMember(new TabMember(3, Common.getContentByKey("TAB_3"), R.drawable.menu_04, R.drawable.menu_04));
		mTabs.addTabMember(new TabMember(4, Common.getContentByKey("TAB_4"), R.drawable.menu_05, R.drawable.menu_05));
		
		mTabs.setOnTabClickListener(new Itab.OnTabClickListener() {
			@Override
			public void onTabClick(int tabId) {
				setViewByTabId(tabId);				
			}
		});
		// mActiveTab is set directly so the tab bar highlights tab 0; invalidate redraws it after
		// the news view is shown.
		mTabs.mActiveTab=0;
		setViewByTabId(0);
		mTabs.invalidate();
		
		// Shared callbacks for requestStart. A null response throws at toString and so takes the
		// catch path, as does a body without responseType or responseMsg. An empty body shows the
		// error dialog, and every failure path plus onFinish hides the waiting dialog.
		httpResponoseHandler = new AsyncHttpResponse() {   			
			@Override
		    public void onSend() {
				System.out.println("on Start Request");
		    }
			@Override
		    public void onSuccess(Object response){ 
					System.out.println("onSuccess: "+response);
			    	try {    		    		
			    		String respnoseString=response.toString();
			    		if(response!=null && respnoseString.length()!=0){
			    			JSONObject result = new JSONObject(respnoseString);
							// get throws JSONException when a key is absent, which sends the
							// response to the catch block.
							String responseType=result.get("responseType").toString();
							String responseMsg=result.get("responseMsg").toString();
						}else{
							AppActivity.appActivity.showErrorDialog(Common.getContentByKey("ERROR_RESPONSE"));
						}	    		
						
					} catch (Exception e) {
						AppActivity.appActivity.showErrorDialog(Common.getContentByKey("ERROR_RESPONSE"));
						AppActivity.appActivity.hideWaiting();
						System.out.println("httpResponoseHandler Error: "+e);
					}
		    } 
			@Override
		    public void onFailure(int responseCode, String responseMessage) {
		    	AppActivity.appActivity.showErrorDialog(Common.getContentByKey("ERROR_RESPONSE"));
				AppActivity.appActivity.hideWaiting();
				
				System.out.println("onFailure: responseCode"+responseCode+" responseMessage:"+responseMessage);
		    }

			@Override
			public void onFailure() {	
				System.out.println("AppActivity onFailure()");
				AppActivity.appActivity.showErrorDialog(Common.getContentByKey("ERROR_RESPONSE"));
				AppActivity.appActivity.hideWaiting();
			}
			@Override
			public void onFinish() {
				System.out.println("onFinish()");
				AppActivity.appActivity.hideWaiting();
			}
		};
		// Called last because the animation's end listener uses loginViewCon and setViewFlipper,
		// which need the controllers and lists built above.
		goToMainView();
	}
	
	private void goToMainView(){

		// Grows the logo from 1x to 2x about its own center over 800 ms; when the animation ends
		// the logo is hidden and the login controller replaces every flipper child.
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 2.0f, 1.0f, 2.0f,ScaleAnimation.RELATIVE_TO_SELF, 0.5f,ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(800);
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(scaleAnimation);
		Animation.AnimationListener al = new Animation.AnimationListener() {
			@Override
	         public void onAnimationEnd(Animation animation) {
	        	 logoImgView.setVisibility(View.GONE);
	        	 setViewFlipper(loginViewCon);
	        	 // Runs after setViewFlipper, so the login view is already on screen when
	        	 // auto-login is checked.
	        	 loginViewCon.checkAutoLogin();
	         } 
	         @Override
	         public void onAnimationRepeat(Animation animation) {
	              
	         }
	         @Override
	         public void onAnimationStart(Animation animation) {
	              
	         }
	   };
	   animationSet.setAnimationListener(al);       
	   logoImgView.startAnimation(animationSet);

	}
	
	/**
	 * The positive button closes the dialog and calls goToMyTicketView; the negative button only
	 * closes it.
	 */
	public void alertTicketView(String message){
		AlertDialog.Builder ad=new AlertDialog.Builder(this);
		ad.setTitle(Common.getContentByKey("WARNING"));
		ad.setMessage(message);
		ad.setPositiveButton(Common.getContentByKey("CHECK_MY_LINE_UP_STATUS"),new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int id) {
				dialog.cancel();
				appActivity.goToMyTicketView();
			}
		});
		ad.setNegativeButton(Common.getContentByKey("CLOSE"),new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int id) {
				dialog.cancel();
			}
		});
		ad.show();
	}
	
	//----------------------------------[Cache]--------------------------------------
	public void addCacheImageByName(String name,Bitmap img){
	}
	/**
	 * Looks up the stored file name, then reads that file. Any exception, for example from a
	 * missing cache, yields null.
	 */
	public Bitmap getCacheImageByName(String name){		
		Bitmap bitmap =null;
		try{
			String cacheImgName=(String)cacheTable.get(name);
			bitmap=cacheManager.readImage(cacheImgName);
		}catch(Exception e){}
		return bitmap;
	}
	//------------------------------[END Cache]--------------------------------------

	private void requestStart(){
		String requestURL=Constant.REQUEST_HOST+"start.php";					
		// Random.nextInt may be negative, so the value lies from -999 to 999; for example -1234567
		// % 1000 gives -567. It makes each request URL differ.
		requestURL+="?ram="+(new Random().nextInt()%1000);
		requestURL+="&UDID="+udid;
		// Without a location fix this sends "0.0,0.0".
		requestURL+="&latlng="+myLat+","+myLong;
		requestAsnyc(requestURL,httpResponoseHandler);
	}
	
	/**
	 * Appends lang with '&', so the URL must already carry a query string. Only en_us maps to "en"
	 * and every other language, zh_hans included, maps to "tc". Each call makes a new client with
	 * Constant.TIME_OUT.
	 */
	private void requestAsnyc(String url,AsyncHttpResponse httpHandler){
		String lang="tc";
		if(currentLang.equals("en_us")){
			lang="en";
		}
		url+="&lang="+lang;		
		System.out.println("url: "+url);
		AsyncHttpClient client=new AsyncHttpClient(Constant.TIME_OUT);	
		client.get(url, httpHandler);
	}	
	
	public void reConnect(){
		requestStart();
	}
	
	
	public void showWaiting(){
		if(isShow)return;
		progressView=new ProgressDialog(this);
		progressView.setMessage(Common.getContentByKey("PLEASE_WAIT"));
		progressView.setIndeterminate(true);
		// The dialog can be dismissed with back, but isShow stays true until hideWaiting runs.
		progressView.setCancelable(true);
		progressView.show();
		isShow=true;
	}
	public void showErrorDialog(String msg){
		Common.getAlertDialog(Common.getContentByKey("WARNING"), msg, appActivity);
	}
	public void hideWaiting(){
		NSLog.print("hideWaiting");
		if(this.progressView!=null) this.progressView.dismiss();
		isShow=false;
	}
	
	public void hideKeyborad(){
		try{
			InputMethodManager inputManager=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus returns null when nothing has focus; the NullPointerException is
			// caught and printed.
			inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}catch(Exception e){
			System.out.println("hideKeyborad Error: "+e);
		}	
	}
	public void appActivityEventListener(int respnoseType){
		
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
	
	/**
	 * Required by MapActivity; this activity never displays a route.
	 */
	protected boolean isRouteDisplayed() {
	     return false;
	}
	
	/**
	 * Replaces the whole content view, detaching the flipper and tab bar set up in init.
	 */
	public void changeView(int viewId){
		setContentView(viewId);
	}
	
	/**
	 * viewList is indexed by tab id, and viewHistoryList holds the controllers whose views sit in
	 * the flipper, used to map the current view back to its controller.
	 */
	private ArrayList<ViewController> viewList;
	private ArrayList<ViewController> viewHistoryList;
	private ViewController lastViewCon;
	public void setViewByTabId(int tabId){
		if(viewList!=null && tabId<viewList.size())
		{			
			// tabId indexes viewList, which holds news, charge and service at 0 to 2; tabs 3 and 4
			// have no entry, so they change nothing.
			ViewController view=viewList.get(tabId);
			setViewFlipper(view.getView());
			
			// Tab screens are never scanners, so the reopen flag is cleared. The news view is
			// rebuilt each time tab 0 is chosen.
			isOpenCamera=false;
			if(tabId==0) newsViewCon.createInitView();
			lastTabId=tabId;
			view.viewWillAppear();
		}
	}
	/**
	 * Null is ignored. The view overload clears the history, so afterwards the history holds just
	 * this controller.
	 */
	public void setViewFlipper(ViewController viewCon){
		if(viewCon!=null){
			setViewFlipper(viewCon.getView());
			viewCon.viewWillAppear();
			this.viewHistoryList.add(viewCon);
		}
	}	
	/**
	 * Removes every child without animation, index 0 first, until the flipper is empty. It then
	 * adds the new view and clears the history.
	 */
	public void setViewFlipper(View inView){
		viewFlipper.setInAnimation(null);
		viewFlipper.setOutAnimation(null);		
		while(viewFlipper.getChildCount()>0) viewFlipper.removeViewAt(0);
		viewFlipper.addView(inView);
		lastView=inView;
		viewHistoryList.clear();
	}
	
	public void pushView(ViewController lastViewCon,ViewController viewCon){
		this.lastLoginViewCon=lastViewCon;
		pushView(viewCon);
	}
	
	/**
	 * Drops every child after the one on show, then appends the new view and slides to it. For
	 * example, children A, B, C with B showing become A, B, then A, B, D with D displayed. The
	 * history gains the controller only if that instance is not already there. Exceptions are
	 * swallowed, which can leave the flipper partly updated.
	 */
	public void pushView(ViewController viewCon){
		viewFlipper.setInAnimation(FlipperAnimation.inFromRightAnimation());
		viewFlipper.setOutAnimation(FlipperAnimation.outToLeftAnimation());
		try{
			if(viewFlipper.getChildCount()>1){
				lastView=viewFlipper.getCurrentView();
				if(lastView!=null){
					int currentViewId=0;
					for(int i=0;i<viewFlipper.getChildCount();i++){
						View view=viewFlipper.getChildAt(i);
						if(view==lastView){
							currentViewId=i;
						}
					}
					int count=0;
					// removeViewAt shifts later children down, so count advances only when nothing
					// was removed at that index.
					while(count<viewFlipper.getChildCount()){
					    if(count>currentViewId) {viewFlipper.removeViewAt(count);}
					    else count++;
					}
				}
			}
			viewFlipper.addView(viewCon.getView(),params);
			viewFlipper.showNext();
			isOpenCamera=false;
			// Compares the direct superclass only, so only immediate subclasses of
			// ZbarViewController count as scanner screens.
			if(viewCon.getClass().getSuperclass()==ZbarViewController.class) isOpenCamera=true;
			
			viewCon.viewWillAppear();
			boolean isMatch=false;
			for(int i=0;i<viewHistoryList.size();i++){
				if(viewHistoryList.get(i)==viewCon) {isMatch=true;break;}
			}
			if(isMatch==false)viewHistoryList.add(viewCon);
			NSLog.print("pushView End");
		}catch(Exception e){}		
	}
	
	/**
	 * Back is always consumed. Past the first child it pops only when the current screen's
	 * controller shows its leftMenuBtn, so screens that hide that button block back. On the first
	 * child it asks before exiting, and a yes releases the camera and finishes. Other keys go to
	 * the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	   boolean res = 	false;
	   if( keyCode == KeyEvent.KEYCODE_BACK)
	   {
		   try{
			   if (viewFlipper.getDisplayedChild() > 0)
			   {
				   for(int i=0;i<viewHistoryList.size();i++){
						if(viewHistoryList.get(i).getView()==viewFlipper.getCurrentView()){
							if(viewHistoryList.get(i).leftMenuBtn.getVisibility()==View.VISIBLE){popView();stopCamera();setTabViewStatus(View.VISIBLE);}
							break;
						}
			   		}
			   } else {
				   final AlertDialog.Builder ad=new AlertDialog.Builder(this);
				   ad.setTitle(Common.getContentByKey("WARNING"));
				   ad.setMessage(Common.getContentByKey("EXIT_APP"));
				   ad.setPositiveButton(Common.getContentByKey("YES"),new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int id) {
							dialog.cancel();
							appActivity.releaseCamera();
							AppActivity.this.finish();
						}
					});
					ad.setNegativeButton(Common.getContentByKey("NO"),new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int id) {
							dialog.cancel();
						}
					});
					ad.show();
			   }
		   }catch(Exception e){
			   NSLog.print("onKeyDown Error: "+e);
		   }
		   // Set even when the block above threw, so back never reaches the default handler.
		   res = true;
	   }
	   else res = super.onKeyDown(keyCode, event);
	   return res; 
	}
	
	/**
	 * Initialized when the activity is constructed, before onCreate, so init and pushView can use
	 * params.
	 */
	private int FP=ViewGroup.LayoutParams.FILL_PARENT;
	private ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(FP, FP);	
	
	/**
	 * showPrevious leaves the later child in place, and pushView trims it later. The controller of
	 * the view now shown gets viewWillDisAppear. If it is a scanner screen, isOpenCamera is set;
	 * otherwise the camera is released. With no history match the camera is left as it is.
	 */
	public void popView(){
		try{
			if(viewFlipper.getDisplayedChild()>0){
				viewFlipper.setInAnimation(FlipperAnimation.inFromLeftAnimation());
				viewFlipper.setOutAnimation(FlipperAnimation.outToRightAnimation());
				viewFlipper.showPrevious(); 
				isOpenCamera=false;
				for(int i=0;i<viewHistoryList.size();i++){
					if(viewHistoryList.get(i).getView()==viewFlipper.getCurrentView()){
						viewHistoryList.get(i).viewWillDisAppear();			
						if(viewHistoryList.get(i).getClass().getSuperclass()==ZbarViewController.class) isOpenCamera=true;
						else releaseCamera();
						break;
					}
				}
			}
		}catch(Exception e){}		
	}
	
	public void goToMyTicketView(){
		popRootView();
	}
	
	public void popRootView(){
		
	}
	
	/**
	 * Gallery and photo library both launch the same pick intent; they differ only in how
	 * onActivityResult handles the result.
	 */
	static final int REQUEST_TAKE_PHOTO = 100;
	static final int REQUEST_TAKE_GALLY = 102;
	static final int REQUEST_PHOTO_LIBRARY = 103;
	/**
	 * Codes other than the three constants start nothing.
	 */
	public void dispatchTakePictureIntent(int actionCode) {
		if(actionCode==REQUEST_TAKE_PHOTO){
		    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		    startActivityForResult(takePictureIntent, actionCode);
		}else if(actionCode==REQUEST_TAKE_GALLY){
			Intent i = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(i,actionCode);
		}else if(actionCode==REQUEST_PHOTO_LIBRARY){
			Intent i = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(i,actionCode);
		}
	}
	
	/**
	 * resultCode is not checked; a null data throws, the exception is swallowed, and the Facebook
	 * callback below is then skipped too. Each picture is center-cropped before rotation and then
	 * given to userProfileViewCon.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try{
			if (requestCode == REQUEST_TAKE_PHOTO || requestCode == REQUEST_TAKE_GALLY)
			{
				// A capture without an output uri hands back only its thumbnail, in the "data" extra.
				InputStream in=data.getData()==null ? null : getContentResolver().openInputStream(data.getData());
				Bitmap bmp=in==null ? (Bitmap) data.getExtras().get("data") : BitmapFactory.decodeStream(in);
				if(in!=null) in.close();
				Bitmap croppedBmp=Common.cropCenterImage(bmp);
				// A camera capture is always turned 90 degrees. A gallery pick is turned once by
				// 90 when its orientation is 90 or more, so 180 and 270 also get a single
				// 90-degree turn.
				if(requestCode == REQUEST_TAKE_GALLY){
					Uri imageUri = data.getData();
					int orientation=Common.getOrientation(this, imageUri);
				
					if(orientation>=90){
						Matrix mtx = new Matrix();
						mtx.postRotate(90);
						croppedBmp = Bitmap.createBitmap(croppedBmp, 0, 0, croppedBmp.getWidth(), croppedBmp.getHeight(), mtx, true);
					}
				}else{
					Matrix mtx = new Matrix();
					mtx.postRotate(90);
					croppedBmp = Bitmap.createBitmap(croppedBmp, 0, 0, croppedBmp.getWidth(), croppedBmp.getHeight(), mtx, true);
				}
				userProfileViewCon.onGetPhotoResult(croppedBmp);
			}else if (requestCode == REQUEST_PHOTO_LIBRARY)
			{
				InputStream in=getContentResolver().openInputStream(data.getData());
				Bitmap bmp=BitmapFactory.decodeStream(in);
				in.close();
				Bitmap croppedBmp=Common.cropCenterImage(bmp);
				Uri imageUri = data.getData();
				int orientation=Common.getOrientation(this, imageUri);
				if(orientation>=90){
					Matrix mtx = new Matrix();
					mtx.postRotate(90);
					croppedBmp = Bitmap.createBitmap(croppedBmp, 0, 0, croppedBmp.getWidth(), croppedBmp.getHeight(), mtx, true);
				}
				userProfileViewCon.onGetPhotoResult(croppedBmp);
			}
			// Passes every activity result to the Facebook SDK so its login activity can complete.
			facebookConnector.getFacebook().authorizeCallback(requestCode, resultCode, data);
		}catch(Exception e){
			
		}
		
	}
	
	
	/**
	 * Location updates arrive at most every 20000 ms or after 1 m of movement. On a scanner screen
	 * the camera is released and reopened with the saved controller and frame.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		//Request location updates:
		locationManager.requestLocationUpdates(bestProvider, 20000, 1, this);
		facebookConnector.getFacebook().isSessionValid();
		if(isOpenCamera){
			releaseCamera();
			setCameraToView(zbarViewCon,preview);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the preview and releases the camera for other apps; onResume opens it again on a
		// scanner screen.
		stopCamera();
		releaseCamera();
		//Remove the locationListener updates when Activity is paused
		locationManager.removeUpdates(this);
	}
			
	/**
	 * Errors from unregistering the push client are ignored so super.onDestroy always runs.
	 */
	@Override
    protected void onDestroy() {		
		try{
			GCMRegistrar.onDestroy(this);
		}catch(Exception e){}						
        super.onDestroy();
  }
	/**
	 * A null location throws inside the try, so the method returns null and leaves myLat/myLong
	 * unchanged. For example 22.3 degrees becomes 22300000 microdegrees, and the int cast
	 * truncates toward zero.
	 */
	private GeoPoint getMyLocation(Location loc)
	{
		GeoPoint gp=null;
		try{
			myLat=loc.getLatitude();
			myLong=loc.getLongitude();					
			gp = new GeoPoint((int) (myLat * 1E6), (int) (myLong * 1E6));	
		}catch(Exception e){}
		return gp;
	}

	@Override
	public void onLocationChanged(Location location) {
		myPoint=getMyLocation(location);
	}
	@Override
	public void onProviderDisabled(String provider) {}
	@Override
	public void onProviderEnabled(String provider) {}
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {}
	
	/**
	 * Prints the "foo" string extra of each broadcast it receives.
	 */
	private final BroadcastReceiver mHandleMessageReceiver =  new BroadcastReceiver() {
		  @Override
		  public void onReceive(Context context, Intent intent) {
		      String newMessage = intent.getExtras().getString("foo");
		      System.out.println("newMessage: "+newMessage);
		      
		  }
	};
	
	//-----------------------[FACEBOOK] ---------------------------------
	public void fbFriendRequestSuccess(JSONObject obj)
	{
		try{
			JSONArray tempList=obj.getJSONArray("data");
			fbFriendList=new JSONArray();
			for(int i=0;i<tempList.length();i++){
				JSONObject dataObj=tempList.getJSONObject(i);
				
				boolean isInstalled=false;
				try{
					isInstalled=dataObj.getBoolean("installed");
				}catch(Exception e){}
				if(isInstalled){
					fbFriendList.put(dataObj);	
				}
			}
		}catch(Exception e){
			NSLog.print("fbFriendRequestSuccess Error: "+e);
		}
	}	
	/**
	 * id and name are required; if either is missing the exception hides the waiting dialog, and
	 * fields set before the failure remain. Gender maps female to f and male to m and keeps any
	 * other text. A missing picture or birthday keeps the previous value.
	 */
	public void fbLoginSuccess(JSONObject obj){		
		try{
			NSLog.print("obj"+obj.toString());
			fUserId=obj.getString("id");
			fUserName=obj.getString("name");	
			fEmail="null";
			try{
				fEmail=obj.getString("email");
			}catch(JSONException e){}
			fGender="null";
			try{
				fGender=obj.getString("gender");
				if(fGender.equals("female")) fGender="f";
				else if(fGender.equals("male")) fGender="m";
				
			}catch(JSONException e){}			
			try{
				fUserPicture=obj.getJSONObject("picture").getJSONObject("data").getString("url");
			}catch(JSONException e){}
			try{
				fBirthday=obj.getString("birthday");
			}catch(JSONException e){}
			
		}catch(Exception e){
			this.hideWaiting();
			NSLog.print("fbLoginSuccess: "+e);
		}			
	}
	
	// The tab bar is always hidden, whatever state is passed in
	public void setTabViewStatus(int viewState){
		mTabs.setVisibility(View.GONE);
	}
	/**
	 * Starts a fresh instance with CLEAR_TOP and NEW_TASK.
	 */
	public void restartApp(){
		Intent intent = new Intent(this, AppActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	/**
	 * Tab 1 selects the second viewList entry, the charge view.
	 */
	public void goToMyCouponView(){
		mTabs.mActiveTab=1;
		setViewByTabId(1);
		mTabs.invalidate();
	}
	
	/**
	 * Sets mActiveTab to 4 without redrawing; goToWalletView below does the same and also
	 * invalidates the tab bar.
	 */
	public void goToWallletView(){
		this.mTabs.mActiveTab=4;
		this.setViewByTabId(4);
	}
	
	public void goToWalletView(){
		mTabs.mActiveTab=4;
		setViewByTabId(4);
		mTabs.invalidate();
	}
	/**
	 * The intent names no component or action. getString throws at the first absent key, so the
	 * remaining extras are skipped, while startActivity still runs.
	 */
	public void goToMapView(JSONObject dataObj){
		Intent i = new Intent();
		try{
			i.putExtra("name", dataObj.getString("name"));
			i.putExtra("website", dataObj.getString("website"));
			i.putExtra("coord_lat", dataObj.getString("coord_lat"));
			i.putExtra("coord_long", dataObj.getString("coord_long"));
			i.putExtra("address", dataObj.getString("address"));
			i.putExtra("tel", dataObj.getString("tel"));
			i.putExtra("email", dataObj.getString("email"));
			
		}catch(JSONException e){}
		startActivity(i);	
	}
	
	
	/**
	 * Returns true only when userObj exists and its IsCertified is "1". A null userObj, a missing
	 * key or any other value shows the alert, pushes the settings screen and returns false.
	 */
	public boolean isLogin(ViewController viewController,boolean isBlockBackEvent){
		this.lastLoginViewCon=viewController;
		try{
			if(userObj!=null && userObj.getString("IsCertified").equals("1")) return true;
		}catch(Exception e){
			
		}
		Common.getSuccessAlertDialog(Common.getContentByKey("WARNING"), Common.getContentByKey("ERROR_CERTIFIED"), this);
		this.pushView(settingViewCon);
		return false;		
	}
	
	/**
	 * Camera.open opens the first back-facing camera; a failure, such as the camera being held
	 * elsewhere, is printed and yields null.
	 */
	public static Camera getCameraInstance(){
	    Camera c = null;
	    try {
	        c = Camera.open();
	    }
	    catch (Exception e){
	    	System.out.println("Camera getCameraInstance Error: "+e);
	    }
	    return c;
	}
	
	/**
	 * Stops the preview and detaches the callback before release, then clears mCamera. It sets
	 * barcodeScanned so that restartCamera's guard would pass.
	 */
	public void releaseCamera(){
	    if (mCamera != null){
	    	System.out.println("releaseCamera");
	    	previewing=false;
	    	barcodeScanned = true;	    	
	        mCamera.stopPreview();
	        mCamera.setPreviewCallback(null);
	        mCamera.release();
	        mCamera = null;
	    }
	}
	
	/**
	 * Stores the controller and frame for onResume. The new ZBarHandler binds to the caller's
	 * looper, and the worker thread's message makes the camera open in a later pass of that
	 * looper, after this call returns.
	 */
	public void setCameraToView(ZbarViewController zbarViewCon,FrameLayout preview){	
		System.gc();
		this.zbarViewCon=zbarViewCon;
	    if(this.preview!=preview){
	    	this.preview=preview;
	    }
	    zh=new ZBarHandler();
		new Thread(){
			public void run(){
				super.run();
				Message m=new Message();
				m.what=1;			
				zh.sendMessage(m);
			}
		}.start();	
	}
	
	 /**
	  * Acts only while previewing. The callback is cleared before stopping, so no more frames
	  * reach the scanner.
	  */
	 public void stopCamera(){
		if (mCamera != null && previewing) {
			NSLog.print("stopCamera");
			previewing = false;
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
		}
	 }
	
	 /**
	  * Runs only after a decode or a release. It reattaches previewCb, starts the preview, and
	  * starts the focus loop again through autoFocusCB.
	  */
	 public void restartCamera(){
		 if (barcodeScanned) {
			 try{
				 NSLog.print("restartCamera");
				 barcodeScanned = false;
				 mCamera.setPreviewCallback(previewCb);
				 mCamera.startPreview();
				 previewing = true;
				 mCamera.autoFocus(autoFocusCB);
			 }catch(Exception e){}
		  }
	}
	
	/**
	 * Checks previewing first, so the focus loop ends once the preview stops.
	 */
	private Runnable doAutoFocus = new Runnable() {
        public void run() {
            if (previewing)
                mCamera.autoFocus(autoFocusCB);
        }
    };
    
	
    /**
     * Y800 makes ZBar read the buffer as 8-bit luminance; the default NV21 preview layout begins
     * with that plane of width times height bytes.
     */
    Camera.PreviewCallback previewCb = new Camera.PreviewCallback() {
        public void onPreviewFrame(byte[] data, Camera camera) {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = parameters.getPreviewSize();

            Image barcode = new Image(size.width, size.height, "Y800");
            barcode.setData(data);

            int result = scanner.scanImage(barcode);
            
            // A positive result is the number of symbols found. The camera stops first so no
            // further frames arrive, then each symbol's text goes to zbarViewCon and
            // barcodeScanned allows restartCamera.
            if (result != 0) {
                stopCamera();
                SymbolSet syms = scanner.getResults();
                for (Symbol sym : syms) {
                	zbarViewCon.respnoseResult(sym.getData());
                	barcodeScanned = true;
                	System.gc();
                }
            }
        }
    };

    // Mimic continuous auto-focusing
    Camera.AutoFocusCallback autoFocusCB = new Camera.AutoFocusCallback() {
        // Queues the next focus 1000 ms later whether or not this one succeeded.
        public void onAutoFocus(boolean success, Camera camera) {
            autoFocusHandler.postDelayed(doAutoFocus, 1000);
        }
    };
    
    /**
     * Any message runs init; only the startup thread in onCreate sends one.
     */
    private class MainHandler extends Handler{
    	@Override
    	public void handleMessage(Message msg){
    		init();
    		super.handleMessage(msg);
    	}
    }
}
