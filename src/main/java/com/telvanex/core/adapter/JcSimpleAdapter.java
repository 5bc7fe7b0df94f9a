/*
 * Fills one row view per list element by reading named attributes through ReflectUtil and writing
 * them, after Services.nvl, into TextViews found by id. A passed convertView is refilled instead
 * of being inflated again, so every mapped TextView is rewritten on each call and a recycled row
 * keeps nothing from its previous element.
 */
package com.telvanex.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvanex.core.util.ReflectUtil;
import com.telvanex.core.util.Services;

import java.util.List;

/**
 * BO列表的适配器
 * <p>from为BO的属性名，to为resource布局中对应TextView的id，按顺序一一对应</p>
 */
public class JcSimpleAdapter extends BaseAdapter {
	private List mData;
	private int mResource;
	private String[] mFrom;
	private int[] mTo;
	private LayoutInflater mInflater;

	public JcSimpleAdapter(Context context, List data, int resource, String[] from, int[] to) {
		mData = data;
		mResource = resource;
		mFrom = from;
		mTo = to;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list shows as empty, but getItem and getView still call mData.get, so rows are
		// only requested when the list is non-null.
		return mData == null ? 0 : mData.size();
	}

	/**
	 * 返回该位置的BO
	 */
	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : mInflater.inflate(mResource, parent, false);
		Object bo = mData.get(position);
		// Pairs stop at the shorter of the two arrays; ids that are not found, or are not
		// TextViews, are skipped.
		for (int i = 0; i < mTo.length && i < mFrom.length; i++) {
			View v = view.findViewById(mTo[i]);
			if (v instanceof TextView) {
				((TextView) v).setText(Services.nvl(ReflectUtil.getAttributeValue(bo, mFrom[i])));
			}
		}
		return view;
	}
}
