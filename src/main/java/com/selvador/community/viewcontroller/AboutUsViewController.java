/*
 * Screen that shows the about-us description with the app version appended to it, with the left
 * menu button visible and the right one hidden. Texts are set on every appearance, so a language
 * change shows up; viewDidLoad must run first because setLang uses descTv.
 */
package com.selvador.community.viewcontroller;

import android.view.View;
import android.widget.TextView;

import com.selvador.community.AppActivity;
import com.selvador.community.R;
import com.selvador.community.utils.Common;
import com.zaltevio.object.ViewController;

public class AboutUsViewController extends ViewController {
	private TextView descTv;

	public AboutUsViewController(AppActivity activity, int layoutId) {
		super(activity, layoutId);
	}

	@Override
	public void viewDidLoad() {
		leftMenuBtn.setVisibility(View.VISIBLE);
		rightMenuBtn.setVisibility(View.GONE);
		descTv = (TextView) view.findViewById(R.id.about_us_desc_tv);
	}

	@Override
	protected void setLang() {
		setTitle(Common.getContentByKey("Setting_4"));
		descTv.setText(Common.getContentByKey("ABOUT_US_DESC") + Common.getVersion());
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
	public void delloc() {
	}
}
