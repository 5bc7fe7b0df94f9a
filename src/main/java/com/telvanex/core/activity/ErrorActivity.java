/*
 * Shows an error message passed in the "msg" extra. If the message parses as a JSON object with an
 * "exceptionStack" key, that stack text is shown; otherwise the raw message is shown unchanged.
 */
package com.telvanex.core.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.zjjc.core.R;

import org.json.JSONObject;
import org.json.JSONTokener;

public class ErrorActivity extends JcActivity {

    private TextView mErrorMsgTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_error);
        initComponents();
        displayErrorMsg();
    }

    private void initComponents() {
        mErrorMsgTV = (TextView) findViewById(R.id.errorMsgTV);
    }

    private void displayErrorMsg() {
        String msg = getIntent().getStringExtra("msg");
        String errMsg = null;
        JSONTokener jsonParser = new JSONTokener(msg);
        try {
            // Input that is not a JSON object, including plain text or a JSON array, throws here
            // and is caught below, leaving errMsg null.
            JSONObject rootObj = (JSONObject) jsonParser.nextValue();
            if (rootObj.has("exceptionStack")) {
                errMsg = rootObj.getString("exceptionStack");
            }
        } catch (Exception e) {
        }

        // Falls back to the raw extra whenever no stack text was extracted.
        if (errMsg == null) {
            errMsg = msg;
        }
        mErrorMsgTV.setText(errMsg);
    }


}
