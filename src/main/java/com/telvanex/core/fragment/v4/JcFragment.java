/*
 * Base support fragment whose view comes from the subclass's createView and is then run through
 * JcFragmentHelper's annotation binding. setTitle both remembers the title and sends it to the
 * host JcActivity. onHiddenChanged sends it again when the fragment becomes visible, so fragments
 * that share one activity each restore their own title.
 */
package com.telvanex.core.fragment.v4;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvanex.core.activity.JcActivity;
import com.telvanex.core.app.JcFragmentHelper;

/**
 * 自定义的基础Fragment（support包）
 * <p>子类在createView中创建界面，创建后按@ViewBind、@ClickBind注解绑定View成员与Click事件</p>
 * 所在的Activity须为JcActivity
 */
public abstract class JcFragment extends Fragment {

	/**
	 * 创建Fragment的界面
	 */
	protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = createView(inflater, container, savedInstanceState);
		// Binding runs after createView returns, so annotated members and click handlers are not
		// available inside createView itself.
		JcFragmentHelper.initViewMemberByAnnotation(this, view);
		JcFragmentHelper.initClickBindByAnnotation(this, view);
		return view;
	}

	/** 最后设置的标题，Fragment重新显示时恢复 */
	private CharSequence mTitle;

	/**
	 * 设置所在Activity的标题
	 */
	public void setTitle(String title) {
		mTitle = title;
		((JcActivity)getActivity()).setSTitle(title);
	}

	public void setTitle(int strId) {
		setTitle(getString(strId));
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Nothing is sent if no title was ever set, so the activity keeps its current title.
		if (!hidden && mTitle != null) {
			((JcActivity)getActivity()).setSTitle(mTitle);
		}
	}

	/**
	 * 校验指定的必须录入的属性
	 */
	protected boolean annotationValidate(String fieldName) {
		return JcFragmentHelper.annotationValidate(fieldName, this);
	}
}
