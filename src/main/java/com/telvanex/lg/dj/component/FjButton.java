/*
 * A Button with one extra slot for an Lgt_lg_fh object, attached with setLgfh and read back with
 * getLgfh; it is null until set, and the three constructors only forward their arguments to
 * Button.
 */
package com.telvanex.lg.dj.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.telvanex.lg.dj.data.bo.Lgt_lg_fh;

public class FjButton extends Button {
	private Lgt_lg_fh lgfh;

	public FjButton(Context context) {
		super(context);
	}

	public FjButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FjButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public Lgt_lg_fh getLgfh() {
		return lgfh;
	}

	public void setLgfh(Lgt_lg_fh lgfh) {
		this.lgfh = lgfh;
	}
	
}
