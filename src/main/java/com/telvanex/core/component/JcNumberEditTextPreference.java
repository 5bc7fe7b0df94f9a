/*
 * A preference whose edit box takes numeric input only and stores "0" when the user confirms an
 * empty or blank entry.
 */
package com.telvanex.core.component;

import android.content.Context;
import android.preference.EditTextPreference;
import android.text.InputType;
import android.util.AttributeSet;

public class JcNumberEditTextPreference extends EditTextPreference{
	
	public JcNumberEditTextPreference(Context context) {
		super(context);
		init(context, null);
	}

	public JcNumberEditTextPreference(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public JcNumberEditTextPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	/**
	 * attrs is not used. The input type is set on the preference's own EditText while the
	 * preference is being constructed.
	 */
	private void init(Context context, AttributeSet attrs){
		this.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
	}

	@Override
	public void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		// This applies only to OK. Cancel leaves the stored text as it was, while confirming "  "
		// stores "0".
		if(positiveResult && (this.getText()==null || "".equals(this.getText().toString().trim()))){
			this.setText("0");
		}
	}
	
}
