/*
 * Auto-complete field that keeps its own history of entered text in the Azt_ui_lsjl table, keyed
 * by the view id. When focus leaves with non-empty text not already stored for that id, the text
 * is inserted with the current time. If the id then has more than MAX_RECORD_NUM rows,
 * deleteOldestRecord trims one. Suggestions are read only once in init, newest first, so text
 * saved later appears only when the view is built again.
 */
package com.telvanex.core.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.telvanex.core.bo.Azt_ui_lsjl;
import com.telvanex.core.data.dao.Azt_ui_lsjlDAO;
import com.telvanex.core.util.Services;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 自动提示文本框，可记录用户手动输入
 */
public class JcAutoCompleteTextViewEx extends AutoCompleteTextView {
	// 记录条数
	private static final int MAX_RECORD_NUM = 5;
	// DAO
	private Azt_ui_lsjlDAO mLsjlDAO;

	public JcAutoCompleteTextViewEx(Context context) {
		super(context);
		init();
	}

	public JcAutoCompleteTextViewEx(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public JcAutoCompleteTextViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mLsjlDAO = new Azt_ui_lsjlDAO();

		setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus == false) {
					if (!TextUtils.isEmpty(getText())) {
						String nr = getText().toString();
						Azt_ui_lsjl lsjlQc = new Azt_ui_lsjl();
						lsjlQc.setKjid(getId());
						lsjlQc.setNr(nr);
						// A count above zero means this exact text is already stored for this id,
						// so nothing is inserted.
						int num = mLsjlDAO.getCount(lsjlQc);
						if (num < 1) {
							// 当前内容尚无记录，往表里面插入记录
							Azt_ui_lsjl lsjlBo = new Azt_ui_lsjl();
							lsjlBo.setKjid(getId());
							lsjlBo.setNr(nr);
							lsjlBo.setCjsj(Services.getDqsj());
							mLsjlDAO.insert(lsjlBo);
							
							//判断当前历史记录是否超过MAX_RECORD_NUM条，若是则删除第一条
							Azt_ui_lsjl lsjlQc1 = new Azt_ui_lsjl();
							lsjlQc1.setKjid(getId());
							int currentRecordNums = mLsjlDAO.getCount(lsjlQc1);	//当前历史记录条数
							// With five stored entries, a sixth new text makes the count 6, and
							// one deletion brings it back to five.
							if (currentRecordNums > MAX_RECORD_NUM) {
								//删除最早的记录
								mLsjlDAO.deleteOldestRecord(getId());
							}
						}
					}
				}						
			}
		});

		// 从数据库获取自动提示数据
		Azt_ui_lsjl lsjlQc = new Azt_ui_lsjl();
		// For a view created in code rather than inflated, getId() here is still View.NO_ID unless
		// it was set, so history is read under that id.
		lsjlQc.setKjid(getId());
		lsjlQc.setOrderBy("cjsj desc");
		List<Map<String, ?>> dataList = mLsjlDAO.getMapList(lsjlQc);
		List<String> nrList = new ArrayList<String>();
		Iterator<Map<String, ?>> iter = dataList.iterator();
		while (iter.hasNext()) {
			nrList.add((String) iter.next().get("nr"));
		}
		Log.i("nrList.size===", String.valueOf(nrList.size()));
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
		android.R.layout.simple_dropdown_item_1line, nrList);
		setAdapter(adapter);
	}
}
