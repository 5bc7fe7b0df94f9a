/*
 * Form fragment that creates a new room record or edits an existing one, chosen by its arguments.
 * init loads the record named by PARAM_NBBH or prefills the room number from PARAM_FH. save is
 * reached from the button or the menu item. It validates the fields, inserts or updates through
 * Lgt_lg_fhDAO and posts LgfhUpdatedEvent so FhListF reloads. It then closes the fragment and
 * starts the upload. mLgfh stays null in add mode until save, which is also how validate decides
 * whether to check for a duplicate room number.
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
import com.telvanex.core.component.JcComboEditText;
import com.telvanex.core.fragment.v4.JcFragment;
import com.telvanex.core.util.Services;
import com.telvanex.lg.dj.MainA;
import com.telvanex.lg.dj.R;
import com.telvanex.lg.dj.app.LgdjAppHelper;
import com.telvanex.lg.dj.data.bo.Lgt_lg_fh;
import com.telvanex.lg.dj.data.dao.Lgt_lg_fhDAO;
import com.telvanex.lg.dj.event.LgfhUpdatedEvent;

import de.greenrobot.event.EventBus;

import java.util.UUID;

public class FhEditF extends JcFragment {
    /**
     * 参数：编号
     */
    public static final String PARAM_NBBH="_nbbh";
    /**
     * 参数：房号
     */
    public static final String PARAM_FH="_fh";
    /**
     * Item id added in onCreateOptionsMenu and matched in onOptionsItemSelected.
     */
    private static final int MENU_ID_SAVE =1001;
    /**
     * These annotations are checked by annotationValidate, which validate calls with the exact
     * field names as strings, so renaming a field means updating those strings.
     */
    @Validation(fieldName = "房号",notEmpty = true,maxByteLength = 10)
    @ViewBind
    private EditText fhET;
    @Validation(fieldName = "楼层",notEmpty = true)
    @ViewBind
    private EditText lcET;
    @Validation(fieldName = "房间电话",notEmpty = true)
    @ViewBind
    private EditText fjdhET;
    @Validation(fieldName = "床位数",notEmpty = true)
    @ViewBind
    private EditText cwsET;
    @Validation(fieldName = "有效标志",notEmpty = true)
    @ViewBind
    private JcComboEditText yxbzCET;
    private Lgt_lg_fhDAO mFhDAO=new Lgt_lg_fhDAO();
    /**
     * Null in add mode until save creates it; holds the record loaded by nbbh in edit mode.
     */
    private Lgt_lg_fh mLgfh;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_fhedit,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("新增房号");
        init();
    }

    private void init(){
        setHasOptionsMenu(true);
        // Defaults are set before the arguments are read so that fillValues overwrites them when
        // editing.
        cwsET.setText("1");
        yxbzCET.setValue("1");
        //传递过来的参数如果不为空那么就用传递过来的数据
        Bundle args=getArguments();
        if(args!=null){
            String nbbh=args.getString(PARAM_NBBH);
            String fh = args.getString(PARAM_FH);
            // nbbh takes priority over fh, so when both are given the fragment opens in edit mode.
            if(Services.isNotEmpty(nbbh)){
                mLgfh=(Lgt_lg_fh)mFhDAO.getById(nbbh);
                fillValues(mLgfh);

                //由于共用一个界面所以这里单独修改标题
                setTitle("编辑房号");
            }else if(Services.isNotEmpty(fh)){
                fhET.setText(fh);
            }
        }
    }

    private void fillValues(Lgt_lg_fh bo){
        fhET.setText(bo.getFh());
        lcET.setText(bo.getLc());
        fjdhET.setText(bo.getFjdh());
        // cws is numeric on the record and is shown as text.
        cwsET.setText(String.valueOf(bo.getCws()));
        yxbzCET.setValue(bo.getYxbz());
    }

    @ClickBind(id = "saveBTN")
    private void save(View view){
        if(validate()){
            String fh=fhET.getText().toString();
            String lc=lcET.getText().toString();
            String fjdh=fjdhET.getText().toString();
            String cws=cwsET.getText().toString();
            String yxbz=yxbzCET.getValue();
            String lgmc= LgdjAppHelper.getLgmc();
            String dqsj= Services.getDqsj();
            boolean isAdd=false;

            //如果为null的话就让mLgfh等于一个新的对象
            if(mLgfh==null){
                mLgfh=new Lgt_lg_fh();
            }
            //如果编号为空的话那么就是新建数据
            if(Services.isEmpty(mLgfh.getNbbh())){
                //新建数据时把编号设置为_LOCAL+uuid
                mLgfh.setNbbh("_LOCAL"+ UUID.randomUUID().toString());
                // isAdd decides below whether insert or update runs and whether the creator fields
                // are written.
                isAdd=true;
            }
            mLgfh.setFh(fh);
            mLgfh.setLc(lc);
            mLgfh.setFjdh(fjdh);
            mLgfh.setCws(Integer.parseInt(cws));
            mLgfh.setYxbz(yxbz);
            mLgfh.setXgr(lgmc);
            mLgfh.setXgsj(dqsj);
            mLgfh.setLgdm(LgdjAppHelper.getLgdm());
            // Every save, add or edit, sets fsbz to 0, the same value resetFsbzToWfs restores.
            mLgfh.setFsbz("0");
            // Creator, creation time and glm are written only for new records, so edits keep the
            // original values.
            if(isAdd){
                mLgfh.setCjr(lgmc);
                mLgfh.setCjsj(dqsj);
                mLgfh.setGlm(LgdjAppHelper.getLgt_lg_dm().getGlm());
                mFhDAO.insert(mLgfh);
            }else{
                mFhDAO.update(mLgfh);
            }
            // The event reaches FhListF.onEventMainThread, which reloads the list; doUpload runs
            // only after the fragment has been popped.
            EventBus.getDefault().post(new LgfhUpdatedEvent());
            Toast.makeText(getActivity(),"房号保存成功",Toast.LENGTH_SHORT).show();
            ((MainA)getActivity()).popFm();
            mLgfh.doUpload();
        }
    }

    /**
     * Field checks stop at the first failure. The duplicate check runs only in add mode: entering
     * 101 when a row with fh 101 exists gives a count above 0, shows a toast and returns false.
     */
    private boolean validate(){
        boolean r=false;
        if(annotationValidate("fhET") &&
                annotationValidate("lcET") &&
                annotationValidate("fjdhET") &&
                annotationValidate("cwsET") &&
                annotationValidate("yxbzCET")){
            if(mLgfh==null){
                Lgt_lg_fh qc=new Lgt_lg_fh();
                String fh=fhET.getText().toString();
                qc.setFh(fh);
                int count=mFhDAO.getCount(qc);
                if(count>0){
                    Toast.makeText(getActivity(),"房号"+fh+"已登记，不能重复登记",Toast.LENGTH_SHORT).show();
                }else{
                    r=true;
                }
            }else{
                r=true;
            }
        }

        return r;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean r;
        switch (item.getItemId()){
            case MENU_ID_SAVE:
                // save ignores its View argument, so null is passed.
                save(null);
                r=true;
                break;
            default:
                r=super.onOptionsItemSelected(item);
        }
        return r;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // SHOW_AS_ACTION_ALWAYS keeps the save action on the action bar.
        MenuItem mi= menu.add(Menu.NONE, MENU_ID_SAVE, Menu.NONE, "保存");
        mi.setIcon(android.R.drawable.ic_menu_save);
        mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }
}
