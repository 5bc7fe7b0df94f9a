/*
 * Shows one stored record, whose key the caller passes in the arguments under PARAM_NBBH. init
 * loads that record through the DAO, fills the form views and the photo, and turns on the options
 * menu. The menu adds an edit entry only when the record's getLkzt() is "1". That entry opens
 * NbRegF with the same key, unless LgUtil.isFsz reports that the record is being sent. The
 * fragment is registered on the default EventBus from onActivityCreated to onDestroy, and each
 * MsnbUpdatedEvent reloads the record and refills the views.
 */
package com.telvanex.lg.dj.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.telvanex.core.app.annotation.ViewBind;
import com.telvanex.core.fragment.v4.JcFragment;
import com.telvanex.core.util.FileUtil;
import com.telvanex.core.util.FormViewUtil;
import com.telvanex.lg.dj.MainA;
import com.telvanex.lg.dj.R;
import com.telvanex.lg.dj.app.LgdjParam;
import com.telvanex.lg.dj.data.bo.Lgt_ms_ry_nb;
import com.telvanex.lg.dj.data.bo.Lgt_ms_ry_nbzp;
import com.telvanex.lg.dj.data.dao.Lgt_ms_ry_nbDAO;
import com.telvanex.lg.dj.data.dao.Lgt_ms_ry_nbzpDAO;
import com.telvanex.lg.dj.event.MsnbUpdatedEvent;
import com.telvanex.lg.dj.util.LgUtil;

import de.greenrobot.event.EventBus;

import java.io.File;

public class NbxxF extends JcFragment {
    /**
     * Argument key that the caller must use to pass the record key; gotoNbEdit passes the key on
     * to NbRegF under the same name.
     */
    public static final String PARAM_NBBH = "_nbbh";

    @ViewBind
    private ImageView photoIV;

    private Lgt_ms_ry_nbDAO msRyNbDAO = new Lgt_ms_ry_nbDAO();
    /**
     * Record on screen; it stays null when there are no arguments or no stored match, and the
     * menu, edit and reload paths all check it for null.
     */
    private Lgt_ms_ry_nb mMsrynb;

    private final static int MENU_ID_EDIT = 1001;

    private String mNbbh;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_nbxx, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This registration is paired with the unregister in onDestroy, which keeps events from
        // reaching a destroyed fragment.
        EventBus.getDefault().register(this);
        setTitle("住客信息");

        init();
    }

    private void init() {
        Bundle args = getArguments();
        if (args != null) {
            mNbbh = args.getString(PARAM_NBBH);
            Lgt_ms_ry_nbDAO dao = new Lgt_ms_ry_nbDAO();
            mMsrynb = (Lgt_ms_ry_nb) dao.getById(mNbbh);
            fillValues(mMsrynb);
            // The menu is requested only after mMsrynb is loaded, because onCreateOptionsMenu
            // decides from it whether to add the edit entry.
            setHasOptionsMenu(true);
        } else {
            Toast.makeText(getActivity(), "参数错误", Toast.LENGTH_SHORT).show();
        }
    }

    private void fillValues(Lgt_ms_ry_nb msrynb) {
        // A key that matches no stored record leaves the form empty.
        if (msrynb == null) {
            return;
        }
        FormViewUtil.fillViewValues(msrynb, getView());
        fillZp(msrynb);
    }

    /**
     * 填充照片
     */
    private void fillZp(Lgt_ms_ry_nb msrynb) {
        Lgt_ms_ry_nbzpDAO zpDAO = new Lgt_ms_ry_nbzpDAO();
        Lgt_ms_ry_nbzp msrynbzp = zpDAO.getByMsnbbh(msrynb.getNbbh());
        if (msrynbzp != null) {
            byte[] zp = msrynbzp.getZp();
            // BitmapFactory returns null for bytes it cannot decode, and the ImageView then shows
            // no image.
            Bitmap bm = BitmapFactory.decodeByteArray(zp, 0, zp.length);
            photoIV.setImageBitmap(bm);

            // The click handler opens the file at PHOTO_SAVE_PATH, not the bytes in memory, so the
            // bytes are saved there before the listener is set; unsaved, there is no listener.
            if (!FileUtil.saveFile(LgdjParam.PHOTO_SAVE_PATH, zp, getActivity())) {
                return;
            }
            photoIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(new File(LgdjParam.PHOTO_SAVE_PATH)), "image/jpeg");
                    getActivity().startActivity(intent);
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for the edit item; every other id is left to the superclass's result.
        boolean handled = true;
        switch (item.getItemId()) {
            case MENU_ID_EDIT: {
                gotoNbEdit();
                break;
            }
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        if (mMsrynb != null) {
            // Calling equals on the constant means a null getLkzt() gives no edit entry instead of
            // an exception.
            if ("1".equals(mMsrynb.getLkzt())) {
                MenuItem mi = menu.add(Menu.NONE, MENU_ID_EDIT, Menu.NONE, "修改");
                mi.setIcon(android.R.drawable.ic_menu_edit);
                mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            }
        }
    }

    private void gotoNbEdit() {
        if (mMsrynb != null) {
            // While the record is being sent, editing is refused with a toast and no screen is
            // opened.
            if (LgUtil.isFsz(mMsrynb)) {
                Toast.makeText(getActivity(), "数据发送中...", Toast.LENGTH_LONG).show();
            } else {
                Bundle args = new Bundle();
                args.putString(PARAM_NBBH, mNbbh);
                ((MainA) getActivity()).addFm(this, new NbRegF(), args);
            }
        }
    }

    /**
     * 接收民宿内部修改更新事件
     */
    public void onEventMainThread(MsnbUpdatedEvent event) {
        // The record is reloaded before refilling. If the key no longer matches a row, mMsrynb
        // becomes null, fillValues returns early, the old values stay on screen, and later events
        // skip the reload.
        reload();
        fillValues(mMsrynb);
    }

    private void reload() {
        if (mMsrynb != null) {
            // The lookup uses the loaded record's own getNbbh() rather than mNbbh.
            mMsrynb = (Lgt_ms_ry_nb) msRyNbDAO.getById(mMsrynb.getNbbh());
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
