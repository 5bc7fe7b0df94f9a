/*
 * Settings screen with three entries. Two of them open LgEditF or FhListF on top of this fragment.
 * The third asks for confirmation, then clears the tables behind five DAOs and exits the app.
 */
package com.telvanex.lg.dj.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.telvanex.core.app.annotation.ClickBind;
import com.telvanex.core.data.dao.Fwt_qx_yhDAO;
import com.telvanex.core.fragment.v4.JcFragment;
import com.telvanex.lg.dj.MainA;
import com.telvanex.lg.dj.R;
import com.telvanex.lg.dj.app.LgdjAppHelper;
import com.telvanex.lg.dj.data.dao.Lgt_lg_dmDAO;
import com.telvanex.lg.dj.data.dao.Lgt_lg_fhDAO;
import com.telvanex.lg.dj.data.dao.Lgt_ms_ry_nbDAO;
import com.telvanex.lg.dj.data.dao.Lgt_ms_ry_nbzpDAO;

public class SysSetF extends JcFragment {

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_sysset, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("设置");
    }

    @ClickBind(id = "xglgxxTV")
    private void xglgxx(View view) {
        ((MainA) getActivity()).addFm(this, new LgEditF());
    }

    @ClickBind(id = "fjglTV")
    private void fjgl(View view) {
        ((MainA) getActivity()).addFm(this, new FhListF());
    }

    @ClickBind(id = "cxyzTV")
    private void cxyz(final View view) {
        // Cancel passes a null listener, so it only closes the dialog and nothing is cleared.
        new AlertDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("确定重新验证并下载民宿信息")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The toast is shown first, and the five deletes then run in order on the
                        // click thread.
                        Toast.makeText(getActivity(), "请重新打开程序", Toast.LENGTH_LONG).show();
                        new Lgt_lg_dmDAO().deleteAll();
                        new Fwt_qx_yhDAO().deleteAll();
                        new Lgt_lg_fhDAO().deleteAll();
                        new Lgt_ms_ry_nbDAO().deleteAll();
                        new Lgt_ms_ry_nbzpDAO().deleteAll();

                        // The exit is posted 2000 ms later on the clicked view, so the toast is on
                        // screen before the app closes.
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LgdjAppHelper.exit();
                            }
                        }, 2000);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
