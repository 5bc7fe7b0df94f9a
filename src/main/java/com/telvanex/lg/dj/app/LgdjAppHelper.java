/*
 * Holds app-wide static state used from any screen. init stores the context, the district string
 * and the temporary photo path, and seeds the fsqk codes. getLgt_lg_dm loads the first Lgt_lg_dm
 * row once and caches it. The other getters read one field of that cached record, or return null
 * when no row exists.
 */
package com.telvanex.lg.dj.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.telvanex.core.app.AppHelper;
import com.telvanex.core.bo.Fwt_dm_gg;
import com.telvanex.core.data.dao.Fwt_dm_ggDAO;
import com.telvanex.core.util.Services;
import com.telvanex.lg.dj.R;
import com.telvanex.lg.dj.data.bo.Lgt_lg_dm;
import com.telvanex.lg.dj.data.dao.Lgt_lg_dmDAO;

import java.util.List;

public class LgdjAppHelper extends AppHelper
{
	private static final String ENTER_DATE = "_enterDate";
	private static Context mCtx;
	private static String mAppSsxq;
	private static Lgt_lg_dm mLgdm;

	public static boolean init(Context context)
	{
		mCtx = context;
		mAppSsxq = context.getString(R.string.app_ssxq);
		// Sets the shared photo path on every init, under the external cache directory.
		LgdjParam.PHOTO_SAVE_PATH = context.getExternalCacheDir() + "/tmpphoto.jpg";
		initFsqkCode();
		return true;
	}

	/** 发送情况代码 **/
	private static void initFsqkCode()
	{
		Fwt_dm_gg qc = new Fwt_dm_gg();
		qc.setDmlx("fsqk");
		Fwt_dm_ggDAO dao = new Fwt_dm_ggDAO();
		// Seeds both fsqk codes only when none of that type exist, so repeated init calls add no
		// duplicates. Codes 0 and 1 match FSBZ_WFS and FSBZ_FSCG.
		if (dao.getCount(qc) < 1)
		{
			Fwt_dm_gg dmgg = new Fwt_dm_gg();
			dmgg.setDmlx("fsqk");
			dmgg.setDmzm("0");
			dmgg.setDmmc("未发送");
			dmgg.setDmpy("wfs");
			dmgg.setDmsx("1");
			dmgg.setYxbz("1");
			dao.insert(dmgg);

			Fwt_dm_gg dmgg1 = new Fwt_dm_gg();
			dmgg1.setDmlx("fsqk");
			dmgg1.setDmzm("1");
			dmgg1.setDmmc("发送成功");
			dmgg1.setDmpy("fscg");
			dmgg1.setDmsx("1");
			dmgg1.setYxbz("1");
			dao.insert(dmgg1);
		}
	}

	public static String getAppSsxq()
	{
		return mAppSsxq;
	}

	public static String getWebRoot(){
		return mCtx.getString(R.string.host_url);
	}

	public static void saveEnterDate(Context context)
	{
		String dqrq = Services.getDqrq();
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// On a first run this reads the default "19700101", which never equals today, so the date
		// gets stored.
		String enterDate = sp.getString(ENTER_DATE, "19700101");
		Log.i("testenterdate",""+enterDate);
		// On the first entry of each new day the download flag is cleared, so a flag left true on
		// an earlier day does not carry over.
		if (!enterDate.equals(dqrq))
		{
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(ENTER_DATE, dqrq);
			editor.apply();
			UpdateHelper.setDownloading(false, context);
		}
	}

	public static Lgt_lg_dm getLgt_lg_dm()
	{
		// The cache is filled once. A row added later is not seen until mLgdm is cleared, and
		// while the table is empty every call queries it again.
		if (null == mLgdm)
		{
			Lgt_lg_dmDAO lgdmDao = new Lgt_lg_dmDAO();
			List<Lgt_lg_dm> lgdmList = lgdmDao.getList(null);
			if (!lgdmList.isEmpty())
			{
				mLgdm = lgdmList.get(0); // 获取第一个
			}
		}
		return mLgdm;
	}

	public static String getLgdm()
	{
		Lgt_lg_dm lgdm = getLgt_lg_dm();
		return (null == lgdm) ? null : lgdm.getLgdm();
	}

	public static String getLgmc()
	{
		Lgt_lg_dm lgdm = getLgt_lg_dm();
		return (null == lgdm) ? null : lgdm.getLgmc();
	}

	public static String getLxdh()
	{
		Lgt_lg_dm lgdm = getLgt_lg_dm();
		return (null == lgdm) ? null : lgdm.getLxdh();
	}

	public static String getSsxq()
	{
		Lgt_lg_dm lgdm = getLgt_lg_dm();
		return (null == lgdm) ? null : lgdm.getSsxq();
	}

	public static Context getContext()
	{
		return mCtx;
	}
}
