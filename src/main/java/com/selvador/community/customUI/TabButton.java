/*
 * Tab button with an icon and a label that switches between a normal and a pressed look. setLayout
 * stores the background and icon resource ids for both looks and then draws the normal one, so it
 * must run before isPressed is used; until then all four ids are 0. setContentSt only changes the
 * label text, which keeps the colour set by the latest isPressed call.
 */
package com.selvador.community.customUI;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvador.community.R;

public class TabButton extends RelativeLayout {
	private View view;
	private ImageView iconIv;
	private TextView contentTv;
	private int iconId,iconPressedId,bgId,bgPressedId;
	private boolean isPressed;
	public TabButton(Context context) {
		super(context);
		initView();
	}

	public TabButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public TabButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		initView();
	}
	
	public void initView(){
		LayoutInflater layoutInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = layoutInflater.inflate(R.layout.tab_button, this, true);
		iconIv = (ImageView)view.findViewById(R.id.icon_iv);
		contentTv = (TextView)view.findViewById(R.id.content_tv);
	
	}
	public void setLayout(int iconId, int iconPressedId, int bgId, int bgPressedId) {
		this.iconId = iconId;
		this.iconPressedId = iconPressedId;
		this.bgId = bgId;
		this.bgPressedId = bgPressedId;
		isPressed(false);
	}
	
	public void setContentSt(String st){
		contentTv.setText(st);
	}
	
	/**
	 * Records the state and repaints: pressed uses the pressed background and icon with white
	 * text, otherwise the normal pair with black text.
	 */
	public void isPressed(boolean isPressed){
		this.isPressed = isPressed;
		if(!isPressed){
			view.setBackgroundResource(bgId);
			iconIv.setImageResource(iconId);
			contentTv.setTextColor(Color.BLACK);
		}else{
			view.setBackgroundResource(bgPressedId);
			iconIv.setImageResource(iconPressedId);
			contentTv.setTextColor(Color.WHITE);
		}
	}
	

}
