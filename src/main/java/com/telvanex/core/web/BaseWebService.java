/*
 * Runs create, update, list and view requests for one business-object class against URLs built
 * from that class's simple name, each on one background thread. Every request follows the same
 * path: post a wait dialog to the UI thread, build name-value parameters, call
 * HttpUtil.requestSync, turn the JSON reply into objects through JsonUtil, call the listener, and
 * dismiss the dialog in a finally block. The shared mWaitingDlg field links the worker thread to
 * the UI thread. Dialogs and toasts appear only when the context is an Activity, and listener
 * callbacks run on the worker thread.
 */
package com.telvanex.core.web;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.telvanex.core.bo.BaseBO;
import com.telvanex.core.data.SqliteSqlGenerator;
import com.telvanex.core.exception.SessionTimeOutException;
import com.telvanex.core.util.JsonUtil;
import com.telvanex.core.util.Services;
import com.telvanex.core.util.http.HttpUtil;
import com.telvanex.core.vo.QueryCondition;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 通過HttpUtil 在後台線程中實現對象的新建、編輯、查詢和查看操作
 *
 * @param <T> bo類型
 */
@SuppressWarnings("unused")
public class BaseWebService<T extends BaseBO> {

    protected static final String URL_SUFFIX_CREATE = "Create.do";
    protected static final String URL_SUFFIX_LIST = "List.do";
    protected static final String URL_SUFFIX_VIEW = "View.do";
    protected static final String URL_SUFFIX_UPDATE = "Update.do";
    /**
     * showWaitProgress writes this on the UI thread and closeWaitProgress reads it from the
     * worker. Each show replaces the stored dialog, and dismissing it does not clear the field.
     */
    protected ProgressDialog mWaitingDlg;
    protected boolean isShowWaitProgress = true;
    /**
     * With a single worker, requests from one instance run one at a time in submission order, so a
     * slow request delays the next.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(1);
    protected Class<T> mBaseBoClass;
    protected String mClassName;
    protected String mIdColumnName;
    protected Context mContext;
    protected String mRootUrl;
    protected String mCreateUrl;
    protected String mUpdateUrl;
    protected String mListUrl;
    protected String mViewUrl;

    public BaseWebService(Class<T> boClass, String rootUrl,
                          Context context) {
        this.mBaseBoClass = boClass;
        this.mClassName = mBaseBoClass.getSimpleName();
        this.mIdColumnName = SqliteSqlGenerator.getIdColumnName(boClass);
        this.mContext = context;
        this.mRootUrl = rootUrl;
        // Each URL is root plus simple class name plus suffix, e.g. root "api/" and class OrderBO
        // give "api/OrderBOCreate.do". The root must therefore end with the separator the server
        // expects.
        mCreateUrl = mRootUrl + mClassName + URL_SUFFIX_CREATE;
        mUpdateUrl = mRootUrl + mClassName + URL_SUFFIX_UPDATE;
        mListUrl = mRootUrl + mClassName + URL_SUFFIX_LIST;
        mViewUrl = mRootUrl + mClassName + URL_SUFFIX_VIEW;
    }

    /**
     * 新建對象
     *
     * @param bo 對象
     * @param additionalParams 附加條件
     * @param listener 回調接口
     */
    public void create(final T bo, final List<NameValuePair> additionalParams,
                       final WebCreateListener<T> listener) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                showWaitProgress("数据保存中...");
                List<NameValuePair> params = new ArrayList<>();
                if (additionalParams != null) {
                    params.addAll(additionalParams);
                }
                if (bo != null) {
                    // The object's fields are sent after the extra parameters, named with the
                    // "vo." prefix by HttpUtil.boToNameValuePairList.
                    params.addAll(HttpUtil.boToNameValuePairList(bo, "vo."));
                }

                try {
                    String resultStr = HttpUtil.requestSync(
                            mCreateUrl, params);
                    // A reply that is not a JSON object fails the cast below with a
                    // ClassCastException, which the generic catch reports through failed and a
                    // toast.
                    JSONTokener tokener = new JSONTokener(resultStr);
                    // 如果是jsonObject, 直接強轉型
                    JSONObject jsonObj = (JSONObject) tokener.nextValue();
                    if (jsonObj.has("success")) {
                        Boolean success = jsonObj.getBoolean("success");
                        if (success != null && success) {
                            // The whole reply text is passed to JsonUtil.voJsonToBo together with
                            // the class given to the constructor.
                            T bo = (T) JsonUtil.voJsonToBo(resultStr, mBaseBoClass);
                            if (listener != null) {
                                listener.afterCreate(bo);
                            }
                            // Returning here still runs the finally block, so the dialog also
                            // closes on success.
                            return;
                        }
                    }
                    if (listener != null) {
                        // If the reply has no message key, getString throws and the catch below
                        // calls failed with the exception text, so failed is still called once.
                        listener.failed(jsonObj.getString("message"));
                    }
                } catch (SessionTimeOutException e) {
                    showToast("会话超时，请登录后重新操作");
                } catch (Exception e) {
                    if (listener != null) {
                        listener.failed(e.getMessage());
                    }
                    showToast(Services.getErrorMessage(e));
                } finally {
                    closeWaitProgress();
                }
            }
        });
    }

    /**
     * 編輯一個對象
     *
     * @param bo 對象
     * @param additionalParams 附加條件
     * @param listener 回調接口
     */
    public void update(final T bo, final List<NameValuePair> additionalParams, final WebUpdateListener<T> listener) {
        // Same flow as create, but it posts to the Update.do URL and reports through afterUpdate
        // or failed, with the same timeout and exception handling.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                showWaitProgress("数据保存中...");
                List<NameValuePair> params = new ArrayList<>();
                if (additionalParams != null) {
                    params.addAll(additionalParams);
                }
                if (bo != null) {
                    params.addAll(HttpUtil.boToNameValuePairList(bo, "vo."));
                }

                try {
                    String resultStr = HttpUtil.requestSync(
                            mUpdateUrl, params);
                    JSONTokener tokener = new JSONTokener(resultStr);
                    // 如果是jsonObject, 直接強轉型
                    JSONObject jsonObj = (JSONObject) tokener.nextValue();
                    if (jsonObj.has("success")) {
                        Boolean success = jsonObj.getBoolean("success");
                        if (success != null && success) {
                            T bo = (T) JsonUtil.voJsonToBo(resultStr, mBaseBoClass);
                            if (listener != null) {
                                listener.afterUpdate(bo);
                            }
                            return;
                        }
                    }
                    if (listener != null) {
                        listener.failed(jsonObj.getString("message"));
                    }
                } catch (SessionTimeOutException e) {
                    showToast("会话超时，请登录后重新操作");
                } catch (Exception e) {
                    if (listener != null) {
                        listener.failed(e.getMessage());
                    }
                    showToast(Services.getErrorMessage(e));
                } finally {
                    closeWaitProgress();
                }
            }
        });
    }

    /**
     * 根據條件查詢列表
     *
     * @param bo 對象
     * @param additionalParams 附加條件
     * @param listener 回調接口
     */
    public void query(final T bo, final List<NameValuePair> additionalParams, final WebQueryListener<T> listener) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                showWaitProgress("数据加载中...");
                List<NameValuePair> params = new ArrayList<>();

                if (additionalParams != null) {
                    params.addAll(additionalParams);
                }
                if (bo != null) {
                    params.addAll(HttpUtil.boToNameValuePairList(bo, "vo."));
                    // Paging values are sent under fixed names, on top of the converted fields,
                    // and only when they are set.
                    if (bo.getPageStartNo() != null) {
                        params.add(new BasicNameValuePair("vo.pageStartNo", bo.getPageStartNo().toString()));
                    }
                    if (bo.getPageSize() != null) {
                        params.add(new BasicNameValuePair("vo.pageSize", bo.getPageSize().toString()));
                    }
                }

                try {
                    String resultStr = HttpUtil.requestSync(mListUrl, params);
                    // The list and the QueryCondition are both parsed from the same reply text.
                    List<T> l = JsonUtil.resultListJsonToList(resultStr,
                            mBaseBoClass);
                    QueryCondition qc = JsonUtil.resultJsonToQueryCondition(resultStr);
                    // A null context drops the result without any callback; finally still closes
                    // the dialog.
                    if (mContext == null) {
                        return;
                    }
                    if (listener != null) {
                        listener.afterQuery(l, qc);
                    }
                } catch (SessionTimeOutException e) {
                    showToast("会话超时，请登录后重新操作");
                } catch (Exception e) {
                    // Failures, including ones thrown by afterQuery, show up only as a toast,
                    // because WebQueryListener has no failure callback.
                    showToast(Services.getErrorMessage(e));
                } finally {
                    closeWaitProgress();
                }
            }
        });
    }

    /**
     * 查看一個對象
     *
     * @param id id值
     * @param listener 回調接口
     */
    public void view(final String id, final WebViewListener<T> listener) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                showWaitProgress("数据加载中...");
                List<NameValuePair> params = new ArrayList<>();
                // The id is sent as the only parameter, named req_id.
                params.add(new BasicNameValuePair("req_id", id));

                try {
                    String resultStr = HttpUtil.requestSync(mViewUrl, params);
                    T bo = (T) JsonUtil.voJsonToBo(resultStr,
                            mBaseBoClass);
                    if (mContext == null) {
                        return;
                    }
                    if (listener != null) {
                        listener.afterView(bo);
                    }
                } catch (SessionTimeOutException e) {
                    showToast("会话超时，请登录后重新操作");
                } catch (Exception e) {
                    // As in query, errors reach the user only as a toast, because WebViewListener
                    // has no failure callback.
                    showToast(Services.getErrorMessage(e));
                } finally {
                    closeWaitProgress();
                }
            }
        });
    }

    protected void showToast(final String msg) {
        // Outside an Activity the message is dropped; posting to the UI thread lets the worker
        // call this.
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    protected void showWaitProgress(final String msg) {
        // The dialog is created later on the UI thread, so mWaitingDlg may still be unset when the
        // request ends. The dialog is indeterminate and cancelable, so the user can dismiss it
        // while the request keeps running.
        if (isShowWaitProgress && mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWaitingDlg = ProgressDialog.show(mContext, "提示", msg, true, true);

                }
            });
        }
    }

    protected void closeWaitProgress() {
        // 等待對話框在UI線程中創建
        if (mWaitingDlg == null) {
            try {
                // The pause blocks the worker, and so the next queued request, for one second. It
                // happens whenever no dialog has been stored yet, including when
                // isShowWaitProgress is false or the context is not an Activity. Once a dialog
                // exists the field stays set, so later calls skip the pause.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            // Dismiss is posted only while the activity is not finishing. The dialog is checked on
            // the UI thread, which has run the show posted before it.
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mWaitingDlg != null && mWaitingDlg.isShowing()) {
                            mWaitingDlg.dismiss();
                        }
                    }
                });
            }
        }
    }

    public boolean isShowWaitProgress() {
        return isShowWaitProgress;
    }

    /**
     * Turning this off suppresses only the wait dialog; toasts still appear.
     */
    public void setShowWaitProgress(boolean isShowWaitProgress) {
        this.isShowWaitProgress = isShowWaitProgress;
    }

    protected void finishActivity() {
        // Only an Activity context that is not already finishing is finished; other contexts are
        // left alone.
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * These callbacks run on the executor thread, so UI changes inside them must be posted to the
     * UI thread. Only the create and update listeners have a failed method.
     */
    public interface WebCreateListener<T> {
        void afterCreate(T bo);
        void failed(String msg);
    }

    public interface WebUpdateListener<T> {
        void afterUpdate(T bo);
        void failed(String msg);
    }

    public interface WebViewListener<T> {
        void afterView(T bo);
    }

    public interface WebQueryListener<T> {
        void afterQuery(List<T> l, QueryCondition qc);
    }

}
