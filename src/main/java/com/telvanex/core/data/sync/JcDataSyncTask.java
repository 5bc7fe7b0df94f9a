/*
 * Runs a paged download on one background thread. Each loop sets the page number and size in a
 * shared parameter map, lets the IDataSyncTask adjust it, blocks on a Volley RequestFuture and
 * hands the reply back for processing. Progress and the final callbacks are posted to mHandler,
 * which is the main looper's handler unless setHandler was called first. setIDataSyncTask must be
 * called before execute, because download and the final post use it without a null check.
 */
package com.telvanex.core.data.sync;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ProgressBar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.RequestFuture;
import com.telvanex.core.util.JsonUtil;
import com.telvanex.core.web.volley.JcStringRequest;
import com.telvanex.core.web.volley.JcVolley;

import org.apache.http.message.BasicNameValuePair;

import java.util.HashMap;
import java.util.Map;

/**
 * 分页下载任务
 * <p>execute后在后台线程按页（从第1页起）向url发请求，每页请求前调用IDataSyncTask.beforeRequestProcess，
 * 返回后调用afterRequestProcess；返回的记录数小于页大小时结束。结束时进度条置满，
 * 在Handler所在线程调用finishedRequestProcess，然后调用TaskCompletedListener.complete</p>
 * 进度按回复queryCondition中的totalCount计算
 */
public class JcDataSyncTask {
	private static final String TAG = "JcDataSyncTask";
	/** 页号参数名（从1开始） */
	public static final String PARAM_PAGE_NO = "vo.pageStartNo";
	/** 页大小参数名 */
	public static final String PARAM_PAGE_SIZE = "vo.pageSize";
	public static final int DEFAULT_PAGE_SIZE = 500;

	private final String mUrl;
	private final ProgressBar mProgressBar;
	private final Activity mActivity;
	private final int mPageSize = DEFAULT_PAGE_SIZE;
	/** 本次已处理的记录数（afterRequestProcess返回值之和） */
	private int mCurProcessedCount = 0;
	private Handler mHandler;
	private IDataSyncTask mIDataSyncTask;
	private TaskCompletedListener mOnTaskCompleted;

	public JcDataSyncTask(String url, ProgressBar progressBar, Activity activity) {
		mUrl = url;
		mProgressBar = progressBar;
		mActivity = activity;
	}

	/**
	 * 在后台线程开始下载
	 * @param params 除分页参数外的请求参数
	 */
	public void execute(BasicNameValuePair... params) {
		if (mHandler == null) {
			mHandler = new Handler(Looper.getMainLooper());
		}
		// The pairs are copied into a new map, so the per-page keys added by download do not touch
		// the caller's pairs. A later pair with a repeated name overwrites the earlier one.
		final Map<String, String> paramMap = new HashMap<String, String>();
		for (BasicNameValuePair p : params) {
			paramMap.put(p.getName(), p.getValue());
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The outcome is captured before posting; the bar is set to 100 whether or not the
				// download succeeded.
				final boolean result = download(paramMap);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mProgressBar.setProgress(100);
						mIDataSyncTask.finishedRequestProcess(result);
						if (mOnTaskCompleted != null) {
							mOnTaskCompleted.complete();
						}
					}
				});
			}
		}, TAG).start();
	}

	private boolean download(Map<String, String> paramMap) {
		mCurProcessedCount = 0;
		postProgress(0);
		try {
			for (int pageNo = 1; ; pageNo++) {
				paramMap.put(PARAM_PAGE_NO, String.valueOf(pageNo));
				paramMap.put(PARAM_PAGE_SIZE, String.valueOf(mPageSize));
				mIDataSyncTask.beforeRequestProcess(paramMap);

				RequestFuture<String> future = RequestFuture.newFuture();
				JcStringRequest request = new JcStringRequest(mUrl, new HashMap<String, String>(paramMap), future, future);
				// 60秒超时，重试1次
				request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
				JcVolley.getInstance(mActivity).addToRequestQueue(request);
				// get blocks this thread until Volley delivers a reply or an error. An error
				// surfaces as an exception, which ends the task with false.
				String result = future.get();
				// 回复不是JSON对象时抛出异常，任务失败；进度按其queryCondition的totalCount计算
				Integer totalCount = JsonUtil.resultJsonToQueryCondition(result).getTotalCount();

				int count = mIDataSyncTask.afterRequestProcess(result);
				mCurProcessedCount += count;
				// A short page ends the loop: replies of 500, 500 and 120 records stop after page
				// 3. While every page is full the loop continues, so it ends only on a short page
				// or an exception.
				if (count < mPageSize) {
					return true;
				}
				if (totalCount != null && totalCount > 0) {
					// Progress is pages fetched times page size over the total, capped at 99 so
					// that only the final post shows 100. For totalCount 1200, page 1 gives
					// 500*100/1200 = 41 and page 2 gives 83.
					postProgress(Math.min(99, pageNo * mPageSize * 100 / totalCount));
				}
			}
		} catch (Exception e) {
			Log.e(TAG, mUrl, e);
			return false;
		}
	}

	private void postProgress(final int progress) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mProgressBar.setProgress(progress);
			}
		});
	}

	/**
	 * 进度条与回调所用的Handler，未设置时用主线程的Handler
	 */
	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	public void setIDataSyncTask(IDataSyncTask iDataSyncTask) {
		mIDataSyncTask = iDataSyncTask;
	}

	public void setOnTaskCompleted(TaskCompletedListener listener) {
		mOnTaskCompleted = listener;
	}

	public int getPageSize() {
		return mPageSize;
	}

	public int getCurProcessedCount() {
		return mCurProcessedCount;
	}

	/**
	 * 任务结束（无论成败）时调用
	 */
	public static interface TaskCompletedListener {
		void complete();
	}
}
