/*
 * Numbers each row and lets a caller customize it: after the base adapter builds the row, a
 * TextView tagged "_noTV" gets the 1-based position, then the optional listener receives the
 * finished view. The listener runs after numbering, so it may overwrite that text.
 */
package com.telvanex.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Item带序号的适配器
 *
 */
public class JcSimpleAdapterEx extends JcSimpleAdapter {
	protected Context mContext;
	protected JcSimpleAdapterListener mListener;
	
	public JcSimpleAdapterEx(Context context, List data, int resource,
			String[] from, int[] to, JcSimpleAdapterListener listener) {
		super(context, data, resource, from, to);
		mContext = context;
		mListener = listener;
	}
	public JcSimpleAdapterEx(Context context, List data, int resource,
			String[] from, int[] to) {
		super(context, data, resource, from, to);
		mContext = context;
		mListener = null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		
		// Layouts without the tag simply get no number; position 0 shows "1".
		TextView noTV = (TextView) view.findViewWithTag("_noTV");
		if (noTV != null)
			noTV.setText(String.valueOf((position + 1)));
		
		if (mListener != null)
			mListener.getView(view, position, convertView, parent);

		return view;
	}
	
	
	public static interface JcSimpleAdapterListener {
		/**
		 * 覆写此方法实现自定义的view
		 * @param view
		 * @param position
		 * @param convertView
		 * @param parent
		 */
		void getView(View view, int position, View convertView, ViewGroup parent);
	}

}
