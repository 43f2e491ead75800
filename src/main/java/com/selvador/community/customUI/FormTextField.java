package com.selvador.community.customUI;

import android.content.Context;
import android.widget.TextView;

import com.selvador.community.R;

/**
 * Form row from the text-field layout that shows a question title and its answer text, in the
 * colour passed to setAnswer; its views are looked up in createUI during construction.
 */
public class FormTextField extends FormObjectBase{
	private TextView titleTv,titleAnswerTv;
	public FormTextField(Context context) {
		super(context, R.layout.form_text_field);
		
		
	}
	@Override
	protected void createUI() {
		titleTv = (TextView) view.findViewById(R.id.title_tv);
		titleAnswerTv = (TextView) view.findViewById(R.id.title_answer_tv);
		
	}

	@Override
	public void setAnswer(String cName,String value,int colorHex) {
		titleTv.setText(cName);
		titleAnswerTv.setText(value);
		titleAnswerTv.setTextColor(colorHex);
		
	}
	
	
	
}
