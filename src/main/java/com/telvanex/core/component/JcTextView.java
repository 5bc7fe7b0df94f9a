/*
 * A selectable, multi-line, non-editable label that shows the name of a code. setValue keeps the
 * raw code value. When a code type (dmlx) has been set through the res-auto XML attribute or
 * setDmlx, setValue displays LocalDataManager's getDmmc lookup for that value. Paste from the
 * context menu is swallowed.
 */
package com.telvanex.core.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.telvanex.core.data.LocalDataManager;
import com.telvanex.core.util.Services;

/**
 * 自定义文本标签
 */
public class JcTextView extends TextView {
	
	/**
	 * 代码类型 
	 */
	private String dmlx;
	
	/**
	 * 标签值
	 */
	private String value;
	
	public JcTextView(Context context) {
		super(context);
		init(null);
	}

	public JcTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);		
	}

	public JcTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}
	
	private void init(AttributeSet attrs){
		
		setTextIsSelectable(true);
		setSingleLine(false);
		
		if(attrs!=null){
			
			CharSequence dmlx = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "dmlx");
			if(!TextUtils.isEmpty(dmlx)){
				this.dmlx=dmlx.toString();
			}
			
		}
		
	}

	/**
	 * 默认不可编辑
	 */
	@Override
	public boolean getDefaultEditable(){
		return false;
	}
	
	/**
	 * 禁用粘贴功能。
	 */
	@Override
	public boolean onTextContextMenuItem(int id){
		// Returning true marks paste as handled without inserting anything.
		return android.R.id.paste == id ? true : super.onTextContextMenuItem(id);
	}

	public String getDmlx() {
		return dmlx;
	}

	/**
	 * The displayed text is not refreshed here, so set the code type before calling setValue.
	 */
	public void setDmlx(String dmlx) {
		this.dmlx = dmlx;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
		// Without a code type, the value is stored but the shown text is left unchanged; with one,
		// an empty value clears the text.
		if(Services.isNotEmpty(dmlx)){
			if(Services.isEmpty(value)){
				setText(null);
			}else{
				setText(LocalDataManager.getInstance().getDmmc(dmlx, value));
			}
		}
			
	}

}
