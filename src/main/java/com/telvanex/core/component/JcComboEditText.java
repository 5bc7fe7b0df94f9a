/*
 * Read-only dropdown-style field where the user picks an entry by opening CodeListActivity instead
 * of typing. Its dmlx, scope and xzqhLevel come either from res-auto XML attributes or from the
 * four-argument constructor. They are passed to the list activity as extras, together with the
 * view id under _comboId. The result arrives at the host activity under
 * AppParam.REQUEST_CODE_CODELIST, and setValue stores a code and looks up its display name, with
 * the lookup chosen by xzqhLevel.
 */
package com.telvanex.core.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.telvanex.core.activity.CodeListActivity;
import com.telvanex.core.app.AppParam;
import com.telvanex.core.bo.Fwt_dm_gg;
import com.telvanex.core.bo.Fwt_dm_sqjwh;
import com.telvanex.core.data.LocalDataManager;
import com.telvanex.core.data.dao.Fwt_dm_sqjwhDAO;
import com.telvanex.core.util.Services;

public class JcComboEditText extends EditText {

	private String mDmlx;
	private String mScope;
	private String mXzqhLevel;
	/**
	 * Holds the code, while the visible text holds its display name or, failing that, the code
	 * itself.
	 */
	private String mValue;
	private Fwt_dm_sqjwhDAO mSqjwhDAO;

	public JcComboEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public JcComboEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public JcComboEditText(Context context) {
		super(context);
		init(context, null);
	}

	/**
	 * 在界面上动态创建JcComboEditText时使用此构造方法，而通过XML布局则使用上面三个构造方法
	 * 
	 * @param context
	 * @param dmlx
	 * @param xzqhLevel
	 * @param scope
	 */
	public JcComboEditText(Context context, String dmlx, String xzqhLevel, String scope) {
		super(context);
		// Fields are set before init, which receives null attributes and so leaves them untouched.
		this.mXzqhLevel = xzqhLevel;
		this.mScope = scope;
		this.mDmlx = dmlx;
		init(context, null);
	}

	private void init(final Context context, AttributeSet attrs) {
		mSqjwhDAO = new Fwt_dm_sqjwhDAO();
		setFocusable(true);
		setFocusableInTouchMode(true);
		setClickable(true);
		// TYPE_NULL keeps the soft keyboard away, so the text changes only through setValue or
		// setText calls.
		setInputType(InputType.TYPE_NULL);
		setBackgroundDrawable(context.getResources().getDrawable(android.R.drawable.btn_dropdown));

		if (attrs != null) {
			// 解析自定义的XML属性
			CharSequence dmlx = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "dmlx");
			if (!TextUtils.isEmpty(dmlx)) {
				mDmlx = dmlx.toString();
			}
			CharSequence scope = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "scope");
			if (!TextUtils.isEmpty(scope)) {
				mScope = scope.toString();
			}
			CharSequence xzqhLevel = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "xzqhLevel");
			if (!TextUtils.isEmpty(xzqhLevel)) {
				mXzqhLevel = xzqhLevel.toString();
			}
		}
		//获取焦点或点击时，都显示码表列表窗口选择
		this.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus == true) {										
					displayCodeListActivity(context);
				}						
			}
		});
		
		this.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				displayCodeListActivity(context);
			}
		});		
	}

	/**
	 * 在onFocusChange及onClick事件中调用此方法显示码表列表
	 * @param context
	 */
	private void displayCodeListActivity(Context context){
			// The cast requires an Activity context, and the result goes back to that activity.
			Activity mActivity = (Activity)context;
			Intent intent = new Intent(mActivity, CodeListActivity.class);
			intent.putExtra("dmlx", mDmlx);
			intent.putExtra("scope", mScope);
			intent.putExtra("xzqhLevel", mXzqhLevel);
			intent.putExtra("_comboId", getId());
			mActivity.startActivityForResult(intent, AppParam.REQUEST_CODE_CODELIST);
	}
	/**
	 * @return the dmlx
	 */
	public String getDmlx() {
		return mDmlx;
	}

	/**
	 * @param dmlx
	 *            the dmlx to set
	 */
	public void setDmlx(String dmlx) {
		mDmlx = dmlx;
	}

	public String getValue() {
		return mValue;
	}

	public void setValue(String value) {
		mValue = value;
		if (Services.isEmpty(value)) {
			this.setText("");
		} else {
			// At the "jwh" level the name comes from the Fwt_dm_sqjwh table by id. When no row
			// matches, the text is cleared, so the raw code is shown below.
			if ("jwh".equals(mXzqhLevel)) {
				Fwt_dm_sqjwh sqjwh = (Fwt_dm_sqjwh) mSqjwhDAO.getById(value);
				if (sqjwh != null) {
					this.setText(sqjwh.getDmmc());
				} else {
					this.setText("");
				}
			} else {
				Fwt_dm_gg dmgg=null;
				// At the qx level the code is first looked up in DM_XZQHPCSSQJWH. When an entry is
				// found with a non-empty zxdm, mValue is replaced: passing A whose entry has zxdm
				// B makes getValue return B and shows the name of B.
				if ("qx".equals(mXzqhLevel)) {
					dmgg = LocalDataManager.getInstance(null).getCode("DM_XZQHPCSSQJWH",mValue);
					if(dmgg !=null&&!"1".equals(dmgg)&&Services.isNotEmpty(dmgg.getZxdm())){
						mValue = dmgg.getZxdm();
					}
				}
				this.setText(LocalDataManager.getInstance(null).getDmmc(mDmlx, mValue));
			}
			//如果文本框的内容（码表名称）为空，则把原编码值直接显示
			if(TextUtils.isEmpty(this.getText())){
				// Falls back to the argument value, not to mValue, so in the qx case the original
				// code is shown.
				this.setText(value);
			}
		}
	}

	/**
	 * @return the scope
	 */
	public String getScope() {
		return mScope;
	}

	/**
	 * @param scope
	 *            the scope to set
	 */
	public void setScope(String scope) {
		mScope = scope;
	}

	/**
	 * @return the xzqhLevel
	 */
	public String getXzqhLevel() {
		return mXzqhLevel;
	}

	/**
	 * @param xzqhLevel
	 *            the xzqhLevel to set
	 */
	public void setXzqhLevel(String xzqhLevel) {
		mXzqhLevel = xzqhLevel;
	}

	/**
	 * 选择完毕后回调的接口
	 * 
	 * @param listener
	 */
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		// Only stores the listener, which is read back through the getter.
		this.mOnItemSelectedListener = listener;

	}

	public OnItemSelectedListener getOnItemSelectedListener() {
		return this.mOnItemSelectedListener;

	}

	private OnItemSelectedListener mOnItemSelectedListener;

	/**
	 * @explain interface OnItemSelectedListener
	 */
	public interface OnItemSelectedListener {
		void selected(Object val);
	}
}
