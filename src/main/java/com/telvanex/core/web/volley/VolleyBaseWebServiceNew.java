/*
 * Wraps create, update, list and view calls for one entity class against a JSON web service
 * through Volley, building the endpoint URLs from a root URL and the class's simple name. Each
 * public call shows a shared waiting dialog, turns the entity plus extra pairs into form
 * parameters, queues a JcJsonObjectRequest and, on response, reads an envelope of resultCode,
 * message and data. A resultCode of 0 goes to the caller's listener, with list and entity payloads
 * converted to T through JsonUtil. Other codes and Volley errors become toasts, and only the save
 * calls also report failure to their listener. The dialog in mWaitingDlg is one per instance, so
 * overlapping calls share it and the first response to arrive closes it.
 */
package com.telvanex.core.web.volley;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telvanex.core.bo.BaseBO;
import com.telvanex.core.data.SqliteSqlGenerator;
import com.telvanex.core.exception.ServerErrorException;
import com.telvanex.core.exception.SessionTimeOutException;
import com.telvanex.core.util.JsonUtil;
import com.telvanex.core.util.Services;
import com.telvanex.core.util.http.HttpUtil;
import com.telvanex.core.vo.PageList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对app应用服务的处理类, 可以处理CRUD业务
 *
 * @param <T> 处理CRUD业务时的实体参数
 */
public class VolleyBaseWebServiceNew<T extends BaseBO> {
    /**
     * Keys of the pageList object that query reads from data; every one must be present, or the
     * getter throws and the whole page is dropped with a toast.
     */
    public static final String JSON_ITEM_CONTENT = "content";
    public static final String JSON_ITEM_NUMBER = "number";
    public static final String JSON_ITEM_SIZE = "size";
    public static final String JSON_ITEM_NUMBER_OF_ELEMENTS = "numberOfElements";
    public static final String JSON_ITEM_TOTALPAGES = "totalPages";
    public static final String JSON_ITEM_TOTAL_ELEMENTS = "totalElements";
    public static final String JSON_ITEM_FIRSTPAGE = "firstPage";
    public static final String JSON_ITEM_LASTPAGE = "lastPage";
    public static final String JSON_ITEM_PAGELIST = "pageList";
    /**
     * Key under data that holds the single entity for view and for the id-based create and update
     * loads.
     */
    public static final String JSON_ITEM_ENTITY = "entity";

    /**
     * Envelope keys. resultCode and message are read on every path before branching; data is read
     * only on success.
     */
    public static final String JSON_ITEM_MESSAGE = "message";
    public static final String JSON_ITEM_RESULTCODE = "resultCode";
    public static final String JSON_ITEM_DATA = "data";

    /**
     * Endpoint suffixes, appended by the constructor after rootUrl and the entity's simple class
     * name.
     */
    protected static final String URL_SUFFIX_CREATE = "create.json";
    protected static final String URL_SUFFIX_UPDATE = "update.json";
    protected static final String URL_SUFFIX_LIST = "list.json";
    protected static final String URL_SUFFIX_VIEW = "view.json";

    protected String mClassName;
    protected String mIdColumnName; //实体主键字段
    protected Context mContext;

    protected String mCreateUrl;
    protected String mUpdateUrl;
    protected String mListUrl;
    protected String mViewUrl;
    protected String mRootUrl;
    protected Class<T> mBaseBoClass;

    /**
     * Per-try timeout in milliseconds (60 s), given to every DefaultRetryPolicy below.
     */
    protected static final int SOCKET_TIMEOUT = 60000;
    /**
     * When false, showWaitProgress does nothing; it starts as true and nothing in this class
     * assigns it.
     */
    protected boolean isShowWaitProgress = true;
    /**
     * Single dialog shared by every call on this instance; it is kept after dismissal and replaced
     * by a new one on the next show.
     */
    protected ProgressDialog mWaitingDlg;

    /**
     * Derives all four endpoint URLs once. rootUrl is joined with no separator, so it must end
     * with one: rootUrl "api/" and a class named Order give "api/Order/create.json" and
     * "api/Order/list.json". Changing mRootUrl later does not update them.
     */
    public VolleyBaseWebServiceNew(Class<T> boClass, String rootUrl, Context context) {
        this.mBaseBoClass = boClass;
        this.mClassName = mBaseBoClass.getSimpleName();
        this.mIdColumnName = SqliteSqlGenerator.getIdColumnName(boClass);
        this.mContext = context;
        this.mRootUrl = rootUrl;
        this.mCreateUrl = mRootUrl + mClassName + "/" + URL_SUFFIX_CREATE;
        this.mUpdateUrl = mRootUrl + mClassName + "/" + URL_SUFFIX_UPDATE;
        this.mListUrl = mRootUrl + mClassName + "/" + URL_SUFFIX_LIST;
        this.mViewUrl = mRootUrl + mClassName + "/" + URL_SUFFIX_VIEW;
    }

    //添加数据
    public void create(T bo, List<NameValuePair> additionalParams, final WebSaveListener<T> listener) {
        // Posts a new entity. Parameters are the extra pairs first, then the fields of bo from
        // HttpUtil with an empty prefix; either part is skipped when null, so null for both sends
        // no parameters.
        showWaitProgress("数据保存中...");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        if (additionalParams != null)
            params.addAll(additionalParams);
        if (bo != null)
            params.addAll(HttpUtil.boToNameValuePairList(bo, ""));

        // Volley delivers this on the main thread, so the listener calls and toasts run there. The
        // dialog is closed in finally, so it also goes away when a key is missing.
        Response.Listener successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A response lacking resultCode or message throws here. Then neither success
                    // nor failed is called, and the caller gets nothing beyond the toast in the
                    // catch.
                    int resultCode = response.getInt(JSON_ITEM_RESULTCODE);
                    String message = response.getString(JSON_ITEM_MESSAGE);
                    // isSuccess returns true only for resultCode 0, so this branch is the success
                    // path. Any other code goes to listener.failed; codes 1 and 2 have already
                    // shown the message as a toast by then.
                    if (isSuccess(resultCode, message)) {
                        // On success data must be an object; if it is missing or not an object,
                        // this throws into the catch instead of passing null to success.
                        JSONObject dataJO = response.getJSONObject(JSON_ITEM_DATA);
                        listener.success(dataJO, resultCode, message);
                    } else {
                        listener.failed(resultCode, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
                } finally {
                    closeWaitProgress();
                }
            }
        };

        // Volley errors never reach the listener: only the dialog is closed and toasts are shown,
        // so callers cannot react to them through WebSaveListener.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                closeWaitProgress();
                defaultErrorHanlle(error);
            }
        };

        // POST is named explicitly. The save requests get no tag, so a cancelAll on mContext does
        // not drop them.
        JcJsonObjectRequest request = new JcJsonObjectRequest(mCreateUrl, Request.Method.POST, params, successListener, errorListener);
        // The one try waits SOCKET_TIMEOUT (60 s) and is not retried: a create that timed out may
        // still have been stored, and sending it again would store it twice.
        request.setRetryPolicy(new DefaultRetryPolicy(SOCKET_TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the queue from JcVolley.getInstance; the method returns at once and the result
        // arrives through the listeners above.
        JcVolley.getInstance(mContext).addToRequestQueue(request);
    }

    //修改数据
    public void update(T bo,List<NameValuePair> additionalParams, final WebSaveListener<T> listener) {
        // Same parameter building and response handling as create, but posted to mUpdateUrl.
        showWaitProgress("数据保存中...");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        if (additionalParams != null)
            params.addAll(additionalParams);
        if (bo != null)
            params.addAll(HttpUtil.boToNameValuePairList(bo, ""));

        Response.Listener successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int resultCode = response.getInt(JSON_ITEM_RESULTCODE);
                    String message = response.getString(JSON_ITEM_MESSAGE);
                    if (isSuccess(resultCode, message)) {
                        JSONObject dataJO = response.getJSONObject(JSON_ITEM_DATA);
                        listener.success(dataJO, resultCode, message);
                    } else {
                        listener.failed(resultCode, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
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
            }
        };

        JcJsonObjectRequest request = new JcJsonObjectRequest(mUpdateUrl, Request.Method.POST, params, successListener, errorListener);
        // Unlike create, this uses Volley's default retry count, so a try that times out after 60
        // s can be sent again.
        request.setRetryPolicy(new DefaultRetryPolicy(SOCKET_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        JcVolley.getInstance(mContext).addToRequestQueue(request);
    }

    //查询数据
    public void query(T bo,List<NameValuePair> additionalParams, final WebQueryListener<T> listener) {
        // Loads one page of entities, with bo serving as the filter. pageNumber and pageSize are
        // added after the filter fields only when bo and that getter are non-null; a page start of
        // 2 and a size of 20 add pageNumber=2 and pageSize=20.
        showWaitProgress("数据加载中...");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        if (additionalParams != null)
            params.addAll(additionalParams);
        if (bo != null) {
            params.addAll(HttpUtil.boToNameValuePairList(bo, ""));

            if (bo.getPageStartNo() != null)
                params.add(new BasicNameValuePair("pageNumber", bo.getPageStartNo().toString()));
            if (bo.getPageSize() != null)
                params.add(new BasicNameValuePair("pageSize", bo.getPageSize().toString()));
        }

        Response.Listener successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The dialog is closed before parsing, so it goes away even if parsing throws. Any
                // exception, including a failed conversion in JsonUtil, ends in a toast and the
                // listener is not called.
                closeWaitProgress();
                try {
                    int resultCode = response.getInt(JSON_ITEM_RESULTCODE);
                    String message = response.getString(JSON_ITEM_MESSAGE);
                    if (isSuccess(resultCode, message)) {
                        JSONObject dataJO = response.getJSONObject(JSON_ITEM_DATA);
                        // Expected shape is data.pageList, holding a content array and the paging
                        // numbers; a missing key throws and drops the whole page.
                        JSONObject pagelistJO = dataJO.getJSONObject(JSON_ITEM_PAGELIST);
                        PageList pageList = new PageList();
                        List<T> contentList = new ArrayList<T>();
                        // The list is attached to pageList before it is filled, so the pageList
                        // handed to the listener already holds every converted item.
                        pageList.setContent(contentList);
                        JSONArray contentJO = pagelistJO.getJSONArray(JSON_ITEM_CONTENT);
                        // Elements are converted to mBaseBoClass in array order; an empty array
                        // yields an empty content list, not null.
                        for (int i = 0; i < contentJO.length(); i++) {
                            contentList.add((T) JsonUtil.convertJsonToObject(contentJO.getJSONObject(i), mBaseBoClass));
                        }
                        int number = pagelistJO.getInt(JSON_ITEM_NUMBER);
                        int size = pagelistJO.getInt(JSON_ITEM_SIZE);
                        int numberOfElements = pagelistJO.getInt(JSON_ITEM_NUMBER_OF_ELEMENTS);
                        int totalpages = pagelistJO.getInt(JSON_ITEM_TOTALPAGES);
                        // Read with getInt and widened to the long that setTotalElements takes.
                        long totalElements = pagelistJO.getInt(JSON_ITEM_TOTAL_ELEMENTS);
                        boolean firstPage = pagelistJO.getBoolean(JSON_ITEM_FIRSTPAGE);
                        boolean lastPage = pagelistJO.getBoolean(JSON_ITEM_LASTPAGE);
                        pageList.setNumber(number);
                        pageList.setSize(size);
                        pageList.setNumberOfElements(numberOfElements);
                        pageList.setTotalPages(totalpages);
                        pageList.setTotalElements(totalElements);
                        pageList.setFirstPage(firstPage);
                        pageList.setLastPage(lastPage);
                        // The raw data object is passed along, so callers can read fields beyond
                        // pageList.
                        listener.success(dataJO, pageList);
                    } else {
                        // For codes 1 and 2 isSuccess has already toasted the message, and this
                        // toast follows it. For other non-zero codes this is the only feedback,
                        // because WebQueryListener has no failure callback.
                        if (Services.isNotEmpty(message)) {
                            Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(mContext, "查询失败，未知原因", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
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
        // Built without an explicit method, unlike the id-based loads below. The mContext tag lets
        // Volley's RequestQueue.cancelAll with that same context drop it.
        final JcJsonObjectRequest request = new JcJsonObjectRequest(mListUrl, params, successListener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(SOCKET_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setTag(mContext);
        JcVolley.getInstance(mContext).addToRequestQueue(request);
    }

    //查看数据
    public void view(String id, final WebViewListener<T> listener) {
        // Fetches one entity from the view URL, sending the id as the only parameter, named "id".
        showWaitProgress("数据加载中...");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("id", id));

        Response.Listener successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                closeWaitProgress();
                try {
                    int resultCode = response.getInt(JSON_ITEM_RESULTCODE);
                    String message = response.getString(JSON_ITEM_MESSAGE);
                    if (isSuccess(resultCode, message)) {
                        JSONObject dataJO = response.getJSONObject(JSON_ITEM_DATA);
                        // Expects data.entity to be an object; it is converted to T with JsonUtil
                        // and handed to the listener together with the whole data object.
                        JSONObject entityJO = dataJO.getJSONObject(JSON_ITEM_ENTITY);
                        T entity = (T) JsonUtil.convertJsonToObject(entityJO, mBaseBoClass);
                        listener.success(dataJO, entity);
                    } else {
                        // As in query, a non-zero code never reaches the listener. An empty
                        // message falls back to the generic failure text.
                        if (Services.isNotEmpty(message)) {
                            Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(mContext, "查询失败，未知原因", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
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
        // Carries the same mContext cancellation tag as query.
        final JcJsonObjectRequest request = new JcJsonObjectRequest(mViewUrl, params, successListener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(SOCKET_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setTag(mContext);
        JcVolley.getInstance(mContext).addToRequestQueue(request);
    }

    //添加数据的查询
    public void create(String id, final WebViewListener<T> listener) {
        // Despite sharing its name with the save create, this overload sends nothing to the create
        // URL. It runs a GET to mViewUrl with the same id parameter and the same data.entity
        // parsing as view.
        showWaitProgress("数据加载中...");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("id", id));

        Response.Listener successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                closeWaitProgress();
                try {
                    int resultCode = response.getInt(JSON_ITEM_RESULTCODE);
                    String message = response.getString(JSON_ITEM_MESSAGE);
                    if (isSuccess(resultCode, message)) {
                        JSONObject dataJO = response.getJSONObject(JSON_ITEM_DATA);
                        JSONObject entityJO = dataJO.getJSONObject(JSON_ITEM_ENTITY);
                        T entity = (T) JsonUtil.convertJsonToObject(entityJO, mBaseBoClass);
                        listener.success(dataJO, entity);
                    } else {
                        if (Services.isNotEmpty(message)) {
                            Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(mContext, "查询失败，未知原因", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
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

        JcJsonObjectRequest request = new JcJsonObjectRequest(mViewUrl, Request.Method.GET, params, successListener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(SOCKET_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setTag(mContext);
        JcVolley.getInstance(mContext).addToRequestQueue(request);
    }

    //修改数据的查询
    public void update(String id, final WebViewListener<T> listener) {
        // Mirrors the id-based create: a GET to mViewUrl with id, parsed as data.entity. Nothing
        // is sent to mUpdateUrl.
        showWaitProgress("数据加载中...");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("id", id));

        Response.Listener successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                closeWaitProgress();
                try {
                    int resultCode = response.getInt(JSON_ITEM_RESULTCODE);
                    String message = response.getString(JSON_ITEM_MESSAGE);
                    if (isSuccess(resultCode, message)) {
                        JSONObject dataJO = response.getJSONObject(JSON_ITEM_DATA);
                        JSONObject entityJO = dataJO.getJSONObject(JSON_ITEM_ENTITY);
                        T entity = (T) JsonUtil.convertJsonToObject(entityJO, mBaseBoClass);
                        listener.success(dataJO, entity);
                    } else {
                        if (Services.isNotEmpty(message)) {
                            Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(mContext, "查询失败，未知原因", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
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

        JcJsonObjectRequest request = new JcJsonObjectRequest(mViewUrl, Request.Method.GET, params, successListener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(SOCKET_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setTag(mContext);
        JcVolley.getInstance(mContext).addToRequestQueue(request);
    }

    /**
     * Every response handler branches on this, and only 0 counts as success. Codes 1 and 2 also
     * toast the server message here: resultCode 2 with message "x" toasts "x" and returns false.
     * Any other non-zero code, such as 3 or -1, returns false without a toast.
     */
    private boolean isSuccess(int resultCode, String message) throws JSONException {
        boolean rs = true;
        // resultCode为0时返回true；为1或2时提示message
        if (0 == resultCode) {
            rs = true;
        } else if (1 == resultCode || 2 == resultCode) {
            rs = false;
            Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
        } else {
            rs = false;
        }
        return rs;
    }

    //基本的错误处理
    protected void defaultErrorHanlle(VolleyError error) {
        // A null error shows nothing. The last if/else toasts error.getMessage() for every cause,
        // so an IOException or SessionTimeOutException cause gives two toasts: the fixed text
        // first, then the message.
        if (error != null) {
            // Causes are matched with instanceof on getCause(), so an error whose cause is null
            // matches none of the special cases.
            if (error.getCause() instanceof IOException) {
                Toast.makeText(mContext, "网络异常，请确定你的手机网络是否正常", Toast.LENGTH_LONG).show();
            }
            if (error.getCause() instanceof SessionTimeOutException) {
                Toast.makeText(mContext, "会话超时，请重新登录", Toast.LENGTH_LONG).show();
            }
            if (error.getCause() instanceof ServerErrorException) {
                Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    //在context为未结束的Activity时，在UI线程显示toast消息
    protected void showToast(final String msg) {
        // Does nothing unless mContext is an Activity that is not finishing; runOnUiThread lets
        // this be called from any thread.
        if (mContext instanceof Activity) {
            final Activity activity = (Activity) mContext;
            if (!activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }

    //显示等待进度条
    protected void showWaitProgress(final String msg) {
        // Shows a dialog only when waiting dialogs are enabled and none is showing. A second call
        // while one is up reuses that dialog, which keeps its first message.
        if (isShowWaitProgress && (mWaitingDlg == null || !mWaitingDlg.isShowing())) {
            if (mContext instanceof Activity) {
                final Activity activity = (Activity) mContext;
                if (!activity.isFinishing()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Indeterminate and cancelable: the user can dismiss it with back,
                            // which hides the dialog but leaves the request running.
                            mWaitingDlg = ProgressDialog.show(mContext, "提示", msg, true, true);
                        }
                    });
                }
            }
        }
    }

    //关闭等待进度条
    protected void closeWaitProgress() {
        // Dismisses only a dialog that is showing on an Activity that is not finishing; otherwise
        // the dialog is left as it is.
        if (mWaitingDlg != null && mWaitingDlg.isShowing() && mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (activity != null && !activity.isFinishing()) {
                mWaitingDlg.dismiss();
            }
        }
    }

    //用于保存操作的回调函数
    public interface WebSaveListener<T> {
        /**
         * success gets the data object of a resultCode 0 response, along with that code and the
         * message.
         */
        void success(JSONObject data, int resultCode, String message);
        /**
         * Called with any non-zero resultCode; not called on Volley errors or on responses missing
         * required keys.
         */
        void failed(int resultCode, String message);
    }

    //用于查询操作的回调函数
    public interface WebQueryListener<T> {
        /**
         * Has only success, so failures reach the user as toasts and never reach the caller.
         */
        void success(JSONObject data, PageList pageList);
    }

    //用于查看操作的回调函数
    public interface WebViewListener<T> {
        /**
         * entity is data.entity converted to T, and data is the whole data object.
         */
        void success(JSONObject data, T entity);
    }

}
