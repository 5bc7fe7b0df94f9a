/*
 * Lists local guest records matching a condition passed in the arguments, narrowed by a name typed
 * into queryET. The list is refreshed when the text changes, when the footer is clicked, when the
 * fragment is shown again, and when a MsnbUpdatedEvent arrives. Every refresh goes through
 * refreshList, which runs a count query and a list query on a single worker and then hands the
 * rows to displayList on the UI thread, where a new adapter is built each time. mQc is shared by
 * all refreshes: the conditions from the arguments stay, while xm, ordering and paging are
 * overwritten on each run.
 */
package com.telvanex.lg.dj.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvanex.core.adapter.JcSimpleAdapterEx;
import com.telvanex.core.app.annotation.ViewBind;
import com.telvanex.core.fragment.v4.JcListFragment;
import com.telvanex.core.util.Services;
import com.telvanex.lg.dj.MainA;
import com.telvanex.lg.dj.R;
import com.telvanex.lg.dj.app.LgdjParam;
import com.telvanex.lg.dj.data.bo.Lgt_ms_ry_nb;
import com.telvanex.lg.dj.data.dao.Lgt_ms_ry_nbDAO;
import com.telvanex.lg.dj.event.MsnbUpdatedEvent;
import com.telvanex.lg.dj.util.LgUtil;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 住客列表：按参数"queryCondition"（Lgt_ms_ry_nb，没有时列出全部住客）查本地住客，标题为参数"queryTitle"，
 * 可按姓名查询、"更多"加载；点一行看住客信息，在住的住客可在行上退房。
 */
public class NbQueryF extends JcListFragment {
    private static final String PARAM_QUERY_CONDITION = "queryCondition";
    private static final String PARAM_QUERY_TITLE = "queryTitle";

    private Lgt_ms_ry_nbDAO mNbDAO = new Lgt_ms_ry_nbDAO();
    /**
     * 单线程依次执行查询，界面按提交顺序更新
     */
    private ExecutorService mES = Executors.newFixedThreadPool(1);
    @ViewBind
    private EditText queryET;
    private LinearLayout mFooterView;
    /**
     * The condition reused by every query; refreshList overwrites its xm, orderBy and paging
     * fields before each run.
     */
    private Lgt_ms_ry_nb mQc;
    private String mTitle;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_nbquery, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEventMainThread refreshes the list
        // for as long as the fragment exists, even while it is hidden.
        EventBus.getDefault().register(this);
        Bundle args = getArguments();
        if (args != null) {
            mQc = (Lgt_ms_ry_nb) args.getSerializable(PARAM_QUERY_CONDITION);
            mTitle = args.getString(PARAM_QUERY_TITLE);
        }
        // Without arguments, an empty condition lists every guest.
        if (mQc == null) {
            mQc = new Lgt_ms_ry_nb();
        }
        if (Services.isEmpty(mTitle)) {
            mTitle = "住客查询";
        }
        // The plain title shows until the first result adds the count, for example 住客查询(17).
        setTitle(mTitle);
        init();
        query();
    }

    private void init() {
        getListView().setOnScrollListener(mScrollListener);
        // The footer is inflated without a parent. Its freshTV reads 数据加载中... while loading, and
        // displayList resets it to 更多.
        mFooterView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.list_footer, null);
        TextView footTV = (TextView) mFooterView.findViewById(R.id.freshTV);
        footTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TextView) v).setText("数据加载中...");
                incRefresh();
            }
        });
        getListView().addFooterView(mFooterView);
        queryET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit resets the page size to 15 and queues a new query. Because the worker
                // runs one task at a time, the result for the last edit is displayed last.
                query();
            }
        });
    }

    private void incRefresh() {
        // 与FhListF一样，"更多"加大每页条数，从头重新查询
        mPageSize += 15;
        refreshList();
    }

    private void query() {
        // A new search always shrinks the list back to 15 rows.
        mPageSize = 15;
        refreshList();
    }

    private void refreshList() {
        mES.submit(new Runnable() {
            @Override
            public void run() {
                // 姓名包含输入的文字，其余条件来自queryCondition
                String queryStr = queryET.getText().toString();
                // For example, input 李1 becomes %李1%. Empty input sets xm to null, which drops the
                // name filter.
                mQc.setXm(Services.isNotEmpty(queryStr) ? "%" + queryStr + "%" : null);
                mQc.setOrderBy("rzsj desc");
                mQc.setPageStartNo(mPageNo);
                mQc.setPageSize(mPageSize);

                // Count and list are separate queries; the title shows the full count, so 17 can
                // appear while only 15 rows are listed.
                final int totalCount = mNbDAO.getCount(mQc);
                final List<Lgt_ms_ry_nb> boList = mNbDAO.getList(mQc);

                // Stops here if the fragment was detached while the queries ran.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 查询期间已返回上一界面时不再显示
                        if (getView() == null) {
                            return;
                        }
                        displayList(boList);
                        setTitle(mTitle + "(" + totalCount + ")");
                    }
                });
            }
        });
    }

    private void displayList(List<Lgt_ms_ry_nb> boList) {
        JcSimpleAdapterEx adapter = new JcSimpleAdapterEx(getActivity(), boList, R.layout.nb_list_item,
                new String[]{"xm", "fh"}, new int[]{R.id.xmTV, R.id.fhTV}, new JcSimpleAdapterEx.JcSimpleAdapterListener() {
            @Override
            public void getView(View view, int position, View convertView, ViewGroup parent) {
                // The footer sits after the rows, so position indexes the guest rows directly.
                Object item = getListView().getItemAtPosition(position);
                if (item != null) {
                    final Lgt_ms_ry_nb nb = (Lgt_ms_ry_nb) item;
                    TextView rzsjTV = (TextView) view.findViewById(R.id.rzsjTV);
                    rzsjTV.setText(Services.ExpandSjString(nb.getRzsj()));
                    // Only a guest whose lkzt equals LKZT_ZZ shows 在住 and the 退房 button. Row views
                    // can be reused, so visibility and the listener are set again on every bind.
                    boolean zz = LgdjParam.LKZT_ZZ.equals(nb.getLkzt());
                    TextView lkztTV = (TextView) view.findViewById(R.id.lkztTV);
                    lkztTV.setText(zz ? "在住" : "离店");
                    Button tfBTN = (Button) view.findViewById(R.id.tfBTN);
                    tfBTN.setVisibility(zz ? View.VISIBLE : View.GONE);
                    tfBTN.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tf(nb);
                        }
                    });
                }
            }
        });
        setListAdapter(adapter);
        getListView().setSelection(mPosition);
        final TextView freshTV = (TextView) mFooterView.findViewById(R.id.freshTV);
        // Restores the footer label one second after the rows appear.
        freshTV.postDelayed(new Runnable() {
            @Override
            public void run() {
                freshTV.setText("更多");
            }
        }, 1000);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Object item = l.getItemAtPosition(position);
        // A click on the footer yields no Lgt_ms_ry_nb and falls through to the superclass.
        if (item instanceof Lgt_ms_ry_nb) {
            Bundle bundle = new Bundle();
            bundle.putString(NbxxF.PARAM_NBBH, ((Lgt_ms_ry_nb) item).getNbbh());
            ((MainA) getActivity()).addFm(this, new NbxxF(), bundle);
        } else {
            super.onListItemClick(l, v, position, id);
        }
    }

    /**
     * 退房：确认后由Lgt_ms_ry_nb.tf保存并上传，再通知住客信息已更新（本列表也随之刷新）
     */
    private void tf(Lgt_ms_ry_nb nb) {
        // 上传中的记录会被上传结果覆盖，此时不退房
        if (LgUtil.isFsz(nb)) {
            Toast.makeText(getActivity(), "数据发送中...", Toast.LENGTH_LONG).show();
            return;
        }
        nb.confirmTf(getActivity(), new Lgt_ms_ry_nb.TfListener() {
            @Override
            public void afterTf(Lgt_ms_ry_nb bo) {
                Toast.makeText(getActivity(), "退房成功", Toast.LENGTH_SHORT).show();
                // This fragment also receives the event in onEventMainThread, which refreshes the
                // list.
                EventBus.getDefault().post(new MsnbUpdatedEvent());
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Requeries each time the fragment becomes visible again after being hidden.
            refreshList();
        }
    }

    public void onEventMainThread(MsnbUpdatedEvent event) {
        refreshList();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
