/*
 * Holds one room record whose annotated fields map to a local table through Lgt_lg_fhDAO, keyed by
 * nbbh, and sends that record to the server. doUpload queues upload on one static worker thread,
 * so uploads from all instances run one at a time in submission order. upload marks the record as
 * sending in the local store, then blocks on a Volley request to the create or update endpoint. On
 * success it writes the server's copy back; otherwise it marks the record failed. fsbz carries
 * that status.
 */
package com.telvanex.lg.dj.data.bo;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.RequestFuture;
import com.telvanex.core.bo.BaseBO;
import com.telvanex.core.data.annotation.Column;
import com.telvanex.core.data.annotation.Id;
import com.telvanex.core.util.JsonUtil;
import com.telvanex.core.util.Services;
import com.telvanex.core.util.http.HttpUtil;
import com.telvanex.core.web.volley.JcStringRequest;
import com.telvanex.core.web.volley.JcVolley;
import com.telvanex.lg.dj.LgdjApp;
import com.telvanex.lg.dj.app.LgdjAppHelper;
import com.telvanex.lg.dj.data.dao.Lgt_lg_fhDAO;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class Lgt_lg_fh extends BaseBO implements Serializable{
	@Column(name="nbbh",type="TEXT")
	@Id
	private String nbbh;
	
	/**
	 * One worker shared by every instance; with a single thread, uploads queued through doUpload
	 * never overlap, and the blocking wait in upload stays off the caller's thread.
	 */
	private static ExecutorService mES;
	/**
	 * Shared DAO for every local write in upload, created once when the class loads.
	 */
	private static Lgt_lg_fhDAO mFhDAO;
	
	static {
		mES = Executors.newFixedThreadPool(1);
		mFhDAO = new Lgt_lg_fhDAO();
	}
	
	@Column(name="lgdm",type="TEXT")
	private String lgdm;
	
	
	private Integer zzrs;
	
	public Lgt_lg_fh() {
		
	}
	
	public Lgt_lg_fh(String nbbh) {
		this.nbbh = nbbh;
	}
	
	/**
	 * Fills every annotated column except lgdm; lgdm and zzrs stay null until set.
	 */
	public Lgt_lg_fh(String nbbh, String bz,String glm,String cjr,String cjrip,String cjsj,String xgr,String xgrip,String xgsj,String fsbz,String clbz,String fh,String lc,String fjdh,Integer cws,String yxbz) {
		this.nbbh = nbbh;
		this.bz = bz;
		this.glm = glm;
		this.cjr = cjr;
		this.cjrip = cjrip;
		this.cjsj = cjsj;
		this.xgr = xgr;
		this.xgrip = xgrip;
		this.xgsj = xgsj;
		this.fsbz = fsbz;
		this.clbz = clbz;
		this.fh = fh;
		this.lc = lc;
		this.fjdh = fjdh;
		this.cws = cws;
		this.yxbz = yxbz;
	}
	
	@Column(name="bz",type="TEXT")
	private String bz;

	public void setNbbh(String value) {
		this.nbbh = value;
	}
	
	public String getNbbh() {
		return this.nbbh;
	}
	public String getBz() {
		return this.bz;
	}
	
	public void setBz(String value) {
		this.bz=value;
	}

	@Column(name="glm",type="TEXT")
	private String glm;

	public String getGlm() {
		return this.glm;
	}
	
	public void setGlm(String value) {
		this.glm=value;
	}

	@Column(name="cjr",type="TEXT")
	private String cjr;

	public String getCjr() {
		return this.cjr;
	}
	
	public void setCjr(String value) {
		this.cjr=value;
	}

	@Column(name="cjrip",type="TEXT")
	private String cjrip;

	public String getCjrip() {
		return this.cjrip;
	}
	
	public void setCjrip(String value) {
		this.cjrip=value;
	}

	@Column(name="cjsj",type="TEXT")
	private String cjsj;

	public String getCjsj() {
		return this.cjsj;
	}
	
	public void setCjsj(String value) {
		this.cjsj=value;
	}

	@Column(name="xgr",type="TEXT")
	private String xgr;

	public String getXgr() {
		return this.xgr;
	}
	
	public void setXgr(String value) {
		this.xgr=value;
	}

	@Column(name="xgrip",type="TEXT")
	private String xgrip;

	public String getXgrip() {
		return this.xgrip;
	}
	
	public void setXgrip(String value) {
		this.xgrip=value;
	}

	@Column(name="xgsj",type="TEXT")
	private String xgsj;

	public String getXgsj() {
		return this.xgsj;
	}
	
	public void setXgsj(String value) {
		this.xgsj=value;
	}

	@Column(name="fsbz",type="TEXT")
	private String fsbz;

	public String getFsbz() {
		return this.fsbz;
	}
	
	public void setFsbz(String value) {
		this.fsbz=value;
	}
	
	@Column(name="clbz",type="TEXT")
	private String clbz;

	public String getClbz() {
		return this.clbz;
	}

	public void setClbz(String value) {
		this.clbz=value;
	}

	@Column(name="fh",type="TEXT")
	private String fh;

	public String getFh() {
		return this.fh;
	}
	
	public void setFh(String value) {
		this.fh=value;
	}

	@Column(name="lc",type="TEXT")
	private String lc;

	public String getLc() {
		return this.lc;
	}
	
	public void setLc(String value) {
		this.lc=value;
	}

	@Column(name="fjdh",type="TEXT")
	private String fjdh;

	public String getFjdh() {
		return this.fjdh;
	}
	
	public void setFjdh(String value) {
		this.fjdh=value;
	}

	@Column(name="cws",type="INTEGER")
	private Integer cws;

	public Integer getCws() {
		return this.cws;
	}
	
	public void setCws(Integer value) {
		this.cws=value;
	}

	@Column(name="yxbz",type="TEXT")
	private String yxbz;

	public String getYxbz() {
		return this.yxbz;
	}
	
	public void setYxbz(String value) {
		this.yxbz=value;
	}

	
	public String getLgdm() {
		return lgdm;
	}

	public void setLgdm(String lgdm) {
		this.lgdm = lgdm;
	}

	
	public Integer getZzrs() {
		return zzrs;
	}

	public void setZzrs(Integer zzrs) {
		this.zzrs = zzrs;
	}

	// Records without a server-assigned id (or with a "_LOCAL" prefix) exist only locally
	public boolean isLocal() {
		return nbbh == null || nbbh.startsWith("_LOCAL");
	}

	// fsbz: "3" while sending, "1" after success, "2" after failure
	public boolean upload() {
		Map<String,String> params = HttpUtil.boToParamMap(this, "vo.");
		String url = null;
		boolean result = false;
		// A local record has no server id yet, so it goes to the create endpoint; any other record
		// goes to update.
		if (isLocal()) {
			url = LgdjAppHelper.getWebRoot() + "/webLg/Lgt_lg_fhCreate.do";
		} else {
			url = LgdjAppHelper.getWebRoot() + "/webLg/Lgt_lg_fhUpdate.do";
		}
		try {
			// The sending status is stored before the request, so the local row shows the upload
			// in progress while this thread waits.
			setFsbz("3");
			mFhDAO.update(this);
			RequestFuture<String> future = RequestFuture.newFuture();
			JcStringRequest request = new JcStringRequest(url, params, future, future);
			// 60000 ms timeout with one retry and backoff multiplier 1, so a dead server can hold
			// this thread for about two minutes. A create is not retried: one that timed out may
			// still have been stored, and sending it again would store the room twice.
			request.setRetryPolicy(new DefaultRetryPolicy(60000,isLocal()?0:1,1));
			JcVolley.getInstance(LgdjAppHelper.getContext()).addToRequestQueue(request);
			// Blocks until Volley delivers the response or an error; an error is thrown here and
			// handled by the catch block.
			String s = future.get();
			JSONObject jsonObject = new JSONObject(s);
			// The reply must be a JSON object holding a "vo" object; a missing key throws and
			// counts as a failure.
			JSONObject vo = jsonObject.getJSONObject("vo");
			Lgt_lg_fh bo = (Lgt_lg_fh) JsonUtil.convertJsonToObject(vo, Lgt_lg_fh.class);
			bo.setFsbz("1");
			// The reply does not change this instance's nbbh, so isLocal gives the same answer as
			// before the request. Example: a record with nbbh "_LOCAL7" is deleted under that id
			// and the server copy is inserted under the server's id, while this object keeps
			// "_LOCAL7".
			if (isLocal()) {
				// Replace the local record with the one carrying the server id
				mFhDAO.delete(getNbbh());
				mFhDAO.insert(bo);
			} else {
				mFhDAO.update(bo);
			}
			result = true;
		} catch (Exception e) {
			// Any exception, including a timeout, an interrupted wait, a bad reply or a DAO error,
			// marks the record failed and makes upload return false.
			setFsbz("2");
			mFhDAO.update(this);
		}
		return result;
	}
	
	public void doUpload() {
		// Returns at once; the user learns the result only through a notification on success, and
		// nothing is shown on failure.
		mES.submit(new Runnable() {
			@Override
			public void run() {
				boolean uploadResult = upload();
				if(uploadResult) {
					Services.notifyUploadDoneOnTop(LgdjApp.getInstance(), "房号 " + Lgt_lg_fh.this.fh + " 上传成功");
				}
			}
		});
	}
}
