/*
 * Services menu with seven buttons that each open a sub-screen by pushing it onto the activity.
 * Labels and the title are set from localized strings in setLang each time the view appears.
 * buttonEvent acts only while this controller's view is the one shown by the activity's view
 * flipper, so taps that arrive while another screen is in front are ignored. The resource and
 * community-news screens are created once, then reused, and asked to fetch fresh data on every
 * open. The complaint, booking, repair, association-news and management-fee screens are built anew
 * on every tap.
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

public class ServiceViewController extends ViewController implements AdapterView.OnItemClickListener {
	
	// intiate view controller
	ResourceViewController resourceViewCon;
	/**
	 * Child screens this menu opens; which are reused and which are rebuilt is decided in
	 * buttonEvent.
	 */
	CommNewsViewController commNewsViewCon;
	ComplainListViewController complainListViewCon;
	ManagementFeeViewController manFeeViewCon;
	BookingListViewController bookingListViewCon;
	RepairListViewController repairListViewCon;
	AssociationNewsViewController assViewCon;
	
	private DisplayMetrics metrics;
	
    private Button srviceBtn1;
    private Button srviceBtn2;
    private Button srviceBtn3;
    private Button srviceBtn4;
    private Button srviceBtn5;
    private Button srviceBtn6;
    private Button srviceBtn7;
    private Button srviceBtn8;
    private Button srviceBtn9;
    
    private TextView serviceTv1;
    private TextView serviceTv2;
    private TextView serviceTv3;
    private TextView serviceTv4;
    private TextView serviceTv5;
    private TextView serviceTv6;
    private TextView serviceTv7;
    private TextView serviceTv8;
    private TextView serviceTv9;

	public ServiceViewController(AppActivity activity, int intRID) {
		super(activity, intRID);
	}
	
	/******* Base **********/
	
	public void viewDidLoad() {
		metrics = new DisplayMetrics();
		
		leftMenuBtn.setVisibility(View.GONE);
		rightMenuBtn.setVisibility(View.GONE);
		
		// Buttons charge1 to charge7 map to srviceBtn1 to srviceBtn7, and each one sends its
		// clicks to this controller.
		srviceBtn1 = (Button) view.findViewById(R.id.charge1); 
        srviceBtn1.setOnClickListener(this);
        srviceBtn2 = (Button) view.findViewById(R.id.charge2); 
        srviceBtn2.setOnClickListener(this);
        srviceBtn3 = (Button) view.findViewById(R.id.charge3); 
        srviceBtn3.setOnClickListener(this);
        srviceBtn4 = (Button) view.findViewById(R.id.charge4); 
        srviceBtn4.setOnClickListener(this);
        srviceBtn5 = (Button) view.findViewById(R.id.charge5); 
        srviceBtn5.setOnClickListener(this);
        srviceBtn6 = (Button) view.findViewById(R.id.charge6); 
        srviceBtn6.setOnClickListener(this);
        srviceBtn7 = (Button) view.findViewById(R.id.charge7); 
        srviceBtn7.setOnClickListener(this);

        
        serviceTv1 = (TextView) view.findViewById(R.id.title1);
        serviceTv2 = (TextView) view.findViewById(R.id.title2);
        serviceTv3 = (TextView) view.findViewById(R.id.title3);
        serviceTv4 = (TextView) view.findViewById(R.id.title4);
        serviceTv5 = (TextView) view.findViewById(R.id.title5);
        serviceTv6 = (TextView) view.findViewById(R.id.title6);
        
        serviceTv7 = (TextView) view.findViewById(R.id.title7);
        
	}

	@Override
	protected void setLang(){
		setTitle(Common.getContentByKey("TAB_2"));
		
		serviceTv1.setText(Common.getContentByKey("SERVICE_1"));
		serviceTv2.setText(Common.getContentByKey("SERVICE_2"));
		serviceTv3.setText(Common.getContentByKey("SERVICE_3"));
		serviceTv4.setText(Common.getContentByKey("SERVICE_4"));
		serviceTv5.setText(Common.getContentByKey("SERVICE_5"));
		serviceTv6.setText(Common.getContentByKey("SERVICE_6"));
		serviceTv7.setText(Common.getContentByKey("SERVICE_7"));


	}	
    
	/******* Other Functions **********/
	
	
	@Override
	public void buttonEvent(View sender) {
		
		// Guard against handling a click when this menu is not the visible page of the flipper.
		if (activity.viewFlipper.getCurrentView() == this.getView()) {			
		
			if (sender == srviceBtn1) { //service btn 1 // community resource
				
				// Lazily created on the first tap, then kept, so later taps reuse the same
				// controller.
				if (resourceViewCon == null) {
					
					resourceViewCon = new ResourceViewController(activity, R.layout.resource_view_controller);
					
				}

				// The list request is issued before the push, so loading starts as the screen
				// comes into view.
				resourceViewCon.requestGetResourceList();
				
				activity.pushView(resourceViewCon);				
			} else if (sender == srviceBtn2) {

				if (commNewsViewCon == null) { 

					commNewsViewCon = new CommNewsViewController(activity, R.layout.comm_news_view_controller);

				}

				commNewsViewCon.requestGetCommunityNewsList(); 

				activity.pushView(commNewsViewCon);				

			} else if (sender == srviceBtn3) { // community complain
				
					// A new controller on every tap, so no state carries over from an earlier
					// visit.
					complainListViewCon = new ComplainListViewController(activity, R.layout.job_list_view_controller);

				activity.pushView(complainListViewCon);

			} else if (sender == srviceBtn5) { // community facilities Booking
				
					bookingListViewCon = new BookingListViewController(activity, R.layout.booking_list_view_controller);

				activity.pushView(bookingListViewCon);
				

				
			} else if (sender == srviceBtn6) { // community repair
					
					repairListViewCon = new RepairListViewController(activity, R.layout.job_list_view_controller);

				activity.pushView(repairListViewCon);

			} else if (sender == srviceBtn7) { // association news

					assViewCon = new AssociationNewsViewController(activity, R.layout.association_news_view_controller);
					
					// Unlike the resource and news screens, this one is rebuilt and then asked for
					// its list on every tap.
					assViewCon.requestGetAssociationNewsList();

					activity.pushView(assViewCon);
					
				
				
			} else { // management fee
				
					// Reached by srviceBtn4, the only wired button without a branch of its own,
					// and by any other sender delivered here.
					manFeeViewCon = new ManagementFeeViewController(activity, R.layout.management_fee_view_controller);

				activity.pushView(manFeeViewCon);

			}
			
		}
		
	}
	  
	@Override
	public Boolean viewWillAppear(){
		// Labels are refreshed on every appearance, so a language change shows the next time this
		// menu is displayed.
		setLang();

		return null;

	}

	@Override
	public Boolean viewWillDisAppear(){

		return null;
	}

	@Override
	public void delloc() {

	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}

}
