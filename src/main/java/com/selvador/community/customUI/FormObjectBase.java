/*
 * Base for form rows that inflate a given layout into themselves and are filled later through
 * setAnswer. Only the Context-and-resource constructor calls createUI.
 */
package com.selvador.community.customUI;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public abstract class FormObjectBase  extends LinearLayout{
		public int typeId;
		protected View view;
		public String converName = "";
		public boolean isConverValue;
		protected Activity curActivity;
		public FormObjectBase(Context context,int resId) {
			super(context);
			view = inflate(context, resId, this);
			isConverValue = false;
			// createUI runs inside the base constructor, before subclass field initializers, so
			// subclasses must assign their view fields there and not give them initial values.
			createUI();
			
			
		}
		public FormObjectBase(Context context, AttributeSet attrs,int resId) {
			super(context, attrs);
			view = inflate(context, resId, this);
			isConverValue = false;
		}
	public void setActivity(Activity activity) {
		curActivity= activity;	
	}
	protected abstract void createUI();
	abstract public void setAnswer(String cName,String value,int colorHex);

}
