/*
 * List fragment showing room records filtered by a room-number prefix typed in queryET. A text
 * change, a return to visibility or an LgfhUpdatedEvent reloads the list. The count and the page
 * are queried on a one-thread executor and handed to the UI thread, which rebuilds the adapter and
 * shows the total in the title. The footer grows the page by 15 rows. Tapping a row opens FhEditF
 * with its nbbh, and the add button opens an empty FhEditF while the room limit allows.
 */
package com.telvanex.lg.dj.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvanex.core.adapter.JcSimpleAdapterEx;
import com.telvanex.core.app.annotation.ClickBind;
import com.telvanex.core.app.annotation.ViewBind;
import com.telvanex.core.data.LocalDataManager;
import com.telvanex.core.fragment.v4.JcListFragment;
import com.telvanex.core.util.Services;
import com.telvanex.lg.dj.MainA;
import com.telvanex.lg.dj.R;
import com.telvanex.lg.dj.app.LgdjAppHelper;
import com.telvanex.lg.dj.data.bo.Lgt_lg_fh;
import com.telvanex.lg.dj.data.dao.Lgt_lg_fhDAO;
import com.telvanex.lg.dj.event.LgfhUpdatedEvent;
import com.telvanex.lg.dj.fragment.helper.FhHelper;
import com.telvanex.lg.dj.util.LgUtil;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FhListF extends JcListFragment {
    private Lgt_lg_fhDAO mFhDAO=new Lgt_lg_fhDAO();
    /**
     * A single worker runs queries one at a time in submission order, so the latest request's
     * results are the last to be displayed.
     */
    private ExecutorService mES=Executors.newFixedThreadPool(1);
    @ViewBind
    private EditText queryET;
    private LinearLayout mFooterView;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_fhlist,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroy, so LgfhUpdatedEvent reaches
        // onEventMainThread while the fragment exists.
        EventBus.getDefault().register(this);
        setTitle(R.string.title_fjgl);
        init();
        query();
    }

    private void init(){
        getListView().setOnScrollListener(mScrollListener);
        // The footer's freshTV is the load-more control; its text switches to a loading message on
        // tap and back to the more label one second after the next list is shown.
        mFooterView=(LinearLayout)getActivity().getLayoutInflater().inflate(R.layout.list_footer,null);
        final TextView footTV=(TextView)mFooterView.findViewById(R.id.freshTV);
        footTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TextView)v).setText("数据加载中...");
                incRefresh();
            }
        });
        getListView().addFooterView(mFooterView);
        TextWatcher tw = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every text change restarts from the first 15 rows.
                query();
            }
        };
        queryET.addTextChangedListener(tw);
    }
    private void incRefresh(){
        // The page grows to 15, 30, 45 and so on; the whole larger page is fetched again rather
        // than appended.
        mPageSize+=15;
        refreshList();
    }

    private void query(){
        mPageSize=15;
        refreshList();
    }

    private void refreshList(){
        mES.submit(new Runnable() {
            @Override
            public void run() {
                Lgt_lg_fh qc=new Lgt_lg_fh();
                String queryStr=queryET.getText().toString();
                if(Services.isNotEmpty(queryStr)){
                    // Single quotes are stripped and a % wildcard appended, so typing 1'0 queries
                    // fh with 10%.
                    queryStr=queryStr.replaceAll("'","");
                    qc.setFh(queryStr + "%");
                }
                qc.setOrderBy("fh");
                qc.setPageStartNo(mPageNo);
                qc.setPageSize(mPageSize);

                // The count uses the same query object and appears in the title as the total, e.g.
                // (42), while only the current page is listed.
                final int totalCount=mFhDAO.getCount(qc);

                //显示查询到的数据
                final List<Lgt_lg_fh> boList=mFhDAO.getList(qc);

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list has been left while the query ran.
                        if (getView() == null) {
                            return;
                        }
                        displayList(boList);
                        setTitle(getString(R.string.title_fjgl)+"("+totalCount+")");
                    }
                });


            }
        });
    }

    private void displayList(List<Lgt_lg_fh> boList){
        // A new adapter is built on each load; its listener fills yxbzTV with the display name of
        // the yxbz code from LocalDataManager.
        JcSimpleAdapterEx adapter=new JcSimpleAdapterEx(getActivity(),boList,R.layout.fh_list_item,
                new String[]{"fh"},new int[]{R.id.fhTV},new JcSimpleAdapterEx.JcSimpleAdapterListener() {
            @Override
            public void getView(View view, int position, View convertView, ViewGroup parent) {
                Object item=getListView().getItemAtPosition(position);
                if(item!=null){
                    Lgt_lg_fh lgfh=(Lgt_lg_fh)item;
                    TextView yxbzTV= (TextView)view.findViewById(R.id.yxbzTV);
                    yxbzTV.setText(LocalDataManager.getInstance().getDmmc("yxbz",lgfh.getYxbz()));
                }
            }
        });
        setListAdapter(adapter);
        // Scrolls to mPosition after the adapter is replaced.
        getListView().setSelection(mPosition);
        final TextView freshTV=(TextView)mFooterView.findViewById(R.id.freshTV);
        freshTV.postDelayed(new Runnable() {
            @Override
            public void run() {
                freshTV.setText("更多");
            }
        },1000);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Object item= l.getItemAtPosition(position);
        // The footer row carries no Lgt_lg_fh, so a tap on it falls through to the superclass
        // handler.
        if(item instanceof Lgt_lg_fh){
            Lgt_lg_fh bo=(Lgt_lg_fh)item;
            // A record for which LgUtil.isFsz returns true cannot be opened; a toast is shown
            // instead.
            if(LgUtil.isFsz(bo)){
                Toast.makeText(getActivity(),"数据发送中...",Toast.LENGTH_LONG).show();
            }else{
                edit(bo);
            }
        }else{
            super.onListItemClick(l, v, position, id);
        }
    }

    @ClickBind(id = "addBTN")
    private void add(View view){
        // When FhHelper.fjAddabled returns false, the toast quotes the room limit from getFjs of
        // the current Lgt_lg_dm.
        if(FhHelper.fjAddabled()){
            ((MainA)getActivity()).addFm(this,new FhEditF());
        }else{
            Toast.makeText(getActivity(),"本民宿最多只能有"+
                    LgdjAppHelper.getLgt_lg_dm().getFjs()+"个房间",Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads whenever the fragment becomes visible again.
        if(!hidden){
            refreshList();
        }
    }

    private void edit(Lgt_lg_fh bo){
        Bundle bundle=new Bundle();
        // Only the nbbh is passed, so FhEditF reads the current record from the database.
        bundle.putString(FhEditF.PARAM_NBBH,bo.getNbbh());

        ((MainA)getActivity()).addFm(this,new FhEditF(),bundle);
    }

    private void delete(final Lgt_lg_fh bo){
        new AlertDialog.Builder(getActivity()).
                setTitle("提示").
                setMessage("确定删除房号"+bo.getFh()+"？").
                setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mFhDAO.delete(bo.getNbbh());
                        refreshList();
                    }
                }).
                setNegativeButton("取消",null).
                show();
    }

    /**
     * EventBus calls this on the main thread for each LgfhUpdatedEvent, such as the one FhEditF
     * posts after saving.
     */
    public void onEventMainThread(LgfhUpdatedEvent event){
        refreshList();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // shutdown still runs a query already queued but accepts no new ones.
        mES.shutdown();
        super.onDestroy();
    }
}
