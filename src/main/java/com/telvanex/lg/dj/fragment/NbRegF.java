/*
 * Registers a new guest, or edits an existing one, through a form. onActivityCreated runs init,
 * which sets defaults and, when a PARAM_NBBH argument names a stored record, loads that record and
 * its photo into the form. A new guest's photo comes from CameraActivity. photoCaptured shows it
 * and fills the document fields from the recognition array. Saving runs validate and then saveNb,
 * which writes the record and its photo through the DAOs, posts MsnbUpdatedEvent, starts the
 * upload and pops the fragment. mMsrynb and mPhotoBitmap are shared by all these steps and must be
 * set before a save can succeed.
 */
package com.telvanex.lg.dj.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.telvanex.core.activity.CameraActivity;
import com.telvanex.core.app.annotation.ClickBind;
import com.telvanex.core.app.annotation.Validation;
import com.telvanex.core.app.annotation.ViewBind;
import com.telvanex.core.component.JcComboEditText;
import com.telvanex.core.data.LocalDataManager;
import com.telvanex.core.fragment.v4.JcFragment;
import com.telvanex.core.util.CamParaUtil;
import com.telvanex.core.util.DeviceInfoUtil;
import com.telvanex.core.util.FileUtil;
import com.telvanex.core.util.FormViewUtil;
import com.telvanex.core.util.ImageUtil;
import com.telvanex.core.util.PID;
import com.telvanex.core.util.Services;
import com.telvanex.lg.dj.MainA;
import com.telvanex.lg.dj.R;
import com.telvanex.lg.dj.app.LgdjAppHelper;
import com.telvanex.lg.dj.app.LgdjParam;
import com.telvanex.lg.dj.data.bo.Lgt_lg_fh;
import com.telvanex.lg.dj.data.bo.Lgt_ms_ry_nb;
import com.telvanex.lg.dj.data.bo.Lgt_ms_ry_nbzp;
import com.telvanex.lg.dj.data.dao.Lgt_lg_fhDAO;
import com.telvanex.lg.dj.data.dao.Lgt_ms_ry_nbDAO;
import com.telvanex.lg.dj.data.dao.Lgt_ms_ry_nbzpDAO;
import com.telvanex.lg.dj.event.MsnbUpdatedEvent;
import com.telvanex.lg.dj.fragment.helper.FhHelper;
import com.telvanex.lg.dj.fragment.helper.NbRegFHelper;
import com.telvanex.lg.dj.util.LgUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * 住客登记实现类
 */
public class NbRegF extends JcFragment {
	public static final String TAG = "NbRegF";
	/**
	 * 外部调用参数：编辑居民编号
	 */
	public static final String PARAM_NBBH = "_nbbh";
	
	/**
	 * 菜单项：保存
	 */
	private static final int MENU_ID_SAVE = 1001;

	/**
     * 照片宽度
     */
    private static final int PHOTO_WIDTH = 640;
 
    /**
     * 照片高度
     */
    private static final int PHOTO_HEIGHT = 480;
	
	/**
	 * 证件类型
	 */
	@Validation(fieldName = "证件类型", notEmpty = true)
	@ViewBind
	private JcComboEditText zjlxCET;
	
	/**
	 * 证件号码
	 */
	@Validation(fieldName = "证件号码", notEmpty = true)
	@ViewBind
	private EditText zjhmET;
	
	/**
	 * 姓名
	 */
	@Validation(fieldName = "姓名", notEmpty = true)
	@ViewBind
	private EditText xmET;
	
	/**
	 * 民族
	 */
	@Validation(fieldName = "民族", notEmpty = true)
	@ViewBind
	private JcComboEditText mzCET;
	
	/**
	 * 联系电话
	 */
	@ViewBind
	private EditText lxdhET;
	
	/**
	 * 房号
	 */
	@Validation(fieldName = "房号", notEmpty = true)
	@ViewBind
	private EditText fhET;
	
	/**
	 * 入住时间
	 */
	@Validation(fieldName = "入住时间", notEmpty = true)
	@ViewBind
	private EditText rzsjET;
	
	/**
	 * 入住天数
	 */
	@ViewBind
	private EditText rztsET;
	
	/**
	 * 备注
	 */
	@ViewBind
	private EditText bzET;
	
	/**
	 * The record being edited or built. It is null until an edit load, a recognised capture or a
	 * save creates it. A non-empty nbbh marks it as already stored, which makes saveNb update and
	 * validate skip the duplicate check.
	 */
	private Lgt_ms_ry_nb mMsrynb;
	
	/**
	 * 拍摄照片button
	 */
	@ViewBind
	private Button captureBTN;
	
	/**
     * 显示照片的imageView
     */
    @ViewBind
    private ImageView photoIV;
    
    /**
     * 照片Bitmap对象
     */
    private Bitmap mPhotoBitmap = null;
    
    /**
     * 拍摄到的照片内容数组
     */
    private byte[] mPhotoBytes = null;
    
    /**
     * 住客信息DAO对象
     */
    private Lgt_ms_ry_nbDAO mMsrynbDAO = new Lgt_ms_ry_nbDAO();
    
    /**
     * 住客照片信息DAO对象
     */
    private Lgt_ms_ry_nbzpDAO mMsrynbzpDAO = new Lgt_ms_ry_nbzpDAO();
    
    /**
     * 房号信息DAO对象
     */
    private Lgt_lg_fhDAO mFhDAO = new Lgt_lg_fhDAO();
	
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.f_nbreg, container, false);
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		setTitle("住客登记");
		init();
	}
	
	/**
	 * 初始化
	 */
	private void init() {
		// Without this, onCreateOptionsMenu is not called and the save menu item never appears.
		setHasOptionsMenu(true);
		
		// A new entry defaults to the current time. An edit load overwrites it with the stored
		// value afterwards.
		rzsjET.setText(Services.getDqsj());
		mzCET.setValue("01");
		zjlxCET.setValue("11");
		zjlxCET.setOnItemSelectedListener(new JcComboEditText.OnItemSelectedListener() {
			@Override
			public void selected(Object value) {
				// Changing the document type clears the number, so a number typed for one type is
				// not kept under another.
				zjhmET.setText("");
			}
		});
		
		zjhmET.setOnFocusChangeListener(new View.OnFocusChangeListener(){

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Only types 11 and 13 get the ID-card check, and only when the field loses focus.
				// Other types accept any text here.
				if(!hasFocus && (("11".equals(zjlxCET.getValue())) 
						|| ("13".equals(zjlxCET.getValue())))) {
					String zjhm = zjhmET.getText().toString();
					
					// 15- and 17-character numbers go through PID.IDConver first, and the
					// converted text replaces the field before the check runs.
					if(15 == zjhm.length() || 17 == zjhm.length()) {
						zjhm = PID.IDConver(zjhm);
						zjhmET.setText(zjhm);
					}
					
					if(!PID.IDCheck(zjhm)){
						Toast.makeText(getActivity(),"证件号码格式错误，必须符合身份证格式", 
								Toast.LENGTH_SHORT).show();
					}
					
				}
			}
		});
		
		Bundle args = getArguments();
		if (args != null) {
			String nbbh = args.getString(PARAM_NBBH);
			if (Services.isNotEmpty(nbbh)) {
				// If the key matches no record, mMsrynb stays null and fillValues leaves the form
				// empty.
				mMsrynb = (Lgt_ms_ry_nb)mMsrynbDAO.getById(nbbh);
				fillValues(mMsrynb);
				
				this.setTitle("住客信息修改");
				
				// In edit mode the document type, number and capture button are locked, so the
				// stored photo cannot be replaced from this screen.
				zjlxCET.setEnabled(false);
				zjhmET.setEnabled(false);
				captureBTN.setEnabled(false);
			}
		}
	}

	/**
	 * 往界面填充数值
	 * 
	 * @param bo 住客信息
	 */
	private void fillValues(Lgt_ms_ry_nb bo) {
		// A key that matches no stored record leaves the form empty.
		if (bo == null) {
			return;
		}
		FormViewUtil.fillViewValues(bo, getView());
		fillZp(bo);
		
		// rzts is not read from the record here. It is derived from the stored nldrq minus the
		// date part of rzsj.
		if (Services.isNotEmpty(bo.getNldrq())) {
			Date dNldrq = Services.formatDate(bo.getNldrq(), "yyyyMMdd", false);
			Date dRzrq = Services.formatDate(bo.getRzsj().substring(0, 8), "yyyyMMdd", false);
			// The millisecond difference is divided as a long by 86400000, so the division already
			// truncates. For example, 3 days and 23 hours gives 3, and the added 0.5 is dropped
			// again by the cast.
			long betweenDays = (long) ((dNldrq.getTime() - dRzrq.getTime()) / (1000 * 60 * 60 * 24) + 0.5);
			rztsET.setText(String.valueOf(betweenDays));
		}
	}
	
	/**
	 * 往界面填充住客照片
	 * 
	 * @param msrynb 住客信息
	 */
	private void fillZp(Lgt_ms_ry_nb msrynb) {
		Lgt_ms_ry_nbzpDAO zpDAO = new Lgt_ms_ry_nbzpDAO();
		
		// Only the photo row linked through the guest's nbbh is looked up. No match leaves the
		// image view and click handler unset.
		Lgt_ms_ry_nbzp msrynbzp = zpDAO.getByMsnbbh(msrynb.getNbbh());
		if (msrynbzp != null) {
			mPhotoBytes = msrynbzp.getZp();
			mPhotoBitmap = BitmapFactory.decodeByteArray(mPhotoBytes, 0, mPhotoBytes.length);
			photoIV.setImageBitmap(mPhotoBitmap);
			// The bytes are written to PHOTO_SAVE_PATH so that the click handler can open that
			// file as image/jpeg; unsaved, there is no click handler.
			if (!FileUtil.saveFile(LgdjParam.PHOTO_SAVE_PATH, mPhotoBytes, getActivity())) {
				return;
			}
			photoIV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(new File(LgdjParam.PHOTO_SAVE_PATH)), "image/jpeg");
					getActivity().startActivity(intent);
				}
			});
		}
	}
	
	/**
	 * 拍摄照片
	 * 
	 * @param view
	 */
	@ClickBind(id = "captureBTN")
	private void capture(View view) {
		// The recognition engine needs a document type (it is passed as nMainID), so capture
		// refuses to start without one.
		if (Services.isEmpty(zjlxCET.getValue())) {
			Toast.makeText(getActivity(), "请选择证件类型", Toast.LENGTH_LONG).show();
			zjhmET.requestFocus();
			return;
		}
		
		// Both capture and preview camera parameters must already be known, because their sizes
		// are passed to CameraActivity.
		boolean isCatchPicture = CamParaUtil.isCatchPicture();
		boolean isCatchPreview = CamParaUtil.isCatchPreview();
		if (!isCatchPicture || !isCatchPreview) {
			Toast.makeText(getActivity(), "未获取到摄像头参数", Toast.LENGTH_LONG).show();
			return;
		}
		
		Intent intent = new Intent(getActivity(), CameraActivity.class);
		Log.i(TAG, "拍摄分辨率为: " + CamParaUtil.getSrcwidth()
				+ " * " + CamParaUtil.getSrcheight());	
		Log.i(TAG, "预览分辨率为: " + CamParaUtil.getPreviewWidth()
				+ " * " + CamParaUtil.getPreviewHeight());		
		intent.putExtra("WIDTH", CamParaUtil.getPreviewWidth());
		intent.putExtra("HEIGHT", CamParaUtil.getPreviewHeight());
		intent.putExtra("srcwidth", CamParaUtil.getSrcwidth());
		intent.putExtra("srcheight", CamParaUtil.getSrcheight());
		intent.putExtra("nMainID", LgUtil.getOcrZjlx(zjlxCET.getValue()));
		// The request is started on the host activity, so the result reaches the activity rather
		// than this fragment's onActivityResult.
		getActivity().startActivityForResult(intent, LgdjParam.REQUEST_CODE_TAKE_PHOTO);
		getActivity().overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
	}
	
	
	/**
	 * 根据拍照信息，显示照片，并为证件信息填值
	 * 
	 * @param data 拍照返回数据
	 */
	public void photoCaptured(final Intent data) {

		// 得到拍照的文件
		String photoPath = data.getStringExtra("photoPath");
		// The photo is always shown, even when recognition returns too few fields to fill the
		// form.
		mPhotoBitmap = ImageUtil.readImageFile(photoPath,
				PHOTO_WIDTH, PHOTO_HEIGHT);
		photoIV.setImageBitmap(mPhotoBitmap);
		String[] recogResult = data.getStringArrayExtra("recogResult");
		// Fewer than six entries means nothing usable was recognised. Type 13 reads up to index 5,
		// so six is enough for it, while types 11 and 90 need more than six because they read
		// index 6.
		if (recogResult == null || recogResult.length < 6) {
			return;
		}
		
		String zjlx = zjlxCET.getValue();
		
		String mz = null;
		String xm = null;
		String zjhm = null;
		String hkxz = null;
		
		// Which array slot holds which field depends on the document type. Any other type, or too
		// few entries for the type, returns after only showing the photo.
		if ("11".equals(zjlx) && recogResult.length > 6) {// 身份证
			xm = recogResult[1];
			mz = recogResult[3];
			hkxz = recogResult[5];
			zjhm = recogResult[6];
		} else if ("90".equals(zjlx) && recogResult.length > 6) {
			// 姓名和身份证号码前后位置在这里反了
			zjhm = recogResult[1];
			xm = recogResult[2];
			String jlsj = recogResult[5];
			mz = recogResult[6];
		} else if ("13".equals(zjlx)) {// 临时居民身份证
			xm = recogResult[1];
			mz = recogResult[3];
			zjhm = recogResult[5];
		} else {
			return;
		}
		
		// Without a number no field is filled and mMsrynb is not created, leaving the form as it
		// was apart from the photo.
		if (zjhm == null) {
			return;
		}
		
		if (mMsrynb == null) {
			mMsrynb = new Lgt_ms_ry_nb();	
		}
		
		// For ID-card types a lower-case x is made upper case before the check. A number failing
		// PID.IDCheck leaves the fields untouched. A valid one sets xb and csrq on the record
		// directly, since the form has no fields for them.
		if ("11".equals(zjlx) || "13".equals(zjlx)) {
			zjhm = zjhm.replaceAll("x", "X");
			if (!PID.IDCheck(zjhm)) {
				return;
			}
			
			String xb = PID.getXbFromId(zjhm);
			String csrq = PID.getCsrqFromId(zjhm);
			mMsrynb.setXb(xb);
			mMsrynb.setCsrq(csrq);
		}
		
		zjhmET.setText(zjhm);
		xmET.setText(xm);
		if (Services.isNotEmpty(mz)) {
			// Recognised names without the trailing "人" get "族" appended, so that getDmzm can map
			// the name to a code. If no code is found, the combo keeps its previous value.
			if (!mz.endsWith("人")) {
				mz += "族";
			}
			
			mz = LocalDataManager.getInstance().getDmzm("mz", mz);
			if (Services.isNotEmpty(mz)) {
				mzCET.setValue(mz);
			}
		}
		
		// hkxz is only set for type 11. When a map comes back, its hksx becomes jg, and
		// fillJbxxBySfzh later keeps that value because it only fills an empty jg.
		HashMap<String, String> map = Services.getHksxAndHkxzFromXz(hkxz);
		if (map != null) {
			String hksx = map.get("hksx");
			
			mMsrynb.setJg(hksx);
		}
	}

	/**
	 * 保存证件信息
	 * 
	 * @param view
	 */
	@ClickBind(id = "saveBTN")
	private void save(View view) {
		if (validate()) {
			saveNb();
		}
	}
	
	private void saveNb() {
		String zjlx = zjlxCET.getValue();
		String zjhm = zjhmET.getText().toString();
		String xm = xmET.getText().toString();
		String lxdh = lxdhET.getText().toString();
		String fh = fhET.getText().toString();
		String rzsj = rzsjET.getText().toString();
		String rzts = rztsET.getText().toString();
		String bz = bzET.getText().toString();
		String mz = mzCET.getValue();
		String yhmc = LgdjAppHelper.getYhmc();
		String ssxq = LgdjAppHelper.getSsxq();
		String dqsj = Services.getDqsj();
		
		// validate has already rejected a missing bitmap, so this always converts a photo.
		byte[] zpBytes = ImageUtil.bitmapToBytes(mPhotoBitmap);
		
		boolean update = true;
		if (mMsrynb == null) {
			mMsrynb = new Lgt_ms_ry_nb();	
		}
		
		// An empty key means a new record. It gets a local key of "_LOCAL" followed by a random
		// UUID, and is inserted rather than updated.
		if (Services.isEmpty(mMsrynb.getNbbh())) {
			update = false;
			mMsrynb.setNbbh("_LOCAL" + UUID.randomUUID().toString());
		}
		
		mMsrynb.setLgdm(LgdjAppHelper.getLgdm());
		mMsrynb.setZjlx(zjlx);
		mMsrynb.setZjhm(zjhm);
		mMsrynb.setXm(xm);
		mMsrynb.setMz(mz);
		mMsrynb.setLxdh(lxdh);
		mMsrynb.setFh(fh);
		mMsrynb.setRzsj(rzsj);
		mMsrynb.setRzts(rzts);
		mMsrynb.setBz(bz);
		
		if (Services.isNotEmpty(rzts)) {
			// rzsj must start with an eight-digit yyyyMMdd date. A non-numeric rzts makes
			// Integer.parseInt throw a NumberFormatException before anything is written.
			String rzrq = rzsj.substring(0, 8);
			String nldrq = Services.RelativeDate(rzrq, Integer.parseInt(rzts), Services.DATE);
			mMsrynb.setNldrq(nldrq);
		}
		
		mMsrynb.setLkzt("1");
		mMsrynb.setXgr(yhmc);
		mMsrynb.setXgsj(dqsj);
		// The record is marked with fsbz "0" and stamped with the device id before the insert or
		// update.
		mMsrynb.setFsbz("0");
		mMsrynb.setSbbh(DeviceInfoUtil.getDeviceId(getActivity()));
		
		if ("11".equals(zjlx) || "13".equals(zjlx)) {
			// For ID-card types, any still-empty xb, csrq and jg are derived from the number.
			fillJbxxBySfzh();
		}
		
		if (update) {
			mMsrynbDAO.update(mMsrynb);
		} else {
			// Creator, region and glm are set only on insert, so an update keeps the original
			// creation data.
			mMsrynb.setDjr(yhmc);
			mMsrynb.setCjr(yhmc);
			mMsrynb.setCjsj(dqsj);
			mMsrynb.setSsxq(ssxq);
			mMsrynb.setGlm(LgdjAppHelper.getLgt_lg_dm().getGlm());
			mMsrynbDAO.insert(mMsrynb);
		}
		
		saveZp(mMsrynb, zpBytes);
		
		// Listeners are notified before the upload is started, and the fragment is then popped.
		EventBus.getDefault().post(new MsnbUpdatedEvent());
		mMsrynb.doUpload();
		
		Toast.makeText(getActivity(), "登记成功", Toast.LENGTH_SHORT).show();
		((MainA)getActivity()).popFm();
	}
	
	private void fillJbxxBySfzh() {
		String zjhm = mMsrynb.getZjhm();
		if (Services.isEmpty(mMsrynb.getXb())) {
			mMsrynb.setXb(PID.getXbFromId(zjhm));
		}
		
		if (Services.isEmpty(mMsrynb.getCsrq())) {
			mMsrynb.setCsrq(PID.getCsrqFromId(zjhm));
		}
		
		if (Services.isEmpty(mMsrynb.getJg())) {
			// jg defaults to the first six characters of the ID number.
			mMsrynb.setJg(zjhm.substring(0, 6));
		}
	}
	
	private void saveZp(Lgt_ms_ry_nb msrynb, byte[] zpBytes) {
		Lgt_ms_ry_nbzp qc = new Lgt_ms_ry_nbzp();
		qc.setMsnbbh(msrynb.getNbbh());
		qc.setZplx("1");
		// The photo row is matched by guest key and zplx "1". The first match is overwritten, and
		// a new row with its own UUID key is inserted when there is none.
		List<Lgt_ms_ry_nbzp> list = mMsrynbzpDAO.getList(qc);
		if (list.isEmpty()) {
			Lgt_ms_ry_nbzp nbzp = new Lgt_ms_ry_nbzp();
			nbzp.setNbbh(UUID.randomUUID().toString());
			nbzp.setMsnbbh(msrynb.getNbbh());
			nbzp.setZp(zpBytes);
			nbzp.setZplx("1");
			mMsrynbzpDAO.insert(nbzp);
		} else {
			Lgt_ms_ry_nbzp nbzp = list.get(0);
			nbzp.setZp(zpBytes);
			mMsrynbzpDAO.update(nbzp);
		}
	}
	
	/**
	 * 校验信息
	 * 
	 * @return 校验是成功，还是失败
	 */
	private boolean validate() {
		boolean valid = true;
		
		// Checks stop at the first failure, in form order, so only one message is shown. The photo
		// comes first because saveNb converts it unconditionally.
		if (mPhotoBitmap == null) {
			Toast.makeText(getActivity(), "证件照片未拍", Toast.LENGTH_SHORT).show();
			return false;
		}
		
		if (!annotationValidate("zjlxCET")) {
			return false;
		}
		
		if (!annotationValidate("zjhmET")) {
			return false;
		}
		
		// 证件号码校验
		String zjlx = zjlxCET.getValue();
		if("11".equals(zjlx) || "13".equals(zjlx)) {
			String zjhm = zjhmET.getText().toString();
			// The same conversion as the focus listener is applied. A valid converted number is
			// written back to the field so that saveNb stores it.
			if(15 == zjhm.length() || 17 == zjhm.length()) {
				zjhm = PID.IDConver(zjhm);
			}
			if(!PID.IDCheck(zjhm)) {
				Toast.makeText(getActivity(),"证件号码格式错误，必须符合身份证格式", 
						Toast.LENGTH_SHORT).show();
				return false;
			}
			
			zjhmET.setText(zjhm);
		}
		
		if (!annotationValidate("xmET")) {
			return false;
		}
		
		if (!annotationValidate("mzCET")) {
			return false;
		}
		
		if (!annotationValidate("fhET")) {
			return false;
		}
		
		if (!annotationValidate("rzsjET")) {
			return false;
		}

		// 房号登记检验
		String fh = fhET.getText().toString();
		
		Lgt_lg_fh fhqc = new Lgt_lg_fh();
		fhqc.setFh(fh);
		// A room with no row in the room table blocks the save. Depending on FhHelper.fjAddabled,
		// the user is either sent to FhEditF with the number prefilled or just told to choose
		// another room.
		int count = mFhDAO.getCount(fhqc);
		if (count < 1) {
			if (FhHelper.fjAddabled()) {
				Toast.makeText(getActivity(), "房号" + fh + "未登记，请先登记房号", Toast.LENGTH_SHORT).show();
			
				Bundle args = new Bundle();
				args.putString("_fh", fh);
				((MainA)getActivity()).addFm(this, new FhEditF(), args);
			} else {
				Toast.makeText(getActivity(), "房号" + fh + "未登记，请选择其他房间", Toast.LENGTH_SHORT).show();				
			}
			
			return false;
		}
		
		// 住客重复登记检验
		if (mMsrynb != null && Services.isNotEmpty(mMsrynb.getNbbh())) {
			return true;
		}
		
		// A new guest is rejected when any record with the same number still has lkzt "1", the
		// value saveNb writes for every save.
		Lgt_ms_ry_nb nbqc = new Lgt_ms_ry_nb();
		nbqc.setZjhm(zjhmET.getText().toString());
		nbqc.setLkzt("1");
		count = mMsrynbDAO.getCount(nbqc);
		if (count > 0) {
			Toast.makeText(getActivity(), "住客还住在当前民宿，不能重复登记", Toast.LENGTH_SHORT).show();				
			return false;
		}
		
		return valid;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		
		switch (item.getItemId()) {
		case MENU_ID_SAVE:
			// The menu path passes a null view, which save does not use.
			save(null);
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		
		return ret;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		MenuItem mi = menu.add(Menu.NONE, MENU_ID_SAVE, Menu.NONE, "保存");
		mi.setIcon(android.R.drawable.ic_menu_save);
		mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	}
	
	/**
	 * 选择房号
	 * 
	 * @param view
	 */
	@ClickBind(id = "selFhBTN")
	private void selFh(View view) {
		FhQueryF fm = new FhQueryF();
		fm.setFhSelectedListener(new FhQueryF.FhSelectedListener() {
			@Override
			public void onSelected(final Lgt_lg_fh lgfh) {
				// A result of zero or more opens the dialog. The shown occupancy is cws plus the
				// result, so for a room with cws 2, a result of 0 reports 2 people staying.
				int outofrange = NbRegFHelper.zksOutOfRange(lgfh);
				if (outofrange >= 0) {
					new AlertDialog.Builder(getActivity())
					.setTitle("提示")
					.setMessage(String.format("%s房床位数%d，目前在住%d人，要先将房间里的人退房吗？", 
							lgfh.getFh(), lgfh.getCws(), lgfh.getCws() + outofrange))
					.setPositiveButton("是", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// "Yes" opens NbQueryF filtered to the room's records with lkzt "1",
							// for check-out. "No" and cancelling both still put the room number
							// into the form.
							Lgt_ms_ry_nb qc = new Lgt_ms_ry_nb();
							qc.setLkzt("1");
							qc.setFh(lgfh.getFh());
							
							Bundle args = new Bundle();
							args.putSerializable("queryCondition", qc);
							args.putString("queryTitle", String.format("%s房间退房", lgfh.getFh()));
							((MainA)getActivity()).addFm(NbRegF.this, new NbQueryF(), args);
						}
					})
					.setNegativeButton("否", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							fhET.setText(lgfh.getFh());
						}
					})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							fhET.setText(lgfh.getFh());
						}
					})
					.show();
				} else {
					fhET.setText(lgfh.getFh());				
				}
			}
		});
		((MainA)getActivity()).addFm(this, fm);
	}
}
