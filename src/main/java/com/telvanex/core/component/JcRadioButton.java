/*
 * A radio button that carries a string value apart from its label; JcRadioGroup reads this value.
 */
package com.telvanex.core.component;

import android.content.Context;
import android.widget.RadioButton;

/**
 * 自定义RadioButton，就是增加一个value属性。
 */
public class JcRadioButton extends RadioButton {
	private String mValue;

	public JcRadioButton(Context context) {
		super(context);
	}

	public String getValue() {
		return mValue;
	}

	public void setValue(String mValue) {
		this.mValue = mValue;
	}

}
