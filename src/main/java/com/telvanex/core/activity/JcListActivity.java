/*
 * Base list activity that mirrors JcActivity: it registers with AppHelper, records lifecycle
 * stages, cancels this activity's Volley requests on stop, runs the annotation passes after
 * setContentView and applies code list results to a JcComboEditText. It adds a page size for
 * subclasses that load in pages, and a scroll listener that records the list position when
 * scrolling stops. Unlike JcActivity it does not log stages, does not refocus the combo after a
 * result, and has no action bar title helpers.
 */
package com.telvanex.core.activity;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.telvanex.core.app.AppHelper;
import com.telvanex.core.app.AppParam;
import com.telvanex.core.app.JcActivityHelper;
import com.telvanex.core.app.JcActivityState;
import com.telvanex.core.component.JcComboEditText;
import com.telvanex.core.web.volley.JcVolley;

/**
 * 自定义的基础activity
 */
public class JcListActivity extends ListActivity {
    /**
     * Default page size; pageSize starts at this value and subclasses may change it per instance.
     */
    protected static final int PAGE_SIZE = 12;
    private JcActivityState mState;
    protected int pageSize = PAGE_SIZE;
    /**
     * Last saved scroll state, all zero until the first idle event after a scroll.
     */
    protected int mScrollX = 0;
    protected int mScrollY = 0;
    protected int mPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.addActivity(this);
        mState = JcActivityState.CREATE;
    }

    @Override
    protected void onDestroy() {
        mState = JcActivityState.DESTORY;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        mState = JcActivityState.PAUSE;
        super.onPause();
    }

    @Override
    protected void onRestart() {
        mState = JcActivityState.START;
        // Same as in onResume: both a restart and a resume notify AppHelper, so one return to the
        // app reaches it twice.
        AppHelper.resumeApp();
        super.onRestart();
    }

    @Override
    protected void onResume() {
        mState = JcActivityState.RESUME;
        AppHelper.resumeApp();
        super.onResume();
    }

    @Override
    protected void onStart() {
        mState = JcActivityState.START;
        super.onStart();
    }

    @Override
    protected void onStop() {
        //activity停止的时候cancelAll当前activity的volley请求
        JcVolley.getInstance(this).cancelAll(this);
        mState = JcActivityState.STOP;
        super.onStop();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        JcActivityHelper.initViewMemberByAnnotation(this);
        JcActivityHelper.initClickBindByAnnotation(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        JcActivityHelper.initViewMemberByAnnotation(this);
        JcActivityHelper.initClickBindByAnnotation(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        JcActivityHelper.initViewMemberByAnnotation(this);
        JcActivityHelper.initClickBindByAnnotation(this);
    }

    /**
     * 校验界面输入是否合法
     */
    protected boolean annotationValidate() {
        return JcActivityHelper.annotationValidate(this);
    }

    protected boolean annotationValidate(String fieldName) {
        return JcActivityHelper.annotationValidate(fieldName, this);
    }

    /**
     * 获得代码值activity返回的代码值
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the code list request code is handled; results for other requests go to
        // ListActivity.
        if (requestCode == AppParam.REQUEST_CODE_CODELIST) {
            if (resultCode == Activity.RESULT_OK) {
                // The id comes back through the intent the code list screen reuses; -1 means the
                // launcher set no "_comboId".
                int comboId = data.getIntExtra("_comboId", -1);
                if (comboId != -1) {
                    JcComboEditText combo = (JcComboEditText) findViewById(comboId);
                    String dmzm = data.getStringExtra("dmzm");
                    combo.setValue(dmzm);
                    if (combo.getOnItemSelectedListener() != null) {
                        combo.getOnItemSelectedListener().selected(dmzm);
                    }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public JcActivityState getState() {
        return mState;
    }

    public void setState(JcActivityState state) {
        this.mState = state;
    }

    /**
     * 调用super.onStop()
     */
    protected void superOnStop() {
        // Calls ListActivity.onStop directly, bypassing this class's cancel and state update.
        super.onStop();
    }

    /**
     * 调用super.finish()
     */
    public void superFinish() {
        super.finish();
    }

    /**
     * Takes effect only once a subclass registers it on the list view.
     */
    protected AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Saves only on idle, so values reflect where scrolling came to rest, not intermediate
            // frames.
            if (scrollState == SCROLL_STATE_IDLE) {
                mScrollX = getListView().getScrollX();
                // Stores the pixel top of the first visible child, not a scroll offset; with
                // mPosition this is the pair that ListView.setSelectionFromTop accepts.
                mScrollY = getListView().getChildAt(0).getTop();
                mPosition = getListView().getFirstVisiblePosition();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };
}
