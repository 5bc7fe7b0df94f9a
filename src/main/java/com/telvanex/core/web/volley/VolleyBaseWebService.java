/*
 * Wraps the four server actions for one business object type (create, update, paged list and
 * single view) as Volley requests. Their URLs are built from a root URL, the class's simple name
 * and a fixed suffix. Each action turns the object's fields into form parameters with a "vo."
 * prefix, shows a shared wait dialog, queues the request on the JcVolley singleton and reports
 * back through a listener from BaseWebService. Both success and error callbacks close the dialog,
 * and errors pass through defaultErrorHanlle, which picks a toast by the error's cause.
 */
package com.telvanex.core.web.volley;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telvanex.core.bo.BaseBO;
import com.telvanex.core.data.SqliteSqlGenerator;
import com.telvanex.core.exception.ServerErrorException;
import com.telvanex.core.exception.SessionTimeOutException;
import com.telvanex.core.util.JsonUtil;
import com.telvanex.core.util.http.HttpUtil;
import com.telvanex.core.vo.ListResult;
import com.telvanex.core.web.BaseWebService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class VolleyBaseWebService<T extends BaseBO> {

	/**
	 * Timeout in milliseconds for each attempt, passed to every DefaultRetryPolicy below.
	 */
	public static final int SOCKET_TIMEOUT = 60000;

	/**
	 * Each suffix is appended to the root URL plus the class's simple name in the constructor.
	 */
	protected static final String URL_SUFFIX_CREATE = "Create.do";
	protected static final String URL_SUFFIX_UPDATE = "Update.do";
	protected static final String URL_SUFFIX_LIST = "List.do";
	protected static final String URL_SUFFIX_VIEW = "View.do";

	protected String mCreateUrl;
	protected String mUpdateUrl;
	protected String mListUrl;
	protected String mViewUrl;

	protected boolean isShowWaitProgress = true;
	/**
	 * One dialog serves every request of this instance, so the first callback that closes it
	 * dismisses it even while another request is still pending.
	 */
	protected ProgressDialog mWaitingDlg;
    protected String mRootUrl;
	protected Class<T> mBaseBoClass;
	protected String mClassName;
	protected String mIdColumnName;
	protected Context mContext;

	/**
	 * Builds all four URLs once. With rootUrl "api/" and class Order, the create URL is
	 * "api/OrderCreate.do" and the view URL is "api/OrderView.do". Nothing is inserted between
	 * rootUrl and the class name, so rootUrl must carry its own trailing separator.
	 */
	public VolleyBaseWebService(Class<T> boClass, String rootUrl, Context context) {
		mBaseBoClass = boClass;
		mClassName = mBaseBoClass.getSimpleName();
		mIdColumnName = SqliteSqlGenerator.getIdColumnName(boClass);
		mContext = context;
        mRootUrl = rootUrl;
		mCreateUrl = mRootUrl + mClassName + URL_SUFFIX_CREATE;
		mUpdateUrl = mRootUrl + mClassName + URL_SUFFIX_UPDATE;
		mListUrl = mRootUrl + mClassName + URL_SUFFIX_LIST;
		mViewUrl = mRootUrl + mClassName + URL_SUFFIX_VIEW;
	}

	/**
	 * The caller's extra params come first, then the object's fields as "vo."-prefixed pairs; a
	 * null bo sends only the extras. The listener gets afterCreate with the object parsed from the
	 * reply's "vo", or failed with a message.
	 */
	public void create(T bo, List<NameValuePair> additionalParams,
					   final BaseWebService.WebCreateListener<T> listener) {
		showWaitProgress("数据保存中...");

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (additionalParams != null) {
			params.addAll(additionalParams);
		}
		if (bo != null) {
			params.addAll(HttpUtil.boToNameValuePairList(bo, "vo."));
		}

		Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					// A missing or false "success" falls through to failed(), which reads
					// "message". If "message" is absent, getString throws. The catch then toasts
					// the error and tells the listener it failed.
					if(response.has("success")) {
						Boolean success = response.getBoolean("success");
						if (success != null && success) {
							JSONObject jo = response.getJSONObject("vo");
							T bo = (T) JsonUtil.convertJsonToObject(jo, mBaseBoClass);
							if (listener != null) {
								listener.afterCreate(bo);
							}
							return;
						}
					}

					if (listener != null) {
						listener.failed(response.getString("message"));
					}
				}
				catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
					if (listener != null) {
						listener.failed(e.getMessage());
					}
				} finally {
					// Runs on every path, including the early return after afterCreate, so the
					// dialog closes once any reply reaches this listener.
					closeWaitProgress();
				}
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Network, timeout and HTTP errors land here rather than in onResponse. The dialog
				// is closed before the toast and the listener call.
				closeWaitProgress();
				defaultErrorHanlle(error);
				if (listener != null) {
					listener.failed(error.getMessage());
				}
			}
		};
		JcJsonObjectRequest request = new JcJsonObjectRequest(mCreateUrl, params, successListener, errorListener);
		// No retry: a create that timed out may still have been stored, and sending it again would
		// store it twice. The one try waits 60000 ms.
		request.setRetryPolicy(new DefaultRetryPolicy(SOCKET_TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		JcVolley.getInstance(mContext).addToRequestQueue(request);
	}

	/**
	 * Same flow as create, sent to the update URL and ending in afterUpdate.
	 */
	public void update(T bo, List<NameValuePair> additionalParams,
					   final BaseWebService.WebUpdateListener<T> listener) {
		showWaitProgress("数据保存中...");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (additionalParams != null) {
			params.addAll(additionalParams);
		}
		if (bo != null) {
			params.addAll(HttpUtil.boToNameValuePairList(bo, "vo."));
		}

		Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					if(response.has("success")) {
						Boolean success = response.getBoolean("success");
						if (success != null && success) {
							JSONObject jo = response.getJSONObject("vo");
							T bo = (T) JsonUtil.convertJsonToObject(jo, mBaseBoClass);
							if (listener != null) {
								listener.afterUpdate(bo);
							}
							return;
						}
					}
					if (listener != null) {
						listener.failed(response.getString("message"));
					}
				}
				catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
					if (listener != null) {
						listener.failed(e.getMessage());
					}
				} finally {
					closeWaitProgress();
				}
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				closeWaitProgress();
				defaultErrorHanlle(error);
				if (listener != null) {
					listener.failed(error.getMessage());
				}
			}
		};
		JcJsonObjectRequest request = new JcJsonObjectRequest(mUpdateUrl, params, successListener, errorListener);
		// Unlike create, one retry is allowed. With Volley's default multiplier of 1, the second
		// attempt's timeout grows to 120000 ms.
		request.setRetryPolicy(new DefaultRetryPolicy(SOCKET_TIMEOUT, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		JcVolley.getInstance(mContext).addToRequestQueue(request);
	}

	/**
	 * Sends the object's fields, plus vo.pageStartNo and vo.pageSize when they are set. For
	 * example, a bo with pageStartNo 20 and pageSize 10 adds those two pairs. JcListRequest parses
	 * the reply into a ListResult of mBaseBoClass items.
	 */
	public void query(T bo, List<NameValuePair> additionalParams, final BaseWebService.WebQueryListener<T> listener) {
		showWaitProgress("数据加载中...");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (additionalParams != null) {
			params.addAll(additionalParams);
		}
		if (bo != null) {
			params.addAll(HttpUtil.boToNameValuePairList(bo, "vo."));
			if (bo.getPageStartNo() != null) {
				params.add(new BasicNameValuePair("vo.pageStartNo", bo.getPageStartNo().toString()));
			}
			if (bo.getPageSize() != null) {
				params.add(new BasicNameValuePair("vo.pageSize", bo.getPageSize().toString()));
			}
		}

		Response.Listener<ListResult> successListener = new Response.Listener<ListResult>() {
			@Override
			public void onResponse(ListResult response) {
				// The dialog is closed before the listener runs. An exception thrown by afterQuery
				// is caught and only printed.
				closeWaitProgress();
				try {
					if (listener != null) {
						listener.afterQuery(response.getResultList(), response.getQc());
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				closeWaitProgress();
				// On error the listener gets no callback here; only the dialog closes and a toast
				// may show.
				defaultErrorHanlle(error);
			}
		};
		JcListRequest request = new JcListRequest(mListUrl, params, mBaseBoClass, successListener, errorListener);
		request.setRetryPolicy(new DefaultRetryPolicy(SOCKET_TIMEOUT, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// Tagging with the context lets the queue cancel this screen's requests together by that
		// tag.
		request.setTag(mContext);
		JcVolley.getInstance(mContext).addToRequestQueue(request);
	}

	/**
	 * Fetches one object by its id, sent as the parameter req_id. JcVoRequest turns the reply into
	 * an mBaseBoClass instance, which is handed to afterView after an unchecked cast.
	 */
	public void view(String id, final BaseWebService.WebViewListener<T> listener) {
		showWaitProgress("数据加载中...");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("req_id", id));

		Response.Listener<BaseBO> successListener = new Response.Listener<BaseBO>() {
			@Override
			public void onResponse(BaseBO response) {
				closeWaitProgress();
				try {
					if (listener != null) {
						listener.afterView((T) response);
					}
				}
				catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
				}
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				closeWaitProgress();
				defaultErrorHanlle(error);
			}
		};
		JcVoRequest request = new JcVoRequest(mViewUrl, params, mBaseBoClass, successListener, errorListener);
		request.setRetryPolicy(new DefaultRetryPolicy(SOCKET_TIMEOUT, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		request.setTag(mContext);
		JcVolley.getInstance(mContext).addToRequestQueue(request);
	}

	/**
	 * Does nothing when progress display is off or error is null. The cause is tested in three
	 * separate checks, so an error whose cause is none of IOException, SessionTimeOutException or
	 * ServerErrorException shows no toast. A server error shows the error's own message.
	 */
	protected void defaultErrorHanlle(VolleyError error) {
		if (isShowWaitProgress && error != null) {
			if (error.getCause() instanceof IOException){
				Toast.makeText(mContext, "网络异常，请确定你的手机网络是否正常", Toast.LENGTH_LONG).show();
			}
			if(error.getCause() instanceof SessionTimeOutException) {
				Toast.makeText(mContext, "会话超时，请重新登录", Toast.LENGTH_LONG).show();
			}
			if (error.getCause() instanceof ServerErrorException) {
				Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Posts the toast to the UI thread, so it can be called from any thread. Nothing is shown when
	 * the context is not an Activity or the Activity is finishing.
	 */
	protected void showToast(final String msg) {
		if(mContext instanceof Activity) {
			final Activity activity = (Activity)mContext;
			if(activity == null || activity.isFinishing()) {
				return;
			}
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	/**
	 * Opens a new indeterminate, cancelable dialog only if none is showing, so overlapping
	 * requests reuse the visible one. The field is assigned inside the UI-thread runnable. A
	 * non-Activity context never gets a dialog.
	 */
	protected void showWaitProgress(String msg) {
		if(isShowWaitProgress) {
			if(mWaitingDlg == null || !mWaitingDlg.isShowing()) {
				if(mContext instanceof Activity) {
					final Activity activity = (Activity)mContext;
					if(activity == null || activity.isFinishing()) {
						return;
					}
					final String message = msg;
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mWaitingDlg = ProgressDialog.show(mContext, "提示", message,
									true, true);
						}
					});
				}
			}
		}
	}

	/**
	 * Dismisses directly rather than posting to the UI thread, which relies on Volley delivering
	 * its callbacks on the main thread. When the Activity is finishing, the dialog is left alone.
	 */
	protected void closeWaitProgress() {
		if(mWaitingDlg != null && mWaitingDlg.isShowing()) {
			if(mContext instanceof Activity) {
				final Activity activity = (Activity)mContext;
				if(activity == null || activity.isFinishing()) {
					return;
				}
				mWaitingDlg.dismiss();
			}
		}
	}

	public boolean isShowWaitProgress() {
		return isShowWaitProgress;
	}

	/**
	 * Turning this off suppresses both the wait dialog and the error toasts of defaultErrorHanlle.
	 */
	public void setShowWaitProgress(boolean isShowWaitProgress) {
		this.isShowWaitProgress = isShowWaitProgress;
	}

	/**
	 * Finishes the hosting Activity unless the context is not an Activity or the Activity is
	 * already finishing.
	 */
	protected void finishActivity() {
		if(mContext instanceof Activity) {
			final Activity activity = (Activity)mContext;
			if(activity == null || activity.isFinishing()) {
				return;
			}
			activity.finish();
		}
	}

	/**---------------------Getter or Setter-------------------**/

	public void setCreateUrl(String createUrl) {
		// Overrides the URL built in the constructor. Each request method reads the field when it
		// is called, so the change affects only later calls; the same holds for the other three
		// setters.
		mCreateUrl = createUrl;
	}

	public void setUpdateUrl(String updateUrl) {
		mUpdateUrl = updateUrl;
	}

	public void setListUrl(String listUrl) {
		mListUrl = listUrl;
	}

	public void setViewUrl(String viewUrl) {
		mViewUrl = viewUrl;
	}

	public String getCreateUrl() {
		return mCreateUrl;
	}

	public String getUpdateUrl() {
		return mUpdateUrl;
	}

	public String getListUrl() {
		return mListUrl;
	}

	public String getViewUrl() {
		return mViewUrl;
	}

}
