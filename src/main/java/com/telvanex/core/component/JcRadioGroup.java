/*
 * A radio group that builds its buttons from the code list that LocalDataManager returns for a
 * code type (dmlx). The code type comes from the res-auto "dmlx" XML attribute or from setDmlx.
 * Each button shows getDmmc and carries getDmzm as its value. getValue and setValue convert
 * between the checked button and that value.
 */
package com.telvanex.core.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import com.telvanex.core.bo.Fwt_dm_gg;
import com.telvanex.core.data.LocalDataManager;
import com.telvanex.core.util.Services;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class JcRadioGroup extends RadioGroup{
	
	private String mDmlx;
	
	private List<JcRadioButton> mRadioBtnList;
	
	private LocalDataManager mLocalDataManager;
	
	public JcRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public JcRadioGroup(Context context) {
		super(context);
		init(context, null);
	}
	
	private void init(Context context, AttributeSet attrs){
		mLocalDataManager = LocalDataManager.getInstance(null);
		mRadioBtnList = new ArrayList<JcRadioButton>();
		
		if(attrs!=null){
			
			CharSequence dm = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "dmlx");
			if(!TextUtils.isEmpty(dm)){
				mDmlx=dm.toString();
			}
				
			// Buttons are built only when XML attributes exist. The context-only constructor
			// leaves the group empty until setDmlx is called.
			createSubRadios();
			
		}
	}

	private void createSubRadios(){
		
		if(Services.isNotEmpty(mDmlx)){
			List<Fwt_dm_gg> dmggList = mLocalDataManager.getCodeList(mDmlx);
			JcRadioButton radioBtn = null;
			Iterator<Fwt_dm_gg> iterator = dmggList.iterator();
			Fwt_dm_gg dmgg = null;
			while(iterator.hasNext()){
				dmgg = iterator.next();
				
				radioBtn = new JcRadioButton(this.getContext());
				radioBtn.setText(dmgg.getDmmc());
				radioBtn.setValue(dmgg.getDmzm());
				
				this.addView(radioBtn);
				mRadioBtnList.add(radioBtn);
			}
		}
	}
	
	public String getValue(){
		// With nothing checked the id is -1, no view is found, and null is returned.
		JcRadioButton radioBtn = (JcRadioButton)this.findViewById(this.getCheckedRadioButtonId());
		if(radioBtn!=null)
			return radioBtn.getValue();
		else
			return null;
	}
	
	public void setValue(String mValue){
		Iterator<JcRadioButton> iterator = mRadioBtnList.iterator();
		JcRadioButton radioBtn = null;
		while(iterator.hasNext()){
			radioBtn = iterator.next();
			// Exact string match. A value that matches no button, or null, unchecks every button.
			if(radioBtn.getValue().equals(mValue)){
				radioBtn.setChecked(true);
			}else{
				radioBtn.setChecked(false);
			}
		}
	}

	public String getDmlx() {
		return mDmlx;
	}

	public void setDmlx(String mDmlx) {
		this.mDmlx = mDmlx;
		// The new buttons are appended to any already built; none are removed.
		createSubRadios();
	}

	
}
