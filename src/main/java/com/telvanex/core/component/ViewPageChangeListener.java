/*
 * A page-change listener that highlights the indicator view for the selected page and fades the
 * rest. When the pager reaches the position one past the last indicator, it jumps back to page 0
 * without animation, so paging wraps around.
 */
package com.telvanex.core.component;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.zjjc.core.R;

/**
 * ViewPage 滚动事件监听,作用有两个：
 * <li>切换到的页面对应的小圆点会改变
 * <li>实现循环滚动
 */
public class ViewPageChangeListener implements ViewPager.OnPageChangeListener {
	
	private ViewPager mViewPager;
	
	private View[] mImageViews;
	
	public ViewPageChangeListener(ViewPager viewPager, View[] views){
		mViewPager = viewPager;
		mImageViews = views;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		int newIndex = position;
		// With 3 indicators, selecting position 3 gives newIndex 0. The pager is then moved to
		// page 0, and the first dot is highlighted.
		if(position==mImageViews.length){
			newIndex=0;
		} 
		
		if(newIndex != position){
			//这里实现了循环滚动功能
			mViewPager.setCurrentItem(newIndex, false);
		}

		mImageViews[newIndex].setBackgroundResource(R.drawable.page_indicator_focused);
		
		// Every other dot is reset, so exactly one dot shows as focused.
		for(int i=0; i<mImageViews.length; i++){
			if(i!=newIndex)
				mImageViews[i].setBackgroundResource(R.drawable.page_indicator);
		}
		
	}
}
