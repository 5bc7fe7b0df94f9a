/*
 * Hosts the app's fragments in R.id.container and routes navigation, camera results and startup
 * work through one activity. onCreate sets up LgdjAppHelper, then shows PNumValidateF when no
 * Lgt_lg_dm record is stored locally, or MainF when one is. It then starts periodic Baidu location
 * fixes and asks the server for a newer version. Each onResume checks the stored record with the
 * server when the network is up, and resets send flags on a background thread. replaceFm clears
 * the back stack and addFm pushes onto it. popFm, reached from the back key and the Up button,
 * pops a fragment or asks whether to exit.
 */
package com.telvanex.lg.dj;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.telvanex.core.activity.CameraActivity;
import com.telvanex.core.activity.JcActivity;
import com.telvanex.core.bo.Fwt_qx_yh;
import com.telvanex.core.util.CamParaUtil;
import com.telvanex.core.util.DeviceInfoUtil;
import com.telvanex.core.util.LocationUtil;
import com.telvanex.core.util.LogUtil;
import com.telvanex.core.util.NetworkHelper;
import com.telvanex.core.util.Services;
import com.telvanex.core.web.volley.JcJsonObjectRequest;
import com.telvanex.core.web.volley.JcVolley;
import com.telvanex.lg.dj.app.LgdjAppHelper;
import com.telvanex.lg.dj.app.LgdjParam;
import com.telvanex.lg.dj.app.UpdateHelper;
import com.telvanex.lg.dj.data.bo.Lgt_lg_dm;
import com.telvanex.lg.dj.data.dao.Lgt_lg_dmDAO;
import com.telvanex.lg.dj.data.dao.Lgt_lg_fhDAO;
import com.telvanex.lg.dj.data.dao.Lgt_ms_ry_nbDAO;
import com.telvanex.lg.dj.fragment.DataSyncF;
import com.telvanex.lg.dj.fragment.MainF;
import com.telvanex.lg.dj.fragment.NbRegF;
import com.telvanex.lg.dj.fragment.PNumValidateF;
import com.telvanex.lg.dj.web.service.ValidateWS;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MainA extends JcActivity
{
	// 定位间隔(ms)
	private static final int LOCATION_INTERVAL = 300000;
	/**
	 * Fragment last shown by replaceFm or addFm. popFm sets it to null after a pop and takes the
	 * fragment on top of the container again before its sync and photo checks.
	 */
	private Fragment mCurFm;
	/**
	 * Created in init with this activity, then used by validateLg on every resume with its wait
	 * progress turned off.
	 */
	private ValidateWS mValidateWS;
	/**
	 * Built and started in baiduLocate, which init calls once, and stopped in onDestroy.
	 */
	private LocationClient mLocationClient = null;

	/**
	 * Writes back the record that validateLg gets from the server.
	 */
	private Lgt_lg_dmDAO mLgdmDAO = new Lgt_lg_dmDAO();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.a_main);
		this.setSTitle(this.getString(R.string.app_name));

		// init must follow setContentView, because replaceFm puts the first fragment into
		// R.id.container of that layout.
		init();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Runs on every resume, including the first one after onCreate, so the local record is
		// checked each time the activity comes back.
		validateLg();
		// resetFsbz starts its own thread, so onResume does not wait for these database writes.
		this.resetFsbz();
	}

	private void init()
	{
		// Must come before getWebRoot is used in update, because it stores the context that
		// getWebRoot reads.
		LgdjAppHelper.init(this);
		mValidateWS = new ValidateWS(this);

		CamParaUtil.checkCameraParameters(this);

		// Whether a Lgt_lg_dm row exists decides the start screen and the set of fragments
		// reachable from it.
		if (LgdjAppHelper.getLgt_lg_dm() == null)
		{
			replaceFm(new PNumValidateF());
		} else
		{
			replaceFm(new MainF());
		}

		LocationUtil.resetCurrentPosition(this);
		baiduLocate();
		// The version check is sent after the first fragment is committed, and its reply arrives
		// later on the Volley callback, so the start screen is not held up.
		update();
	}

	/** 重置数据同步状态 **/
	private void resetFsbz()
	{
		// The two DAO resets run in order on a new thread, started on every resume.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				new Lgt_ms_ry_nbDAO().resetFsbzToWfs();
				new Lgt_lg_fhDAO().resetFsbzToWfs();
			}
		}).start();
	}

	private void validateLg()
	{
		// 当网络可用且本地已有Lgt_lg_dm时进行校验
		if (NetworkHelper.isNetworkAvailable(this) && LgdjAppHelper.getLgt_lg_dm() != null)
		{
			LogUtil.i("validateLg", "start............");
			mValidateWS.setShowWaitProgress(false);
			mValidateWS.validateLg(LgdjAppHelper.getLgdm(), new ValidateWS.LgValidateListener()
			{
				@Override
				public void success(Fwt_qx_yh yh, Lgt_lg_dm lgdm)
				{
					// On success the returned record is marked with fsbz "1", the value of
					// LgdjParam.FSBZ_FSCG, and stored through mLgdmDAO. failed does nothing, so
					// the local record stays as it was.
					lgdm.setFsbz("1");
					mLgdmDAO.update(lgdm);
					LogUtil.i("validateLg", "success............");
				}

				@Override
				public void failed(String msg)
				{
				}
			});
		}
	}

	private void update()
	{
		// The version endpoint sits under the configured host root. The request sends system
		// "mlgdj" and the device id as sbbh.
		String app_ver = LgdjAppHelper.getWebRoot() + "/webFw/zkroidVersion.do";
		Map<String, String> params = new HashMap<String, String>();
		params.put("system", "mlgdj");
		params.put("sbbh", DeviceInfoUtil.getDeviceId(this));

		Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>()
		{
			@Override
			public void onResponse(JSONObject response)
			{
				try
				{
					// optBoolean gives false when the key is missing, so a reply without success
					// is ignored.
					boolean success = response.optBoolean("success");
					if (success)
					{
						final String newVersionCode = response.optString("versionCode");
						// An empty versionCode skips the check. A non-numeric one makes
						// Integer.valueOf throw, and the catch below prints it.
						if (!Services.isEmpty(newVersionCode))
						{
							PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
							// An update is offered only when the server code is strictly greater.
							// For example, server 12 against installed 11 shows the dialog, and 11
							// against 11 does not.
							if (Integer.valueOf(newVersionCode) > packageInfo.versionCode)
							{ // 开启更新
								// The dialog has only the confirm button. Its click passes
								// newVersionCode to UpdateHelper, which opens an apk already on
								// disk if it passes the check, or downloads one.
								new AlertDialog.Builder(MainA.this)
									.setTitle("有新版本！")
									.setMessage("更新到新版本后程序才能正常使用。")
									.setPositiveButton("确定", new DialogInterface.OnClickListener()
									{
										@Override
										public void onClick(DialogInterface dialog, int which)
										{
											// 更新
											new UpdateHelper(MainA.this, newVersionCode).update();
										}
									})
									.show();
							}
						}
					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		};

		// The error listener is null, so a failed request gets no handling in this class.
		JcJsonObjectRequest request = new JcJsonObjectRequest(app_ver, params, successListener, null);
		// The first try waits 60 s. The single retry waits 120 s, because Volley adds timeout
		// times multiplier 1.0 on each retry.
		request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
		JcVolley.getInstance(this).addToRequestQueue(request);
	}

	public void replaceFm(Fragment fm)
	{
		this.replaceFm(fm, null);
	}

	/**
	 * Makes fm the only fragment in the container. Every back-stack entry is popped first, then fm
	 * replaces what is left without a back-stack entry, so popFm on it leads to the exit dialog.
	 */
	public void replaceFm(Fragment fm, Bundle args)
	{
		// args may be null, which is what replaceFm(Fragment) passes.
		fm.setArguments(args);
		FragmentManager fragmentManager = getSupportFragmentManager();
		// popBackStackImmediate returns false once the stack is empty, which ends the loop. The
		// pops run at once, so the replace below sees only the root fragment.
		while (fragmentManager.popBackStackImmediate())
		{
		}
		fragmentManager
			.beginTransaction()
			.setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out)
			.replace(R.id.container, fm, fm.getClass().getSimpleName())
			.commit();

		mCurFm = fm;
	}

	public void addFm(Fragment triggerFm, Fragment fm)
	{
		addFm(triggerFm, fm, null);
	}

	/**
	 * Pushes fm over triggerFm. triggerFm is hidden rather than removed, and the transaction goes
	 * on the back stack, so popping it shows triggerFm again with the left_in and right_out
	 * animations.
	 */
	public void addFm(Fragment triggerFm, Fragment fm, Bundle args)
	{
		fm.setArguments(args);
		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager
			.beginTransaction()
			.setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out)
			.hide(triggerFm)
			.add(R.id.container, fm, fm.getClass().getSimpleName())
			.addToBackStack(null)
			.commit();

		mCurFm = fm;
	}

	public void popFm()
	{
		// The fragment on top of the container is the one shown now, also after an earlier pop.
		mCurFm = getSupportFragmentManager().findFragmentById(R.id.container);
		// While a DataSyncF is syncing, back only shows a toast. Nothing is popped, and mCurFm
		// keeps the fragment.
		if (mCurFm instanceof DataSyncF && ((DataSyncF)mCurFm).isSyncing())
		{
			Toast.makeText(this, "数据同步中...", Toast.LENGTH_SHORT).show();
		} else
		{
			// Leaving NbRegF deletes the temporary photos from CameraActivity. An error there is
			// printed, and the pop still goes ahead.
			if (mCurFm instanceof NbRegF)
			{
				try
				{
					CameraActivity.deleteTmpPhotos(this);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			FragmentManager fm = getSupportFragmentManager();
			// If there are entries, the fragment added last is popped. If there are none, the root
			// fragment is showing and back asks whether to exit.
			if (fm.getBackStackEntryCount() > 0)
			{
				// popBackStack is queued rather than run at once, so the container's top fragment
				// changes only after this method returns.
				fm.popBackStack();
			} else
			{
				// 退出系统
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("提示");
				builder.setMessage("确定退出系统？");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// The result is set before LgdjAppHelper.exit, so any caller of this
						// activity receives RESULT_OK.
						setResult(RESULT_OK);
						LgdjAppHelper.exit();
					}
				});
				builder.setNegativeButton("取消", null);
				builder.show();
			}

			mCurFm = null;
		}
	}

	/**
	 * 按键抬起时处理返回键
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// Back is handled on key up and always consumed, so the default finish never runs, and
		// popFm chooses between a pop, the toast and the exit prompt.
		boolean processed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			popFm();
			processed = true;
		} else
		{
			processed = super.onKeyUp(keyCode, event);
		}
		return processed;
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A photo result goes only to the NbRegF found by its simple-name tag, and only while that
		// fragment is visible. A cancelled capture or a hidden NbRegF drops the result. Other
		// request codes go to JcActivity.
		if (requestCode == LgdjParam.REQUEST_CODE_TAKE_PHOTO)
		{
			if (RESULT_OK == resultCode)
			{
				FragmentManager fm = getSupportFragmentManager();
				NbRegF nbregf = (NbRegF)fm.findFragmentByTag(NbRegF.class.getSimpleName());
				if (null != nbregf && !nbregf.isHidden())
				{
					nbregf.photoCaptured(data);
				}
			}
		} else
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void setSTitle(CharSequence title)
	{
		// Wraps the title in a font tag so Html.fromHtml returns a coloured span. The title is
		// inserted as it is, so markup inside it is parsed too.
		super.setSTitle(Html.fromHtml("<font color=\"#f68121\">" + title + "</font>"));
	}

	@Override
	public void setSTitle(int strId)
	{
		// Gives a string resource title the same wrapping.
		super.setSTitle(Html.fromHtml("<font color=\"#f68121\">" + this.getString(strId) + "</font>"));
	}

	private void baiduLocate()
	{
		mLocationClient = new LocationClient(getApplicationContext());// 定位服务
		mLocationClient.registerLocationListener(new BDLocationListener()
		{
			@Override
			public void onReceiveLocation(BDLocation location)
			{
				if (location != null)
				{
					// Stores latitude and longitude as integer microdegrees. For example,
					// 30.1234567 becomes 30123456, because the cast drops the remaining digits.
					LocationUtil.saveCurrentPosition((int)(location.getLatitude() * 1e6), (int)(location.getLongitude() * 1e6),
						MainA.this);
				}
			}
		}); // 监听函数
		// 设置定位参数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
		option.setScanSpan(LOCATION_INTERVAL); // 设置发起定位请求的间隔时间为300000ms
		option.setProdName("mlgdj");
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	@Override
	protected void onDestroy()
	{
		// Stops the updates started in baiduLocate, whose listener holds this activity.
		mLocationClient.stop();
		super.onDestroy();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// Shows the Up arrow without the app icon. Clicks on it arrive in onOptionsItemSelected as
		// android.R.id.home and go to popFm, as back does.
		ActionBar actionBar = getSupportActionBar();
		if (null != actionBar)
		{
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowHomeEnabled(false);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean processed = true;
		switch (item.getItemId())
		{
			case android.R.id.home:
				// Up and the back key share popFm, so both follow the same sync, photo and exit
				// rules.
				this.popFm();
				break;
			default:
				processed = super.onOptionsItemSelected(item);
				break;
		}
		return processed;
	}
}
