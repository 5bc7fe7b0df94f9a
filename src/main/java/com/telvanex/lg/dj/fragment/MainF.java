/*
 * Home screen: fills its views from the stored Lgt_lg_dm record, shows today's check-in, check-out
 * and unsent counts, and its buttons open other screens through MainA.addFm. init also adds
 * DataSyncF when the newest xgsj in fwt_dm_gg is not after a fixed constant, runs
 * MainFHelper.deleteExpiredLdRegInfo and registers with EventBus. The counts are recomputed on
 * each hidden-state change and on each MsnbUpdatedEvent, and onDestroy removes the subscription.
 */
package com.telvanex.lg.dj.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.telvanex.core.app.annotation.ClickBind;
import com.telvanex.core.app.annotation.ViewBind;
import com.telvanex.core.data.LocalDataManager;
import com.telvanex.core.fragment.v4.JcFragment;
import com.telvanex.core.util.FormViewUtil;
import com.telvanex.core.util.Services;
import com.telvanex.lg.dj.MainA;
import com.telvanex.lg.dj.R;
import com.telvanex.lg.dj.app.LgdjAppHelper;
import com.telvanex.lg.dj.data.bo.Lgt_lg_dm;
import com.telvanex.lg.dj.data.bo.Lgt_ms_ry_nb;
import com.telvanex.lg.dj.data.dao.Lgt_ms_ry_nbDAO;
import com.telvanex.lg.dj.event.MsnbUpdatedEvent;
import com.telvanex.lg.dj.fragment.helper.MainFHelper;

import de.greenrobot.event.EventBus;

public class MainF extends JcFragment {
    private Lgt_ms_ry_nbDAO mMsrynbDAO = new Lgt_ms_ry_nbDAO();
    @ViewBind
    private TextView msgTV;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_main, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.app_name);
        init();
    }

    private void init(){
        Lgt_lg_dm tmpLgdm = LgdjAppHelper.getLgt_lg_dm();
        // With no stored record the views keep their inflated contents.
        if(tmpLgdm!=null){
            FormViewUtil.fillViewValues(tmpLgdm, getView());
        }
        displayMsg();
        initData();
        MainFHelper.deleteExpiredLdRegInfo();
        // Registered last, after the first counts are shown; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    private void initData() {
        String dmggMaxXgsj = LocalDataManager.getInstance().getMaxXgsj("fwt_dm_gg","xgsj",null);
        // String comparison: a newest value equal to the constant or sorting before it counts as
        // no data yet and opens DataSyncF.
        if("19800101".compareTo(dmggMaxXgsj)>=0){
            Toast.makeText(getActivity(),"首次使用，先初始化数据",Toast.LENGTH_LONG).show();
            ((MainA)getActivity()).addFm(this, new DataSyncF());
        }
    }

    private void displayMsg(){
        String dqrq = Services.getDqrq();
        Lgt_ms_ry_nb qc = new Lgt_ms_ry_nb();
        // Three separate counts on Lgt_ms_ry_nb: rzsj_1 set to today, ldsj_1 set to today, and
        // fsbz "0", which the message labels as unsent.
        qc.setRzsj_1(dqrq);
        int rzs = mMsrynbDAO.getCount(qc);
        Lgt_ms_ry_nb qc1 = new Lgt_ms_ry_nb();
        qc1.setLdsj_1(dqrq);
        int tfs = mMsrynbDAO.getCount(qc1);
        Lgt_ms_ry_nb qc2 = new Lgt_ms_ry_nb();
        qc2.setFsbz("0");
        int wfss = mMsrynbDAO.getCount(qc2);
        // Html.fromHtml renders the font tags, so each number shows in the accent colour inside
        // the plain sentence.
        String msg = String.format("今天入住<font color=\"#f68121\">%d</font>人，" +
                "退房<font color=\"#f68121\">%d</font>人，数据未发送<font color=\"#f68121\">%d</font>" +
                "条",rzs,tfs,wfss);
        msgTV.setText(Html.fromHtml(msg));
    }

    @ClickBind(id = "djBTN")
    private void dj(View view){
        ((MainA)getActivity()).addFm(this,new NbRegF());
    }

    @ClickBind(id = "cxBTN")
    private void cx(View view){
        ((MainA)getActivity()).addFm(this, new NbQueryF());
    }

    @ClickBind(id = "tfBTN")
    private void tf(View view){
        Bundle args = new Bundle();
        // Opens NbQueryF filtered to lkzt "1" under its own title, passed as the queryCondition
        // and queryTitle arguments.
        Lgt_ms_ry_nb qc = new Lgt_ms_ry_nb();
        qc.setLkzt("1");
        args.putSerializable("queryCondition", qc);
        args.putString("queryTitle", "住客离店");
        ((MainA)getActivity()).addFm(this, new NbQueryF(),args);
    }

    @ClickBind(id = "lwtxBTN")
    private void lwtx(View view){
        ((MainA)getActivity()).addFm(this, new DataSyncF());
    }

    @ClickBind(id = "szBTN")
    private void xtsz(View view){
        ((MainA)getActivity()).addFm(this, new SysSetF());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Called both when hidden and when shown again, so coming back from a child screen
        // refreshes the counts.
        super.onHiddenChanged(hidden);
        displayMsg();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus delivers this on the main thread because of the method name, so msgTV can be
     * updated here directly.
     */
    public void onEventMainThread(MsnbUpdatedEvent event) {
        displayMsg();
    }
}
