/*
 * Runs a two-step phone check through ValidateWS, using the same submit button for both steps. The
 * first press sends the phone number; when the service succeeds, the code field is shown, and
 * later presses send the code instead. A successful code check returns Lgt_lg_dm entries: the user
 * picks one from a dialog when there are several, and validateLgdm asks the service to confirm the
 * chosen entry. On confirmation, validateSuccess replaces the stored entry and user rows, sets the
 * app's current user and swaps the screen for MainF. Each failure only shows the service's message
 * in a toast.
 */
package com.telvanex.lg.dj.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telvanex.core.app.annotation.ClickBind;
import com.telvanex.core.app.annotation.Validation;
import com.telvanex.core.app.annotation.ViewBind;
import com.telvanex.core.bo.Fwt_qx_yh;
import com.telvanex.core.data.dao.Fwt_qx_yhDAO;
import com.telvanex.core.fragment.v4.JcFragment;
import com.telvanex.core.util.Services;
import com.telvanex.lg.dj.MainA;
import com.telvanex.lg.dj.R;
import com.telvanex.lg.dj.app.LgdjAppHelper;
import com.telvanex.lg.dj.data.bo.Lgt_lg_dm;
import com.telvanex.lg.dj.data.dao.Lgt_lg_dmDAO;
import com.telvanex.lg.dj.web.service.ValidateWS;

import java.util.List;

public class PNumValidateF extends JcFragment {

    @Validation(fieldName = "手机号码", notEmpty = true)
    @ViewBind
    private EditText phonenumET;

    @ViewBind
    private Button submitBTN;

    @ViewBind
    private EditText yzmET;

    @ViewBind
    private TextView msgTV;

    /**
     * Created in onActivityCreated, so the submit handler relies on that having run first.
     */
    private ValidateWS mValidateWS;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_pnumvalidate, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mValidateWS = new ValidateWS(getActivity());
    }

    @ClickBind(id = "submitBTN")
    private void submitPhonenum(View view) {
        // The code field's visibility holds the step state: it stays hidden until phonenumValidate
        // succeeds.
        if (yzmET.isShown()) {
            yzmValidate();
        } else {
            phonenumValidate();
        }
    }

    /**
     * 手机验证
     */
    private void phonenumValidate() {
        // The request is sent only when this check on phonenumET, which carries a notEmpty
        // @Validation rule, returns true.
        if (annotationValidate("phonenumET")) {
            String phonenum = phonenumET.getText().toString();
            mValidateWS.phonenumValidate(phonenum, new ValidateWS.PhonenumValidateListener() {
                @Override
                public void success(String yzm) {
                    msgTV.setText("请输入验证码并提交");
                    submitBTN.setText("提交");
                    yzmET.setVisibility(View.VISIBLE);
                }

                @Override
                public void failed(String msg) {
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    private void yzmValidate() {
        String yzm = yzmET.getText().toString();
        // Both checks run locally so that no request goes out for a bad code; for example, "12345"
        // fails the length check and shows the six-digit toast.
        if (Services.isEmpty(yzm)) {
            Toast.makeText(getActivity(), "验证码不能为空", Toast.LENGTH_SHORT).show();
        } else if (yzm.length() != 6) {
            Toast.makeText(getActivity(), "验证码长度是6位", Toast.LENGTH_SHORT).show();
        } else {
            mValidateWS.yzmValidate(yzm, new ValidateWS.YzmValidateListener() {
                @Override
                public void success(final List<Lgt_lg_dm> lgdmList) {
                    // Two or more entries open a chooser, exactly one is confirmed directly, and
                    // an empty list leaves the screen unchanged.
                    if (lgdmList.size() > 1) {
                        CharSequence[] items = new CharSequence[lgdmList.size()];
                        for (int i = 0; i < items.length; i++) {
                            Lgt_lg_dm lgdm = lgdmList.get(i);
                            items[i] = lgdm.getLgmc();
                        }
                        new AlertDialog.Builder(getActivity())
                                .setTitle("请选择和你手机绑定的旅馆")
                                .setItems(items, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The items array was filled in list order, so the tapped
                                        // index selects the matching entry.
                                        validateLgdm(lgdmList.get(which));
                                    }
                                })
                                .show();
                    } else if (lgdmList.size() == 1) {
                        Lgt_lg_dm lgdm = lgdmList.get(0);
                        validateLgdm(lgdm);
                    }
                }

                @Override
                public void failed(String msg) {
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    private void validateLgdm(Lgt_lg_dm lgdm) {
        mValidateWS.validateLg(lgdm.getLgdm(), new ValidateWS.LgValidateListener() {
            @Override
            public void success(Fwt_qx_yh yh, Lgt_lg_dm lgdm) {
                validateSuccess(yh, lgdm);
            }

            @Override
            public void failed(String msg) {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 验证成功
     */
    private void validateSuccess(Fwt_qx_yh yh, Lgt_lg_dm lgdm) {
        // The flag is set before the insert, so the stored row carries it.
        lgdm.setFsbz("1");
        Lgt_lg_dmDAO dao = new Lgt_lg_dmDAO();
        // Each table is cleared before the insert, so only the returned row remains in it.
        dao.deleteAll();
        dao.insert(lgdm);
        Fwt_qx_yhDAO yhDAO = new Fwt_qx_yhDAO();
        yhDAO.deleteAll();
        yhDAO.insert(yh);

        // The current user is set before MainF replaces this screen.
        LgdjAppHelper.setFwt_qx_yh(yh);
        ((MainA)getActivity()).replaceFm(new MainF());
    }
}
