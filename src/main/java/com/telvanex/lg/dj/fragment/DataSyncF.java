/*
 * Runs the data-sync screen, which pulls code tables and room numbers from the web backend into
 * local storage and pushes unsent room and guest records back. Pressing the start button builds a
 * fresh queue: three paged download tasks, then two upload runnables. executeTaskList() takes one
 * entry at a time, and each entry calls it again when it finishes, until both queues are empty and
 * a closing dialog appears. A separate button starts a guest-record download on its own thread.
 * Every worker reports progress through Handler messages that handleMessage() applies to the views
 * on the UI thread. mIsSyncing keeps the two sync paths and the code reload from overlapping.
 */
package com.telvanex.lg.dj.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.RequestFuture;
import com.telvanex.core.app.annotation.ClickBind;
import com.telvanex.core.app.annotation.ViewBind;
import com.telvanex.core.bo.Fwt_dm_gg;
import com.telvanex.core.bo.Fwt_qx_yh;
import com.telvanex.core.data.LocalDataManager;
import com.telvanex.core.data.dao.Fwt_dm_ggDAO;
import com.telvanex.core.data.sync.IDataSyncTask;
import com.telvanex.core.data.sync.JcDataSyncTask;
import com.telvanex.core.fragment.v4.JcFragment;
import com.telvanex.core.util.JsonUtil;
import com.telvanex.core.util.NetworkHelper;
import com.telvanex.core.util.Services;
import com.telvanex.core.util.UiUtils;
import com.telvanex.core.util.http.HttpUtil;
import com.telvanex.core.web.volley.JcStringRequest;
import com.telvanex.core.web.volley.JcVolley;
import com.telvanex.lg.dj.R;
import com.telvanex.lg.dj.app.LgdjAppHelper;
import com.telvanex.lg.dj.data.bo.Lgt_lg_dm;
import com.telvanex.lg.dj.data.bo.Lgt_lg_fh;
import com.telvanex.lg.dj.data.bo.Lgt_ms_ry_nb;
import com.telvanex.lg.dj.data.bo.Lgt_ms_ry_nbzp;
import com.telvanex.lg.dj.data.dao.Lgt_lg_fhDAO;
import com.telvanex.lg.dj.data.dao.Lgt_ms_ry_nbDAO;
import com.telvanex.lg.dj.data.dao.Lgt_ms_ry_nbzpDAO;
import com.telvanex.lg.dj.event.MsnbUpdatedEvent;
import com.telvanex.lg.dj.web.service.ValidateWS;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Acts as its own Handler.Callback, so every progress message from the sync tasks and worker
 * threads arrives in handleMessage() on the thread that created mHandler.
 */
public class DataSyncF extends JcFragment implements Handler.Callback {
	/**
	 * Message kinds for sendUpdateMsg(): arg1 carries the target view id, arg2 the progress value,
	 * and obj the text for a TextView.
	 */
	public static final int UPDATE_PROGRESSBAR = 1001;
	public static final int UPDATE_TEXTVIEW = 1002;
	
	@ViewBind
	private ProgressBar dmggxzPB;
	@ViewBind
	private TextView dmggxzTV;
	@ViewBind
	private ProgressBar xzqhxzPB;
	@ViewBind
	private TextView xzqhxzTV;
	@ViewBind
	private ProgressBar fhxzPB;
	@ViewBind
	private TextView fhxzTV;
	@ViewBind
	private ProgressBar fhscPB;
	@ViewBind
	private TextView fhscTV;
	@ViewBind
	private ProgressBar nbscPB;
	@ViewBind
	private TextView nbscTV;
	@ViewBind
	private ProgressBar nbxzPB;
	@ViewBind	
	private TextView nbxzTV;
	
	@ViewBind
	private Button startBTN;
	@ViewBind
	private Button zktbBTN;
	
	/**
	 * Set only after the backend session is confirmed; both buttons refuse to sync while it is
	 * false.
	 */
	private boolean mLoginSuccess;

	private LocalDataManager mLocalDataManager;
	
	private String mCodeDownloadUrl;
	/**
	 * Two queues drained by executeTaskList(): network tasks come first, and the upload runnables
	 * start only once that list is empty.
	 */
	private LinkedList<JcDataSyncTask> mTaskList;
	private LinkedList<Runnable> mThreadList;
	/**
	 * Request parameters for each queued network task, looked up when the task is executed; a task
	 * with no entry runs without parameters.
	 */
	private Map<JcDataSyncTask, List<BasicNameValuePair>> mTaskParamMap;

	/**
	 * One worker thread, so the two upload runnables run strictly one after another in queue
	 * order.
	 */
	private ExecutorService executorService = Executors.newFixedThreadPool(1);
	private Handler mHandler;

	/**
	 * Shared guard for the full sync, the guest download and the code reload; it is cleared when
	 * the queues empty or when the guest progress bar reaches 100.
	 */
	private boolean mIsSyncing = false;
	
	/**
	 * Values for the "action" request parameter sent to the code-table download URL; only the
	 * general-code and region values are queued here.
	 */
	public static final String ACTION_FWT_DM_GG_COUNT = "1";
	public static final String ACTION_FWT_DM_GG = "2";
	public static final String ACTION_FWT_DM_XZQH_COUNT = "3";
	public static final String ACTION_FWT_DM_XZQH = "4";
	public static final String ACTION_FWT_DM_PCS_COUNT = "5";
	public static final String ACTION_FWT_DM_PCS = "6";
	
	/**
	 * Used by the room download task to store each downloaded page.
	 */
	private Lgt_lg_fhDAO mFhDAO = new Lgt_lg_fhDAO();

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.f_datasync, container, false);
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle(R.string.title_lwtx);
		init();
	}

	private void init() {
		setHasOptionsMenu(true);
		// Created here on the UI thread, so messages sent from worker threads are handled on the
		// UI thread.
		mHandler = new Handler(this);
		mLocalDataManager = LocalDataManager.getInstance();
		mCodeDownloadUrl = LgdjAppHelper.getWebRoot() + "/webFw/CodeTableListDownload.do";
		mLoginSuccess = false;
		initComponents();
		if (NetworkHelper.isNetworkAvailable(getActivity())) {
			// Without a session id the backend login runs first, and only a successful login
			// enables and triggers the sync.
			if (HttpUtil.jsessionid == null) {
				new ValidateWS(getActivity()).validateLg(LgdjAppHelper.getLgdm(),
					new ValidateWS.LgValidateListener() {
						@Override
						public void success(Fwt_qx_yh yh, Lgt_lg_dm lgdm) {
							mLoginSuccess = true;
							startBTN.setEnabled(true);
							startBTN.performClick();
						}
						
						// On failure the start button stays disabled and mLoginSuccess stays
						// false, so no sync can begin from this screen.
						@Override
						public void failed(String msg) {
						}
					});
			}
			else {
				mLoginSuccess = true;
				startBTN.setEnabled(true);
				// The click is posted rather than performed directly, so it runs after the current
				// setup finishes.
				startBTN.post(new Runnable() {
					
					@Override
					public void run() {
						startBTN.performClick();
					}
				});
			}
		}
		else {
			// Offline: the button stays disabled and no login is attempted.
			UiUtils.showAlertDidalog(getActivity(), "提示", "本机器未连接上互联网");
		}
	}

	/**
	 * Rebuilds the queues on each start, so a second run never sees entries left over from the
	 * first. The add order fixes the run order: general codes, regions and room download, then
	 * room upload and guest upload.
	 */
	private void initTaskList() {
		mTaskList = new LinkedList<JcDataSyncTask>();
		mThreadList = new LinkedList<Runnable>();
		mTaskParamMap = new HashMap<JcDataSyncTask, List<BasicNameValuePair>>();

		addDownloadGgdmTask();
		addDownloadXzqhTask();
		addDownloadFhTask();
		addUploadFhTask();
		addUploadNbTask();
		
		dmggxzTV.setText(R.string.datasync_ggdmxz);
		xzqhxzTV.setText(R.string.datasync_xzqhdmxz);
		fhxzTV.setText(R.string.datasync_fhxz);
		fhscTV.setText(R.string.datasync_fhsc);
		nbscTV.setText(R.string.datasync_nbsc);
		
		dmggxzPB.setProgress(0);
		xzqhxzPB.setProgress(0);
		fhxzPB.setProgress(0);
		fhscPB.setProgress(0);
		nbscPB.setProgress(0);
	}

	private void initComponents() {
		startBTN.setEnabled(false);
	}

	/**
	 * Starts the full queued sync; the start button stays disabled until executeTaskList() finds
	 * both queues empty.
	 */
	@ClickBind(id="startBTN")
	private void start(View view) {
		if (!mLoginSuccess) {
			UiUtils.showAlertDidalog(getActivity(), "提示", "未能连上后台服务，请确认与后台服务的网络连接畅通");
		}
		else if (mIsSyncing) {
			Toast.makeText(getActivity(), "数据同步中", Toast.LENGTH_LONG).show();
		}
		else {
			startBTN.setText("数据同步中...");
			startBTN.setEnabled(false);
			initTaskList();
			mIsSyncing = true;
			executeTaskList();
		}
	}

	/**
	 * Starts only the guest-record download; the button is restored in handleMessage() when the
	 * guest progress bar reaches 100.
	 */
	@ClickBind(id="zktbBTN")
	private void zktb(View view) {
		if (!mLoginSuccess) {
			UiUtils.showAlertDidalog(getActivity(), "提示", "未能连上后台服务，请确认与后台服务的网络连接畅通");
		}
		else if (mIsSyncing) {
			Toast.makeText(getActivity(), "数据同步中", Toast.LENGTH_LONG).show();
		}
		else {
			zktbBTN.setText("数据同步中...");
			zktbBTN.setEnabled(false);
			mIsSyncing = true;
			downloadNbxx();
		}
	}
	
	/**
	 * Called first from start() and afterwards from each finished task or runnable, so every call
	 * starts exactly one step. Some of these calls come from the executor thread.
	 */
	private void executeTaskList() {
		if (mTaskList.isEmpty() && mThreadList.isEmpty()) {
			mIsSyncing = false;
			// Once the screen is gone there is no context for the dialog, so the run just ends
			// with the flag cleared.
			if (getActivity()==null || getActivity().isFinishing()) {
				return;
			}
			// Posted through mHandler because this branch can run on the executor thread after the
			// last upload.
			mHandler.post(new Runnable() {
				public void run() {
					startBTN.setText("开始同步");
					startBTN.setEnabled(true);
					
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setCancelable(false);
					builder.setTitle("提示");
					builder.setMessage("数据同步结束。");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					builder.show();
					EventBus.getDefault().post(new MsnbUpdatedEvent());
				}
			});
			return;
		}
		
		// A task's completion listener calls back here, chaining the next step without a loop.
		if (!mTaskList.isEmpty()) {
			final JcDataSyncTask dataSyncTask = mTaskList.removeFirst();
			dataSyncTask.setHandler(this.mHandler);
			dataSyncTask.setOnTaskCompleted(new JcDataSyncTask.TaskCompletedListener() {
				@Override
				public void complete() {
					executeTaskList();
				}
			});
			// The stored list is copied into an array because execute() takes varargs.
			List<BasicNameValuePair> paramsList = mTaskParamMap.get(dataSyncTask);
			if (paramsList != null) {
				BasicNameValuePair[] params = new BasicNameValuePair[paramsList.size()];
				for (int i=0; i<paramsList.size(); i++) {
					params[i] = paramsList.get(i);
				}
				dataSyncTask.execute(params);
			}
			else {
				dataSyncTask.execute();
			}
		}
		else {
			// The runnable calls executeTaskList() itself when done, which submits the next
			// runnable or reaches the end branch.
			executorService.submit(mThreadList.removeFirst());
		}
	}

	/**
	 * Queues the general-code download, asking only for rows changed after the newest xgsj already
	 * stored in fwt_dm_gg.
	 */
	private void addDownloadGgdmTask() {
		String zhycqqsj = mLocalDataManager.getMaxXgsj("fwt_dm_gg", "xgsj", null);
		
		final JcDataSyncTask dataSyncTask = new JcDataSyncTask(mCodeDownloadUrl, dmggxzPB, getActivity());
		IDataSyncTask idataSyncTask = new IDataSyncTask() {
			@Override
			public void finishedRequestProcess(Boolean result) {
				if (result) {
					dmggxzTV.setText("公共代码下载完毕，本次共下载 " + dataSyncTask.getCurProcessedCount() + " 条数据");
				}
				else {
					dmggxzTV.setText("公共代码下载过程中出错");
				}
			}
			@Override
			public int afterRequestProcess(Object result) {
				int r = 0;
				try {
					List<Fwt_dm_gg> list = JsonUtil.codeJsonStringToList((String) result, Fwt_dm_gg.class);
					if (list != null) {
						// When a page is full, each row's xgsj is replaced with "19800101" before
						// insert rather than keeping the server's value. With a page size of 100,
						// a 100-row page is rewritten this way and a 40-row page is kept as sent.
						if (list.size() >= dataSyncTask.getPageSize()) {
							for (Fwt_dm_gg dmgg : list) {
								dmgg.setXgsj("19800101");
							}
						}
						else if (list.isEmpty()) {
							list.add(createEmptyDmgg());
						}
						mLocalDataManager.insertFwt_dm_ggList(list);
						r = list.size();
					}
				}
				catch (Exception e) {
					// Any parse or insert error returns 0 and shows the error text;
					// finishedRequestProcess later sets the final label.
					Services.notifyErrorOnTop(getActivity(), e.getMessage());
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dmggxzTV.setText("公共代码下载过程中出错");
						}
					});
				}
				return r;
			}
			@Override
			public void beforeRequestProcess(Map<String, String> params) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dmggxzTV.setText("公共代码下载中...");
					}
				});
			}
		};
		dataSyncTask.setIDataSyncTask(idataSyncTask);
		mTaskList.add(dataSyncTask);
		
		List<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>();
		paramList.add(new BasicNameValuePair("zhycqqsj", zhycqqsj));
		paramList.add(new BasicNameValuePair("action", ACTION_FWT_DM_GG));
		mTaskParamMap.put(dataSyncTask, paramList);
	}

	/**
	 * Queues the region download, limited by the newest xgsj among six-character region codes of
	 * type DM_XZQHPCSSQJWH.
	 */
	private void addDownloadXzqhTask() {
		// 获得行政区划最大修改时间
		String zhycqqsj = mLocalDataManager.getMaxXgsj("fwt_dm_gg", "xgsj", 
				"dmlx='DM_XZQHPCSSQJWH' and length(dmzm)=6");
		Log.i("行政区划最大xgsj", zhycqqsj);
		
		final JcDataSyncTask dataSyncTask = new JcDataSyncTask(mCodeDownloadUrl, xzqhxzPB, getActivity());
		IDataSyncTask idataSyncTask = new IDataSyncTask() {
			@Override
			public void finishedRequestProcess(Boolean result) {
				if (result) {
					xzqhxzTV.setText("行政区划代码下载完毕，本次共下载 " + dataSyncTask.getCurProcessedCount() + " 条数据");
				}
				else {
					xzqhxzTV.setText("行政区划代码下载过程中出错");
				}
			}
			@Override
			public int afterRequestProcess(Object result) {
				int r = 0;
				try {
					List<Fwt_dm_gg> list = JsonUtil.codeJsonStringToList((String) result, Fwt_dm_gg.class);
					if (list != null) {
						// The full-page test is taken before the loop so that every row on the
						// page is treated the same way.
						boolean hasAll = list.size() >= dataSyncTask.getPageSize();
						for (Fwt_dm_gg dmgg : list) {
							// Every row is stored under the region type whatever the server sent,
							// so the max-xgsj filter above can find it next time.
							dmgg.setDmlx("DM_XZQHPCSSQJWH");
							if (hasAll) {
								dmgg.setXgsj("19800101");
							}
						}
						if (list.isEmpty()) {
							list.add(createEmptyXzqh());
						}
						mLocalDataManager.insertFwt_dm_ggList(list);
						r = list.size();
					}
				} catch (Exception e) {
					Services.notifyErrorOnTop(getActivity(), e.getMessage());
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							xzqhxzTV.setText("行政区划代码下载过程中出错");
						}
					});
				}
				return r;
			}

			@Override
			public void beforeRequestProcess(Map<String, String> params)  {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						xzqhxzTV.setText("行政区划代码下载中...");
					}
				});
			}
		};
		dataSyncTask.setIDataSyncTask(idataSyncTask);
		
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("zhycqqsj", zhycqqsj));
		params.add(new BasicNameValuePair("action", ACTION_FWT_DM_XZQH));
		
		mTaskList.add(dataSyncTask);
		mTaskParamMap.put(dataSyncTask, params);
	}
	
	/**
	 * Queues the upload of guest records whose send flag is "0"; each record uploads itself
	 * through upload().
	 */
	private void addUploadNbTask() {
		Runnable r = new Runnable() {
			@Override
			public void run() {
				Lgt_ms_ry_nbDAO nbDAO = new Lgt_ms_ry_nbDAO();
				Lgt_ms_ry_nb qc = new Lgt_ms_ry_nb();
				qc.setFsbz("0");
				List<Lgt_ms_ry_nb> boList = nbDAO.getList(qc);
				int count = boList.size();
				// With nothing to send, the bar is set to 100 and the queue moves on at once.
				if (count < 1) {
					sendUpdateMsg(UPDATE_TEXTVIEW, R.id.nbscTV, 0, 
							"住客信息上传完毕(0/0)");
					sendUpdateMsg(UPDATE_PROGRESSBAR, R.id.nbscPB, 100, null);
					executeTaskList();
					return;
				}
			mSucCount = 0;
			mCurProgress = 0;
			// Integer percent per record. With 3 records, step is 33 and three successes give 99,
			// so the final message sets 100. With more than 100 records, step is 0 and the bar
			// stays at 0 until then.
			int step = 100 / count;
				sendUpdateMsg(UPDATE_TEXTVIEW, R.id.nbscTV, 0, 
					String.format("住客信息上传中(%d/%d)", mSucCount, count));
				// A failed upload is skipped without retry, so the final text shows successes
				// against the total, for example 2/3.
				for (int i=0; i<count; i++) {
					Lgt_ms_ry_nb bo = boList.get(i);
					boolean result = bo.upload();
					if (result) {
						++mSucCount;
						mCurProgress += step;
						sendUpdateMsg(UPDATE_TEXTVIEW, R.id.nbscTV, 0, 
							String.format("住客信息上传中(%d/%d)", mSucCount, count));
						sendUpdateMsg(UPDATE_PROGRESSBAR, R.id.nbscPB, mCurProgress, null);
					}
				}
				sendUpdateMsg(UPDATE_TEXTVIEW, R.id.nbscTV, 0, 
					String.format("住客信息上传完毕(%d/%d)", mSucCount, count));
				sendUpdateMsg(UPDATE_PROGRESSBAR, R.id.nbscPB, 100, null);
				executeTaskList();
			}
		};
		mThreadList.add(r);
	}
	/**
	 * Progress counters shared by both upload runnables; the executor runs those runnables one at
	 * a time, so they reset these fields in turn.
	 */
	private int mSucCount = 0;
	private int mCurProgress = 0;
	
	
	/**
	 * Queues the room download for this site code, asking for rows changed after the newest stored
	 * xgsj.
	 */
	private void addDownloadFhTask() {
		// 获得房号最大修改时间
		String zhycqqsj = mLocalDataManager.getMaxXgsj("Lgt_lg_fh", "xgsj", null);
		
		final JcDataSyncTask dataSyncTask = new JcDataSyncTask(LgdjAppHelper.getWebRoot() + "/webLg/Lgt_lg_fhList.do", fhxzPB, getActivity());
		IDataSyncTask idataSyncTask = new IDataSyncTask() {
			@Override
			public void beforeRequestProcess(Map<String, String> params) {
				sendUpdateMsg(UPDATE_TEXTVIEW, R.id.fhxzTV, 0, "房号下载中...");
			}

			@Override
			public int afterRequestProcess(Object result) {
				int reval = 0;
				try {
					List<Lgt_lg_fh> list = JsonUtil.resultListJsonToList((String) result, Lgt_lg_fh.class);
					if (list != null) {
						for (Lgt_lg_fh entity : list) {
							entity.setFsbz("1");	// 发送标志		0 未发送	1 已发送
						}
						// Downloaded rows are marked sent beforehand, so the room upload that
						// follows does not send them back.
						mFhDAO.insertFhList(list);
						reval = list.size();
					}
				} catch (Exception e) {
					e.printStackTrace();
					sendUpdateMsg(UPDATE_TEXTVIEW, R.id.fhxzTV, 0, "房号下载过程中出错");
				}
				return reval;
			}

			@Override
			public void finishedRequestProcess(Boolean result) {
				if (result) {
					fhxzTV.setText("房号下载完毕，本次共下载 " + dataSyncTask.getCurProcessedCount() + " 条数据");
				}
				else {
					fhxzTV.setText("房号下载过程中出错");
				}
			}
		};

		dataSyncTask.setIDataSyncTask(idataSyncTask);
		
		mTaskList.add(dataSyncTask);
		
		List<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>();
		paramList.add(new BasicNameValuePair("vo.lgdm", LgdjAppHelper.getLgdm()));
		// zhycqqsj is the newest local xgsj, sent as the lower bound of the change-time filter.
		paramList.add(new BasicNameValuePair("vo.xgsj_1", zhycqqsj));
		mTaskParamMap.put(dataSyncTask, paramList);
	}
	
	/**
	 * Queues the upload of rooms whose send flag is "0", with the same counting and progress steps
	 * as the guest upload.
	 */
	private void addUploadFhTask() {
		Runnable r = new Runnable() {
			@Override
			public void run() {
				Lgt_lg_fhDAO fhDAO = new Lgt_lg_fhDAO();
				Lgt_lg_fh qc = new Lgt_lg_fh();
				qc.setFsbz("0");
				List<Lgt_lg_fh> boList = fhDAO.getList(qc);
				int count = boList.size();
				if (count < 1) {
					sendUpdateMsg(UPDATE_TEXTVIEW, R.id.fhscTV, 0, "房号上传完毕(0/0)");
					sendUpdateMsg(UPDATE_PROGRESSBAR, R.id.fhscPB, 100, null);
					executeTaskList();
					return;
				}
			mSucCount = 0;
			mCurProgress = 0;
			int step = 100 / count;
				sendUpdateMsg(UPDATE_TEXTVIEW, R.id.fhscTV, 0, 
					String.format("房号上传中(%d/%d)", mSucCount, count));
				for (int i=0; i<count; i++) {
					Lgt_lg_fh bo = boList.get(i);
					boolean result = bo.upload();
					if (result) {
						++mSucCount;
						mCurProgress += step;
						sendUpdateMsg(UPDATE_TEXTVIEW, R.id.fhscTV, 0, 
							String.format("房号上传中(%d/%d)", mSucCount, count));
						sendUpdateMsg(UPDATE_PROGRESSBAR, R.id.fhscPB, mCurProgress, null);
					}
				}
				sendUpdateMsg(UPDATE_TEXTVIEW, R.id.fhscTV, 0, 
					String.format("房号上传完毕(%d/%d)", mSucCount, count));
				sendUpdateMsg(UPDATE_PROGRESSBAR, R.id.fhscPB, 100, null);
				executeTaskList();
			}
		};
		mThreadList.add(r);
	}
	
	/**
	 * Downloads the site's guest records page by page on a new thread. It blocks on each request,
	 * reports through messages, and ends by sending 100 to nbxzPB, which releases mIsSyncing in
	 * handleMessage().
	 */
	private void downloadNbxx() {
		Runnable r = new Runnable() {
			@Override
			public void run() {
				int sucCount = 0;
				Lgt_ms_ry_nbDAO nbDAO = new Lgt_ms_ry_nbDAO();
				Lgt_ms_ry_nbzpDAO zpDAO = new Lgt_ms_ry_nbzpDAO();
				// Local records are cleared first; the pages that follow write the server's
				// current set back in.
				nbDAO.deleteLocalZz();
				Map<String, String> params = new HashMap<String, String>();
				params.put("vo.lkzt", "1");
				params.put("vo.lgdm", LgdjAppHelper.getLgdm());
				// Must match the count >= 5 test below, which decides whether another page is
				// requested.
				String pageSize = "5";
				params.put("vo.pageSize", pageSize);
				
				int pageStartNo = 1;
				String url = LgdjAppHelper.getWebRoot() + "/webLg/Lgt_ms_ry_nbList.do";
				sendUpdateMsg(UPDATE_TEXTVIEW, R.id.nbxzTV, 0, "住客信息下载中(0)");
				sendUpdateMsg(UPDATE_PROGRESSBAR, R.id.nbxzPB, sucCount, null);
				// At most 100 pages are requested, so a run stores at most 500 records.
				for (int j = 0; j < 100; ++j) {
					params.put("vo.pageStartNo", String.valueOf(pageStartNo));
					
					try {
						RequestFuture<String> future = RequestFuture.newFuture();
						JcStringRequest request = new JcStringRequest(url, params, future, future);
						// 60-second timeout, one retry, backoff multiplier 1.0.
						request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
						JcVolley.getInstance(getActivity()).addToRequestQueue(request);
						// future.get() blocks until Volley answers or fails, which is why this
						// runs on its own thread and not the UI thread.
						String resultStr = future.get();
						JSONObject rootObj = (JSONObject) new JSONTokener(resultStr).nextValue();
						
						// optJSONArray returns null when the key is missing; length() then throws,
						// and the catch reports this as a download error.
						JSONArray resultList = rootObj.optJSONArray("resultList");
						int count = resultList.length();
						for (int i = 0; i < count; i++) {
							JSONObject jsonObj = resultList.getJSONObject(i);
							Lgt_ms_ry_nb msnb = (Lgt_ms_ry_nb)JsonUtil.convertJsonToObject(jsonObj, Lgt_ms_ry_nb.class);
							msnb.setFsbz("1");
							
							// A record carrying Base64 photo text gets one decoded photo row with
							// a new UUID id, replacing any photo already stored for that record
							// number.
							if(msnb.getZpTxt() != null){
								Lgt_ms_ry_nbzp nbzp = new Lgt_ms_ry_nbzp();
								nbzp.setNbbh(UUID.randomUUID().toString());
								nbzp.setMsnbbh(msnb.getNbbh());
								nbzp.setZplx("1");
								nbzp.setZp(Base64.decode(msnb.getZpTxt().getBytes(), Base64.DEFAULT));
								zpDAO.deleteByMsnbbh(msnb.getNbbh());
								zpDAO.insert(nbzp);
							}
							// Delete before insert, so a record number already stored is replaced
							// rather than duplicated.
							nbDAO.delete(msnb.getNbbh());
							nbDAO.insert(msnb);
						}
						sucCount += count;
						// A short page means the server has no more rows. For example, pages of 5,
						// 5 and 2 records end with the text "(12)" and the bar set to 100.
						if (count >= 5)
							sendUpdateMsg(UPDATE_TEXTVIEW, R.id.nbxzTV, 0, String.format("住客信息下载中(%d)", sucCount));
						else {
							sendUpdateMsg(UPDATE_TEXTVIEW, R.id.nbxzTV, 0, String.format("住客信息下载完毕(%d)", sucCount));
							sendUpdateMsg(UPDATE_PROGRESSBAR, R.id.nbxzPB, 100, null);
							return;
						}
						// The bar gets the record count, not a percent, kept below 100 so that it
						// does not meet the end test in handleMessage() while pages still follow.
						sendUpdateMsg(UPDATE_PROGRESSBAR, R.id.nbxzPB, Math.min(sucCount, 99), null);
					} catch (Exception e) {
						// The error path also sends 100, so the button and the sync flag are
						// restored even after a failure.
						sendUpdateMsg(UPDATE_TEXTVIEW, R.id.nbxzTV, 0, String.format("住客信息下载过程中出错(%d)", sucCount));
						sendUpdateMsg(UPDATE_PROGRESSBAR, R.id.nbxzPB, 100, null);
						return;
					} finally {
						// Runs on every exit from the try, including the returns, so the next loop
						// pass asks for the following page.
						++pageStartNo;
					}
				}
				// Reached only when all 100 pages came back full.
				sendUpdateMsg(UPDATE_TEXTVIEW, R.id.nbxzTV, 0, String.format("住客信息下载完毕(%d)", sucCount));
				sendUpdateMsg(UPDATE_PROGRESSBAR, R.id.nbxzPB, 100, null);
			}
		};
		new Thread(r).start();
	}

	/**
	 * Placeholder code row written when a general-code download returns no rows; its xgsj is the
	 * current time from Services.getDqsj().
	 */
	private Fwt_dm_gg createEmptyDmgg() {
		Fwt_dm_gg dmgg = new Fwt_dm_gg();
		dmgg.setDmlx("_test");
		dmgg.setDmzm("_test");
		dmgg.setDmmc("_test");
		dmgg.setDmpy("_test");
		dmgg.setXgsj(Services.getDqsj());
		return dmgg;
	}
	
	/**
	 * Region placeholder with the same purpose, carrying the region code type so that it falls
	 * under the region max-xgsj query.
	 */
	private Fwt_dm_gg createEmptyXzqh() {
		Fwt_dm_gg dmgg = new Fwt_dm_gg();
		dmgg.setDmlx("DM_XZQHPCSSQJWH");
		dmgg.setDmzm("_test1");
		dmgg.setDmmc("_test");
		dmgg.setDmpy("_test");
		dmgg.setXgsj(Services.getDqsj());
		return dmgg;
	}
	
	/**
	 * Builds a region-type placeholder row with the given city code as its code value and the
	 * current time as xgsj.
	 */
	private Fwt_dm_gg createEmptyPcs(String cityCode) {
		Fwt_dm_gg dmgg = new Fwt_dm_gg();
		dmgg.setDmlx("DM_XZQHPCSSQJWH");
		dmgg.setDmzm(cityCode);
		dmgg.setDmmc("_test");
		dmgg.setDmpy("_test");
		dmgg.setXgsj(Services.getDqsj());
		return dmgg;
	}
	
	/**
	 * 数据是否正在同步
	 */
	public boolean isSyncing() {
		return mIsSyncing;
	}

	/**
	 * Applies worker progress to the views on the UI thread; the view is found by the id in arg1,
	 * and true is returned for every message.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		int viewId = msg.arg1;
		switch (msg.what) {
		case UPDATE_PROGRESSBAR:
			// A worker may still report after the user has left the screen and its views are gone.
			if (getView() != null) {
				ProgressBar pb = (ProgressBar) getView().findViewById(viewId);
				pb.setProgress(msg.arg2);
			}
			// This check runs even when the views are gone, so the guest download always clears
			// the sync flag and notifies listeners once it reaches 100.
			if (viewId == R.id.nbxzPB && msg.arg2 >= 100) {
				mIsSyncing = false;
				this.zktbBTN.setEnabled(true);
				this.zktbBTN.setText("同步住客信息");
				EventBus.getDefault().post(new MsnbUpdatedEvent());
			}
			break;
			
		case UPDATE_TEXTVIEW:
			// Text updates are dropped once the screen's views are gone.
			if (getView() == null) {
				break;
			}
			TextView tv = (TextView) getView().findViewById(viewId);
			tv.setText((String) msg.obj);
			break;
		}
		return true;
	}

	/**
	 * Safe to call from any thread: the message is queued to mHandler and applied later in
	 * handleMessage().
	 */
	private void sendUpdateMsg(int what, int viewId, int progress, Object content) {
		Message msg = this.mHandler.obtainMessage(what, viewId, progress, content);
		mHandler.sendMessage(msg);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean r = true;
		switch (item.getItemId()) {
		// Matches the single item added in onCreateOptionsMenu().
		case Menu.FIRST+2:
			reloadCode();
			break;
		default:
			r = super.onOptionsItemSelected(item);
		}
		return r;
	}
	/**
	 * Refuses to run during a sync; otherwise it asks for confirmation before wiping the local
	 * code table.
	 */
	private void reloadCode() {
		if (mIsSyncing) {
			Toast.makeText(getActivity(), "数据同步中", Toast.LENGTH_LONG).show();
			return;
		}
		new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("重新下载代码数据?").setNegativeButton("否", null).setPositiveButton("是", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// With the table emptied, the click below runs the full sync, which downloads
					// the codes again.
					new Fwt_dm_ggDAO().deleteAll();
					startBTN.performClick();
				}
		}).show();
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	    // Menu.FIRST+2 is the id that onOptionsItemSelected() routes to reloadCode().
	    menu.add(Menu.NONE, Menu.FIRST+2, 5, "同步代码").setIcon(android.R.drawable.ic_menu_rotate).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

	    super.onCreateOptionsMenu(menu, inflater);
	}
}
