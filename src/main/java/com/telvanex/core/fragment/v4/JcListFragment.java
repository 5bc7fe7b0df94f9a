/*
 * Base support list fragment that binds annotated members and clicks on the view returned by
 * createView and forwards titles to the host JcActivity. It keeps the page number, page size and
 * last scroll position as protected state for subclasses that load the list page by page. The
 * position is recorded only once a subclass attaches mScrollListener to its list.
 */
package com.telvanex.core.fragment.v4;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.telvanex.core.activity.JcActivity;
import com.telvanex.core.app.JcFragmentHelper;

/**
 * 自定义的基础ListFragment（support包，JcListActivity的Fragment版本）
 * <p>createView返回的界面中须有id为@android:id/list的ListView</p>
 * 所在的Activity须为JcActivity
 */
public abstract class JcListFragment extends ListFragment {
	/**
	 * 默认每页12条
	 */
	protected static final int PAGE_SIZE = 12;
	/** 页号，从1开始 */
	protected int mPageNo = 1;
	/**
	 * Starts at PAGE_SIZE; subclasses may change it per instance.
	 */
	protected int mPageSize = PAGE_SIZE;
	/**
	 * 列表停止滚动时第一个可见行的位置，只由mScrollListener写入
	 */
	protected int mPosition = 0;

	/**
	 * 创建Fragment的界面
	 */
	protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = createView(inflater, container, savedInstanceState);
		JcFragmentHelper.initViewMemberByAnnotation(this, view);
		JcFragmentHelper.initClickBindByAnnotation(this, view);
		return view;
	}

	/**
	 * 设置所在Activity的标题
	 */
	public void setTitle(String title) {
		((JcActivity)getActivity()).setSTitle(title);
	}

	/**
	 * Unlike JcFragment, titles are not remembered here, so nothing is restored when a hidden
	 * fragment is shown again.
	 */
	public void setTitle(int strId) {
		((JcActivity)getActivity()).setSTitle(strId);
	}

	/**
	 * 子类将其设置到ListView后才会记录位置
	 */
	protected AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				// Only the idle state records a position, so rows passed during a fling or drag
				// are ignored.
				mPosition = view.getFirstVisiblePosition();
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	};
}
