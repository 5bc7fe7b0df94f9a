/*
 * Edits the stored Lgt_lg_dm record, whose address field dzET carries a Validation annotation with
 * a 40-byte limit. On open it loads the record from the web service when a network is available,
 * or else from LgdjAppHelper, and fills the form. Saving, from the menu item or saveBTN, copies
 * the form back and stamps editor, time, fsbz and location. It then replaces the local table's
 * contents with this record, sends it to the server when online and leaves the screen.
 */
package com.telvanex.lg.dj.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.telvanex.core.app.annotation.ClickBind;
import com.telvanex.core.app.annotation.Validation;
import com.telvanex.core.app.annotation.ViewBind;
import com.telvanex.core.fragment.v4.JcFragment;
import com.telvanex.core.util.FormViewUtil;
import com.telvanex.core.util.LocationUtil;
import com.telvanex.core.util.NetworkHelper;
import com.telvanex.core.util.Services;
import com.telvanex.core.web.BaseWebService;
import com.telvanex.lg.dj.MainA;
import com.telvanex.lg.dj.R;
import com.telvanex.lg.dj.app.LgdjAppHelper;
import com.telvanex.lg.dj.data.bo.Lgt_lg_dm;
import com.telvanex.lg.dj.data.dao.Lgt_lg_dmDAO;
import com.telvanex.lg.dj.web.service.Lgt_lg_dmWS;

import org.andnav.osm.util.GeoPoint;

public class LgEditF extends JcFragment {
    /**
     * Item id that onOptionsItemSelected matches to run save.
     */
    private static final int MENU_ID_SAVE = 1001;
    @Validation(fieldName = "地址", maxByteLength = 40)
    @ViewBind
    private EditText dzET;
    private Lgt_lg_dm mLgdm;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_lgedit, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("民宿信息");
        init();
    }

    private void init(){
        setHasOptionsMenu(true);
        if (NetworkHelper.isNetworkAvailable(getActivity())) {
            String lgdm = LgdjAppHelper.getLgdm();
            Lgt_lg_dmWS ws = new Lgt_lg_dmWS(getActivity());
            // The form is filled in this callback, so mLgdm stays null, and save does nothing,
            // until the response arrives.
            ws.view(lgdm, new BaseWebService.WebViewListener<Lgt_lg_dm>() {
                @Override
                public void afterView(Lgt_lg_dm bo) {
                    mLgdm = bo;
                    FormViewUtil.fillViewValues(mLgdm, getView());
                }
            });

        }else{
            mLgdm=LgdjAppHelper.getLgt_lg_dm();
            FormViewUtil.fillViewValues(mLgdm, getView());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean rs;
        switch (item.getItemId()){
            case MENU_ID_SAVE:
                // The menu path passes no view; save does not use the parameter.
                save(null);
                rs = true;
                break;
            default:
                rs = super.onOptionsItemSelected(item);
        }
        return rs;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem mi = menu.add(Menu.NONE, MENU_ID_SAVE, Menu.NONE, "保存");
        mi.setIcon(android.R.drawable.ic_menu_save);
        mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @ClickBind(id = "saveBTN")
    private void save(View view) {
        // Nothing to save until the record has been loaded.
        if (mLgdm == null) {
            return;
        }
        FormViewUtil.viewToBo(getView(),mLgdm);
        mLgdm.setXgr(LgdjAppHelper.getYhmc());
        mLgdm.setXgsj(Services.getDqsj());
        // fsbz is reset to "0" on every save, before any upload is attempted.
        mLgdm.setFsbz("0");

        GeoPoint p = LocationUtil.getCurrentPosition(getActivity());
        // Without a current position the earlier coordinates are kept; x takes the longitude and y
        // the latitude, both as decimal strings.
        if(p!=null){
            mLgdm.setDt1x(String.valueOf(p.getLongitude()));
            mLgdm.setDt1y(String.valueOf(p.getLatitude()));
        }

        Lgt_lg_dmDAO dao = new Lgt_lg_dmDAO();
        // deleteAll followed by insert leaves this one record as the table's only row.
        dao.deleteAll();
        dao.insert(mLgdm);
        if (NetworkHelper.isNetworkAvailable(getActivity())) {
            Lgt_lg_dmWS ws = new Lgt_lg_dmWS(getActivity());
            ws.setShowWaitProgress(false);
            // Offline saves are only stored locally; the toast below is shown whether or not an
            // update was sent.
            ws.update(mLgdm,null,null);
        }
        Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
        ((MainA)getActivity()).popFm();
    }
}
