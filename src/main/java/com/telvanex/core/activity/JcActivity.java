/*
 * Base activity for the support action bar that registers each instance with AppHelper, records
 * its lifecycle stage in a JcActivityState field and logs each stage. Every setContentView variant
 * is followed by the JcActivityHelper annotation passes for view members and click bindings.
 * onStop cancels the Volley requests tagged with this activity. onActivityResult takes the code
 * chosen in the code list screen and writes it into the JcComboEditText whose view id came back as
 * "_comboId".
 */
package com.telvanex.core.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.telvanex.core.app.AppHelper;
import com.telvanex.core.app.AppParam;
import com.telvanex.core.app.JcActivityHelper;
import com.telvanex.core.app.JcActivityState;
import com.telvanex.core.component.JcComboEditText;
import com.telvanex.core.web.volley.JcVolley;

/**
 * 自定义的基础activity
 */
public class JcActivity extends ActionBarActivity {
    /**
     * Current lifecycle stage, readable by other code through getState; setState overwrites it
     * without any lifecycle change.
     */
    private JcActivityState mState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.addActivity(this);
        // Set after super and registration, unlike pause, stop and destroy, which record the new
        // state before calling super.
        mState = JcActivityState.CREATE;
        Log.i("activity state", this.getClass().getSimpleName() + ".CREATE");
    }

    @Override
    protected void onDestroy() {
        mState = JcActivityState.DESTORY;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        mState = JcActivityState.PAUSE;
        Log.i("activity state", this.getClass().getSimpleName() + ".PAUSE");
        super.onPause();
    }

    @Override
    protected void onRestart() {
        // A restart is recorded as START because onStart follows immediately and sets the same
        // value.
        mState = JcActivityState.START;
        AppHelper.resumeApp();
        Log.i("activity state", this.getClass().getSimpleName() + ".Restart");
        super.onRestart();
    }

    @Override
    protected void onResume() {
        mState = JcActivityState.RESUME;
        AppHelper.resumeApp();
        Log.i("activity state", this.getClass().getSimpleName() + ".RESUME");
        super.onResume();
    }

    @Override
    protected void onStart() {
        mState = JcActivityState.START;
        Log.i("activity state", this.getClass().getSimpleName() + ".START");
        super.onStart();
    }

    @Override
    protected void onStop() {
        //activity停止的时候cancelAll当前activity的volley请求
        JcVolley.getInstance(this).cancelAll(this);
        mState = JcActivityState.STOP;
        Log.i("activity state", this.getClass().getSimpleName() + ".STOP");
        super.onStop();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Both passes run after the layout is installed, for each of the three overloads, so
        // subclasses get binding whichever form they call.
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
        // Delegates the whole check to JcActivityHelper; the overload below checks one named field
        // only.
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
        // Only code list results are handled here; any other request code goes to the superclass.
        if (requestCode == AppParam.REQUEST_CODE_CODELIST) {
            if (resultCode == Activity.RESULT_OK) {
                // The view id travels through the code list screen inside the same intent; -1
                // means the caller set none, and the result is ignored.
                int comboId = data.getIntExtra("_comboId", -1);
                if (comboId != -1) {
                    JcComboEditText combo = (JcComboEditText) findViewById(comboId);
                    // The id may not belong to a view in this layout, in which case nothing is
                    // updated.
                    if (combo != null) {
                        String dmzm = data.getStringExtra("dmzm");
                        combo.setValue(dmzm);
                        combo.requestFocus();
                        if (combo.getOnItemSelectedListener() != null) {
                            // The listener fires after the value is set, so it sees the combo
                            // already holding the new code.
                            combo.getOnItemSelectedListener().selected(dmzm);
                        }
                    }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void setSTitle(CharSequence title) {
        // Uses the support action bar; the platform setTitle is left untouched.
        getSupportActionBar().setTitle(title);
    }

    public void setSTitle(int strId) {
        getSupportActionBar().setTitle(getString(strId));
    }


    /**
     * 调用super.onStop()
     */
    protected void superOnStop() {
        // Runs the parent onStop directly, skipping this class's request cancelling, state change
        // and logging.
        super.onStop();
    }

    public JcActivityState getState() {
        return mState;
    }

    public void setState(JcActivityState state) {
        this.mState = state;
    }

    /**
     * 调用super.finish()
     */
    public void superFinish() {
        // Lets a subclass that overrides finish still reach the framework finish.
        super.finish();
    }
}
