/*
 * Runs three server checks through Volley against the /webLg/ root: a phone number, a verification
 * code, and a code plus device id and app version. Each call shows a wait dialog, queues a
 * JcJsonObjectRequest with form pairs, and reports through its own listener interface. Both the
 * success and error handlers close the dialog first. The phone and last checks store the returned
 * sessionid in HttpUtil.jsessionid. The code and last checks pass the server's dqsj to
 * Services.datetimeSync before notifying the listener.
 */
package com.telvanex.lg.dj.web.service;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telvanex.core.bo.Fwt_qx_yh;
import com.telvanex.core.data.dao.Fwt_qx_yhDAO;
import com.telvanex.core.util.DeviceInfoUtil;
import com.telvanex.core.util.JsonUtil;
import com.telvanex.core.util.Services;
import com.telvanex.core.util.UiUtils;
import com.telvanex.core.util.http.HttpUtil;
import com.telvanex.core.web.volley.JcJsonObjectRequest;
import com.telvanex.core.web.volley.JcVolley;
import com.telvanex.core.web.volley.VolleyBaseWebService;
import com.telvanex.lg.dj.app.LgdjAppHelper;
import com.telvanex.lg.dj.data.bo.Lgt_lg_dm;
import com.telvanex.lg.dj.data.dao.Lgt_lg_dmDAO;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ValidateWS extends VolleyBaseWebService<Lgt_lg_dm> {

	public ValidateWS(Context context) {
		super(Lgt_lg_dm.class, LgdjAppHelper.getWebRoot() + "/webLg/", context);
	}

	/**
	 * 手机号验证
	 */
	public void phonenumValidate(final String phonenum,
			final PhonenumValidateListener listener) {
		// The dialog opens before queueing, and each handler below closes it, so any new response
		// path must close it as well.
		showWaitProgress("验证中...");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("phonenum", phonenum));
		Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				closeWaitProgress();
				// With a null listener the dialog still closes, but the result is dropped.
				if (listener != null) {
					if (response == null) {
						listener.failed("未知错误");
					} else {
						boolean success = response.optBoolean("success");
						String message = response.optString("message");
						if (success) {
							// The session id is stored before the listener runs, so any request
							// the listener starts can use it.
							HttpUtil.jsessionid = response.optString("sessionid");
							listener.success(message);
						} else {
							listener.failed(message);
						}
					}
				}
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				closeWaitProgress();
				// The base class's default error handling runs first, then the listener's failed
				// callback.
				defaultErrorHanlle(error);
				if (listener != null) {
					if (error != null) {
						// A VolleyError's message may be null, for example on a timeout, so failed
						// can receive null.
						listener.failed(error.getMessage());
					} else {
						listener.failed("未知错误");
					}
				}
			}
		};
		String url = mRootUrl + "validatePhoneNum.do";
		JcJsonObjectRequest request = new JcJsonObjectRequest(url, params,
				successListener, errorListener);
		// 60 s timeout, one retry, and multiplier 1.0, so the retry waits 120 s. A silent server
		// can take about three minutes to reach onErrorResponse.
		request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
		// Tagging with the context lets queued requests be cancelled by that tag.
		request.setTag(mContext);
		JcVolley.getInstance(mContext).addToRequestQueue(request);
	}

	/**
	 * 验证码验证
	 */
	public void yzmValidate(final String yzm,
								final YzmValidateListener listener) {
		showWaitProgress("验证中...");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("yzm", yzm));
		Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				closeWaitProgress();
				if (listener != null) {
					if (response == null) {
						listener.failed("未知错误");
					} else {
						boolean success = response.optBoolean("success");
						if (success) {
							JSONArray resultArray = response
									.optJSONArray("resultList");
							List<Lgt_lg_dm> lgdmList = new ArrayList<Lgt_lg_dm>();
							// A success reply without resultList leaves resultArray null, so
							// success must always carry the array.
							for (int i = 0; i < resultArray.length(); i++) {
								JSONObject jo = resultArray.optJSONObject(i);
								Lgt_lg_dm bo = (Lgt_lg_dm) JsonUtil.convertJsonToObject(jo,
										Lgt_lg_dm.class);
								// fsbz is set to "1" on every returned entry, which LgUtil.isFsz
								// (testing for "3") reports as false.
								bo.setFsbz("1");
								lgdmList.add(bo);
							}
							String dqsj = response.optString("dqsj");
							// dqsj is applied before the listener sees the list.
							Services.datetimeSync(dqsj);
							listener.success(lgdmList);
						} else {
							String message = response.optString("message");
							listener.failed(message);
						}
					}
				}
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				closeWaitProgress();
				defaultErrorHanlle(error);
				if (listener != null) {
					if (error != null) {
						listener.failed(error.getMessage());
					} else {
						listener.failed("未知错误");
					}
				}
			}
		};
		String url = mRootUrl + "validateYzmNew.do";
		JcJsonObjectRequest request = new JcJsonObjectRequest(url, params,
				successListener, errorListener);
		request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
		request.setTag(mContext);
		JcVolley.getInstance(mContext).addToRequestQueue(request);
	}

	/**
	 * 代码有效性验证
	 */
	public void validateLg(String lgdm, final LgValidateListener listener) {
		showWaitProgress("验证中...");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("lgdm", lgdm));
		// sbbh carries the DeviceInfoUtil device id alongside the code.
		params.add(new BasicNameValuePair("sbbh", DeviceInfoUtil
				.getDeviceId(mContext)));
		// 版本号
		try {
			// If the package lookup fails, version is left out and the request still goes out.
			params.add(new BasicNameValuePair("version", String
					.valueOf(mContext.getPackageManager().getPackageInfo(
							mContext.getPackageName(), 0).versionCode)));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				closeWaitProgress();
				// Here the listener null checks sit inside each branch, because the rejection
				// branch must show its dialog even with no listener.
				if (response == null) {
					if (listener != null)
						listener.failed("未知错误");
				} else {
					// This reply signals acceptance with available, not success.
					boolean available = response.optBoolean("available");
					if (available) {
						HttpUtil.jsessionid = response.optString("sessionid");
						Fwt_qx_yh yh = (Fwt_qx_yh) JsonUtil.convertJsonToObject(
								response.optJSONObject("yh"),
								Fwt_qx_yh.class);
						Lgt_lg_dm lgdm = (Lgt_lg_dm) JsonUtil.convertJsonToObject(
								response.optJSONObject("vo"), Lgt_lg_dm.class);
						// The user object is stored app-wide before the listener runs; the lgdm
						// object only goes to the listener.
						LgdjAppHelper.setFwt_qx_yh(yh);
						String dqsj = response.optString("dqsj");
						Services.datetimeSync(dqsj);
						if (listener != null) {
							listener.success(yh, lgdm);
						}
					} else {
						String msg = response.optString("message");
						// On rejection the server message is shown. Its single button deletes all
						// stored Lgt_lg_dm and Fwt_qx_yh rows and then exits the app.
						AlertDialog.Builder b = new AlertDialog.Builder(
								mContext);
						b.setTitle("提示").setMessage(msg)
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												new Lgt_lg_dmDAO().deleteAll();
												new Fwt_qx_yhDAO().deleteAll();
												LgdjAppHelper.exit();
											}
										});
						AlertDialog dlg = b.create();
						UiUtils.setAlertDialogNotCloseByButton(dlg);
						dlg.show();
						// failed runs right after the dialog is shown, without waiting for the
						// button.
						if (listener != null) {
							listener.failed(msg);
						}
					}
				}
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				closeWaitProgress();
				defaultErrorHanlle(error);
				if (listener != null) {
					if (error != null) {
						listener.failed(error.getMessage());
					} else {
						listener.failed("未知错误");
					}
				}
			}
		};
		String url = mRootUrl + "validateLg.do";
		JcJsonObjectRequest request = new JcJsonObjectRequest(url, params,
				successListener, errorListener);
		// Unlike the other two calls, this request gets no tag, so cancelling by the context tag
		// leaves it queued.
		request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
		JcVolley.getInstance(mContext).addToRequestQueue(request);
	}

	/**
	 * Callbacks for phonenumValidate. failed receives the server message, the error text, or the
	 * fixed fallback text.
	 */
	public interface PhonenumValidateListener {
		void success(String message);

		void failed(String message);
	}

	/**
	 * Callbacks for yzmValidate. success gets the converted entries, each with fsbz "1".
	 */
	public interface YzmValidateListener {
		void success(List<Lgt_lg_dm> lgdmList);

		void failed(String message);
	}

	/**
	 * Callbacks for validateLg. success gets the converted yh and vo objects, and is called after
	 * yh is stored in LgdjAppHelper.
	 */
	public interface LgValidateListener {
		void success(Fwt_qx_yh yh, Lgt_lg_dm lgdm);

		void failed(String message);
	}
}
