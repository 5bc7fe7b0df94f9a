/*
 * Lets the user pick a room row (Lgt_lg_fh) from a paged grid of buttons and hands the pick to a
 * FhSelectedListener. A room-number prefix, a floor chosen from a dialog and two checkboxes that
 * exclude each other all lead to query(). query() clears the grid, resets paging and bumps
 * mQueryNo, then refreshList() submits a task to a one-thread executor. That task loads one page
 * of rows and counts the Lgt_ms_ry_nb rows with lkzt "1" for each room. It then posts back to the
 * grid, where stale results are dropped and new buttons plus a footer are appended; the footer
 * loads the next page into the same grid.
 */
package com.telvanex.lg.dj.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvanex.core.app.annotation.ClickBind;
import com.telvanex.core.app.annotation.ViewBind;
import com.telvanex.core.fragment.v4.JcFragment;
import com.telvanex.core.util.Services;
import com.telvanex.lg.dj.MainA;
import com.telvanex.lg.dj.R;
import com.telvanex.lg.dj.component.FjButton;
import com.telvanex.lg.dj.data.bo.Lgt_lg_fh;
import com.telvanex.lg.dj.data.bo.Lgt_ms_ry_nb;
import com.telvanex.lg.dj.data.dao.Lgt_lg_fhDAO;
import com.telvanex.lg.dj.data.dao.Lgt_ms_ry_nbDAO;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FhQueryF extends JcFragment implements View.OnClickListener {
    private static final String TAG_FOOTVIEW = "_footview";
    private LinearLayout mFooterView;
    /**
     * One worker thread, so submitted page loads run one at a time in submit order; it is shut
     * down in onDestroy.
     */
    private ExecutorService mES = Executors.newFixedThreadPool(1);
    /**
     * Rows per page; mPageNo starts at 1 and goes back to 1 on every query().
     */
    private int mPageSize = 20;
    private int mPageNo = 1;
    /**
     * Goes up on every new query, so pages still queued for an earlier query are not shown.
     */
    private int mQueryNo = 0;
    private Lgt_lg_fhDAO mFhDAO = new Lgt_lg_fhDAO();
    private Lgt_ms_ry_nbDAO mNbDAO = new Lgt_ms_ry_nbDAO();
    @ViewBind
    private GridLayout fjGL;
    @ViewBind
    private CheckBox zzCB;
    @ViewBind
    private CheckBox kfCB;
    @ViewBind
    private EditText fhET;
    @ViewBind
    private Button lcBTN;
    /**
     * Floor filter chosen in selectLc; null means no floor condition. The worker thread reads it
     * when the task runs.
     */
    private String mDqlc;
    /**
     * Square button side in pixels, set by initItemSize before the first refreshList.
     */
    private int mItemWidth;
    private int mItemHeigth;
    /**
     * Used only in the size calculation; nothing here sets the grid's own column count.
     */
    private static final int ITEM_COUNT = 4;
    private static final int ITEM_SPLIT_WIDTH = 5;
    /**
     * Floor dialog items: index 0 is empty and means no floor, 1 to 100 are floor numbers as text.
     */
    private String[] mLcs;
    private FhSelectedListener mListener;

    /**
     * 设置房号点击监听器
     * @param listener
     */
    public void setFhSelectedListener(FhSelectedListener listener){
        mListener = listener;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_fhquery, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    /**
     * 计算GridLayout中按钮大小
     */
    private void initItemSize(){
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display disp = wm.getDefaultDisplay();
        Point point = new Point();
        disp.getSize(point);
        int width = point.x;
        // Screen width minus five 5 px gaps, split four ways, less 20: a 1080 px screen gives
        // (1080-25)/4-20 = 263-20 = 243 px, used for both sides.
        mItemWidth = (width-ITEM_SPLIT_WIDTH*(ITEM_COUNT+1))/ITEM_COUNT-20;
        mItemHeigth = mItemWidth;
    }

    private void init(){
        setTitle("请选择房号");
        mFooterView = (LinearLayout) getActivity().getLayoutInflater().
                inflate(R.layout.list_footer, null);
        // The tag lets refreshList tell whether the footer is currently inside the grid.
        mFooterView.setTag(TAG_FOOTVIEW);
        TextView footTV = (TextView) mFooterView.findViewById(R.id.freshTV);
        footTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView tv = (TextView) v;
                tv.setText("数据加载中...");
                // Appends the next page below the current buttons; the grid is not cleared and
                // mQueryNo is unchanged, so the result is still shown.
                mPageNo++;
                refreshList();
            }
        });
        // Checking one box unchecks the other. That inner uncheck fires the other listener with
        // false while this box is already checked, so it skips its query and only one query runs.
        // Unchecking while neither box is checked queries with no occupancy filter.
        zzCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    if(kfCB.isChecked()){
                        kfCB.setChecked(false);
                    }
                    query();
                }else {
                    if(!kfCB.isChecked()){
                        query();
                    }
                }

            }
        });
        // Same as zzCB's listener with the two boxes swapped.
        kfCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    if(zzCB.isChecked()){
                        zzCB.setChecked(false);
                    }
                    query();
                }else {
                    if(!zzCB.isChecked()){
                        query();
                    }
                }

            }
        });
        fhET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-queries; tasks already queued still do their database work, but
                // mQueryNo makes them discard the result.
                query();
            }
        });

        // initItemSize must run before refreshList, since displayFjs sizes each button from
        // mItemWidth and mItemHeigth.
        initLcs();
        initItemSize();
        refreshList();
    }

    private void initLcs(){
        mLcs = new String[101];
        mLcs[0] = "";
        for(int i=1;i<101;i++){
            mLcs[i]=String.valueOf(i);
        }
    }

    private void refreshList(){
        // The page number, text and checkbox state are read here on the UI thread, when the task
        // is submitted, not when the worker thread runs it.
        final int pageNo = mPageNo;
        // Captured so the posted result can tell whether query() has run since this task was
        // submitted.
        final int queryNo = mQueryNo;
        final String fh = fhET.getText().toString();
        final boolean zz = zzCB.isChecked();
        final boolean kf = kfCB.isChecked();
        mES.submit(new Runnable() {
            @Override
            public void run() {
                Lgt_lg_fh qc = new Lgt_lg_fh();
                qc.setYxbz("1");
                qc.setPageStartNo(pageNo);
                qc.setPageSize(mPageSize);
                // mDqlc is read here on the worker thread, unlike the values captured above.
                if(Services.isNotEmpty(mDqlc)){
                    qc.setLc(mDqlc);
                }
                if(Services.isNotEmpty(fh)){
                    // The trailing % turns the entered text into a prefix pattern, so "10" matches
                    // rooms starting with 10.
                    qc.setFh(fh+"%");
                }
                // zz keeps only rooms that have a Lgt_ms_ry_nb row with lkzt '1' and the same fh;
                // kf below keeps only rooms that have none.
                if(zz){//住人
                    qc.setAdditionWhere(String.format("and exists(select nbbh from Lgt_ms_ry_nb b where b.lkzt='%s' and b.fh=lgt_lg_fh.fh)", "1"));
                }
                if(kf){//空房
                    qc.setAdditionWhere(String.format("and not exists(select nbbh from Lgt_ms_ry_nb b " +
                            "where b.lkzt='%s' and b.fh=lgt_lg_fh.fh)", "1"));
                }
                qc.setOrderBy("fh");
                final List<Lgt_lg_fh> boList = mFhDAO.getList(qc);
                // Runs on the worker thread: one extra count query per returned room, stored with
                // setZzrs for displayFjs.
                calZzrs(boList);
                // Posted through the grid, so a task that ends after the picker has closed needs
                // no activity.
                fjGL.post(new Runnable() {
                    @Override
                    public void run() {
                        // A newer query has cleared the grid, or the picker has closed meanwhile.
                        if(queryNo!=mQueryNo||getView()==null){
                            return;
                        }
                        // The footer is detached first so the new page's buttons land after the
                        // earlier ones, then it is added back as the last child.
                        if(fjGL.findViewWithTag(TAG_FOOTVIEW)!=null){
                            fjGL.removeView(mFooterView);
                        }
                        displayFjs(boList);
                        GridLayout.Spec rowSpec = GridLayout.spec( GridLayout.UNDEFINED );
                        // The footer spans from column 0 across every column, so it takes a full
                        // row of its own after the buttons.
                        GridLayout.Spec columnSpec = GridLayout.spec( 0, fjGL.getColumnCount() ) ;
                        GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec,columnSpec);
                        params.setGravity(Gravity.CENTER);
                        params.width = GridLayout.LayoutParams.MATCH_PARENT;
                        params.height = GridLayout.LayoutParams.MATCH_PARENT;
                        mFooterView.setLayoutParams(params);
                        TextView footTV = (TextView) mFooterView.findViewById(R.id.freshTV);
                        footTV.setText("更多");
                        fjGL.addView(mFooterView);
                    }
                });

            }
        });
    }

    /**
     * Reuses one condition with lkzt "1" and overwrites fh for each room, so each room gets the
     * count of its own matching rows. An empty list makes no count queries.
     */
    private void calZzrs(final List<Lgt_lg_fh> boList){
        Lgt_ms_ry_nb qc = new Lgt_ms_ry_nb();
        qc.setLkzt("1");
        int count = boList.size();
        for(int i=0;i<count;i++){
            Lgt_lg_fh lgfh = boList.get(i);
            qc.setFh(lgfh.getFh());
            int zzrs = mNbDAO.getCount(qc);
            lgfh.setZzrs(zzrs);
        }
    }

    /**
     * 在GridLayout中显示房号
     * @param boList
     */
    private void displayFjs(List<Lgt_lg_fh> boList){
        final int size = boList.size();
        for(int i=0;i<size;i++){
            Lgt_lg_fh fh = boList.get(i);
            FjButton fjBTN = new FjButton(getActivity());
            fjBTN.setTextAppearance(getActivity(), android.R.style.TextAppearance_Small);
            fjBTN.setSingleLine(false);
            fjBTN.setWidth(mItemWidth);
            fjBTN.setHeight(mItemHeigth);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.setGravity(Gravity.CENTER);
            params.leftMargin=ITEM_SPLIT_WIDTH;
            params.topMargin=ITEM_SPLIT_WIDTH;
            params.rightMargin=ITEM_SPLIT_WIDTH;
            params.bottomMargin=ITEM_SPLIT_WIDTH;
            fjBTN.setLayoutParams(params);
            String text = fh.getFh();
            boolean hasZk = false;
            Integer zzrs = fh.getZzrs();
            // A positive count goes on a second line, e.g. fh "101" with 2 gives "101\n(2)" in the
            // highlight colour; null or 0 shows only the number in grey.
            if(zzrs!=null&&zzrs>0){
                text+="\n("+zzrs+")";
                hasZk=true;
            }
            if(hasZk){
                fjBTN.setTextColor(getResources().getColor(R.color.yr_btn_bg));
            }else {
                fjBTN.setTextColor(getResources().getColor(android.R.color.darker_gray));
            }
            fjBTN.setText(text);
            fjBTN.setLgfh(fh);
            // All buttons share this fragment's onClick, which reads the row back from the button.
            fjBTN.setOnClickListener(this);
            fjGL.addView(fjBTN);
        }
    }

    @Override
    public void onClick(View v) {
        FjButton fjBTN = (FjButton) v;
        Lgt_lg_fh lgfh = fjBTN.getLgfh();
        // Without a listener the click does nothing and the picker stays open; with one, the row
        // is delivered before popFm is called on the hosting MainA.
        if(mListener!=null){
            mListener.onSelected(lgfh);
            ((MainA)getActivity()).popFm();
        }
    }

    private void query(){
        // Clearing also removes the footer, and the mQueryNo bump makes already queued tasks drop
        // their results before the new first page is submitted.
        fjGL.removeAllViews();
        mPageNo=1;
        mQueryNo++;
        refreshList();
    }

    @Override
    public void onDestroy() {
        // shutdown refuses new tasks but lets queued ones finish; their posted results return
        // early once getView() is null.
        mES.shutdown();
        super.onDestroy();
    }

    @ClickBind(id = "lcBTN")
    private void selectLc(View view){
        new AlertDialog.Builder(getActivity())
                .setTitle("请选择楼层")
                .setItems(mLcs, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes mLcs: the empty entry at 0 clears the floor filter and
                        // shows "楼层:无", any other entry sets that floor. Either way the grid is
                        // re-queried from page 1.
                        String lc = mLcs[which];
                        if(Services.isEmpty(lc)){
                            mDqlc=null;
                            lcBTN.setText("楼层:无");
                        }else {
                            mDqlc=lc;
                            lcBTN.setText("楼层:"+mDqlc);
                        }
                        query();
                    }
                })
                .setNegativeButton("取消",null)
                .show();
    }

    /**
     * 房按钮被点击事件监听器
     */
    public interface FhSelectedListener {
        void onSelected(Lgt_lg_fh lgfh);
    }



}
