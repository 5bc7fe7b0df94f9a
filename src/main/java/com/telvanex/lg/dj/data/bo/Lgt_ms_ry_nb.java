package com.telvanex.lg.dj.data.bo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Base64;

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
import com.telvanex.lg.dj.data.dao.Lgt_ms_ry_nbDAO;
import com.telvanex.lg.dj.data.dao.Lgt_ms_ry_nbzpDAO;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

@SuppressWarnings("serial")
public class Lgt_ms_ry_nb extends BaseBO implements Serializable{
	
	/**
	 * Shared by every instance, so upload() always writes through the same DAO objects whichever
	 * record is being sent.
	 */
	private static Lgt_ms_ry_nbDAO mNbDAO = new Lgt_ms_ry_nbDAO();
	private static Lgt_ms_ry_nbzpDAO mZpDAO = new Lgt_ms_ry_nbzpDAO();
	
	/**
	 * One worker thread, so queued uploads run one at a time in submission order. Two records
	 * never have their fsbz flags written by overlapping uploads.
	 */
	private static ExecutorService mES = Executors.newFixedThreadPool(1);
	
	
	public Lgt_ms_ry_nb() {
	}
	
	/**
	 * Sets only the key. Every other field stays null until set.
	 */
	public Lgt_ms_ry_nb(String nbbh) {
		this.nbbh = nbbh;
	}

	public Lgt_ms_ry_nb(String nbbh, String lgdm, String lklsh, String xm,
			String zjlx, String zjhm, String xb, String csrq, String mz,
			String jg, String zz, String lcsy, String nldrq, String lxdh,
			String fh, String rzsj, String ldsj, String ssxq, String xh,
			String djr, String zy, String hcl, String hcq, String xyklx,
			String xykhm, String xmpy, String xpy1, String xpy2, String m1py1,
			String m1py2, String m2py1, String m2py2, String cssj, String lkcl,
			String lkblzd1, String lkblzd2, String lkblzd3, String lkblzd4,
			String lkzt, String bz, String glm, String cjr, String cjrip,
			String cjsj, String xgr, String xgrip, String xgsj, String fsbz,
			String clbz, String sbbh, String gabxm, String gabsfzh,
			String gabhjdsx, String gabhjdxz, String gabcsrq, String gabxb,
			String gabmz, String gabjg) {
		super();
		this.nbbh = nbbh;
		this.lgdm = lgdm;
		this.lklsh = lklsh;
		this.xm = xm;
		this.zjlx = zjlx;
		this.zjhm = zjhm;
		this.xb = xb;
		this.csrq = csrq;
		this.mz = mz;
		this.jg = jg;
		this.zz = zz;
		this.lcsy = lcsy;
		this.nldrq = nldrq;
		this.lxdh = lxdh;
		this.fh = fh;
		this.rzsj = rzsj;
		this.ldsj = ldsj;
		this.ssxq = ssxq;
		this.xh = xh;
		this.djr = djr;
		this.zy = zy;
		this.hcl = hcl;
		this.hcq = hcq;
		this.xyklx = xyklx;
		this.xykhm = xykhm;
		this.xmpy = xmpy;
		this.xpy1 = xpy1;
		this.xpy2 = xpy2;
		this.m1py1 = m1py1;
		this.m1py2 = m1py2;
		this.m2py1 = m2py1;
		this.m2py2 = m2py2;
		this.cssj = cssj;
		this.lkcl = lkcl;
		this.lkblzd1 = lkblzd1;
		this.lkblzd2 = lkblzd2;
		this.lkblzd3 = lkblzd3;
		this.lkblzd4 = lkblzd4;
		this.lkzt = lkzt;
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
		this.sbbh = sbbh;
		this.gabxm = gabxm;
		this.gabsfzh = gabsfzh;
		this.gabhjdsx = gabhjdsx;
		this.gabhjdxz = gabhjdxz;
		this.gabcsrq = gabcsrq;
		this.gabxb = gabxb;
		this.gabmz = gabmz;
		this.gabjg = gabjg;
		
	}

	/**
	 * 云平台编号
	 */
	@Column(name = "nbbh", type = "TEXT")
	@Id private String nbbh;
	
	/**
	 * 旅馆代码
	 */
	@Column(name = "lgdm", type = "TEXT")private String lgdm;
	
	/**
	 * 客人流水号
	 */
	@Column(name = "lklsh", type = "TEXT")private String lklsh;
	
	/**
	 * 姓名
	 */
	@Column(name = "xm", type = "TEXT")private String xm;
	
	/**
	 * 证件类型
	 */
	@Column(name = "zjlx", type = "TEXT")private String zjlx;
	
	/**
	 * 证件号码
	 */
	@Column(name = "zjhm", type = "TEXT")private String zjhm;
	
	/**
	 * 性别
	 */
	@Column(name = "xb", type = "TEXT")private String xb;
	
	/**
	 * 出生日期
	 */
	@Column(name = "csrq", type = "TEXT")private String csrq;
	
	/**
	 * 民族
	 */
	@Column(name = "mz", type = "TEXT")private String mz;
	
	/**
	 * 籍贯
	 */
	@Column(name = "jg", type = "TEXT")private String jg;
	
	/**
	 * 住址
	 */
	@Column(name = "zz", type = "TEXT")private String zz;
	
	/**
	 * 来此事由
	 */
	@Column(name = "lcsy", type = "TEXT")private String lcsy;
	
	/**
	 * 拟到日期
	 */
	@Column(name = "nldrq", type = "TEXT")private String nldrq;
	
	/**
	 * 联系电话
	 */
	@Column(name = "lxdh", type = "TEXT")private String lxdh;
	
	/**
	 * 房号
	 */
	@Column(name = "fh", type = "TEXT")private String fh;
	
	/**
	 * 入住时间
	 */
	@Column(name = "rzsj", type = "TEXT")private String rzsj;
	
	/**
	 * 离店时间
	 */
	@Column(name = "ldsj", type = "TEXT")private String ldsj;
	
	/**
	 * 所属小区
	 */
	@Column(name = "ssxq", type = "TEXT")private String ssxq;
	
	/**
	 * 楼座/楼层
	 */
	@Column(name = "xh", type = "TEXT")private String xh;
	
	/**
	 * 登记人
	 */
	@Column(name = "djr", type = "TEXT")private String djr;
	
	/**
	 * 职业
	 */
	@Column(name = "zy", type = "TEXT")private String zy;
	
	/**
	 * 户车辆
	 */
	@Column(name = "hcl", type = "TEXT")private String hcl;
	
	/**
	 * 户车牌号
	 */
	@Column(name = "hcq", type = "TEXT")private String hcq;
	
	/**
	 * 信用卡类型
	 */
	@Column(name = "xyklx", type = "TEXT")private String xyklx;
	
	/**
	 * 信用卡号码
	 */
	@Column(name = "xykhm", type = "TEXT")private String xykhm;
	
	/**
	 * 姓名拼音
	 */
	@Column(name = "xmpy", type = "TEXT")private String xmpy;
	
	/**
	 * 姓汉拼一
	 */
	@Column(name = "xpy1", type = "TEXT")private String xpy1;
	
	/**
	 * 姓汉拼二
	 */
	@Column(name = "xpy2", type = "TEXT")private String xpy2;
	
	/**
	 * 名汉拼一
	 */
	@Column(name = "m1py1", type = "TEXT")private String m1py1;
	
	/**
	 * 名汉拼二
	 */
	@Column(name = "m1py2", type = "TEXT")private String m1py2;
	
	/**
	 * 名汉拼一
	 */
	@Column(name = "m2py1", type = "TEXT")private String m2py1;
	
	/**
	 * 名汉拼二
	 */
	@Column(name = "m2py2", type = "TEXT")private String m2py2;
	
	/**
	 * 出生时间
	 */
	@Column(name = "cssj", type = "TEXT")private String cssj;
	
	/**
	 * 旅客来源
	 */
	@Column(name = "lkcl", type = "TEXT")private String lkcl;
	
	/**
	 * 旅客办理信息
	 */
	@Column(name = "lkblzd1", type = "TEXT")private String lkblzd1;
	
	/**
	 * 旅客办理信息
	 */
	@Column(name = "lkblzd2", type = "TEXT")private String lkblzd2;
	
	/**
	 * 旅客办理信息
	 */
	@Column(name = "lkblzd3", type = "TEXT")private String lkblzd3;
	
	/**
	 * 旅客办理信息
	 */
	@Column(name = "lkblzd4", type = "TEXT")private String lkblzd4;
	
	/**
	 * 旅客状态
	 */
	@Column(name = "lkzt", type = "TEXT")private String lkzt;
	
	/**
	 * 备注
	 */
	@Column(name = "bz", type = "TEXT")private String bz;
	
	/**
	 * 管理码
	 */
	@Column(name = "glm", type = "TEXT")private String glm;
	
	/**
	 * 创建人
	 */
	@Column(name = "cjr", type = "TEXT")private String cjr;
	
	/**
	 * 创建人IP地址
	 */
	@Column(name = "cjrip", type = "TEXT")private String cjrip;
	
	/**
	 * 创建时间
	 */
	@Column(name = "cjsj", type = "TEXT")private String cjsj;
	
	/**
	 * 修改人
	 */
	@Column(name = "xgr", type = "TEXT")private String xgr;
	
	/**
	 * 修改人IP地址
	 */
	@Column(name = "xgrip", type = "TEXT")private String xgrip;
	
	/**
	 * 修改时间
	 */
	@Column(name = "xgsj", type = "TEXT")private String xgsj;
	
	/**
	 * 发送标志
	 */
	@Column(name = "fsbz", type = "TEXT")private String fsbz;
	
	/**
	 * 处理标志
	 */
	@Column(name = "clbz", type = "TEXT")private String clbz;
	
	/**
	 * 设备编号
	 */
	@Column(name = "sbbh", type = "TEXT")private String sbbh;
	
	/**
	 * 公安部姓名
	 */
	@Column(name = "gabxm", type = "TEXT")private String gabxm;
	
	/**
	 * 公安部身份证号
	 */
	@Column(name = "gabsfzh", type = "TEXT")private String gabsfzh;
	
	/**
	 * 公安部户籍地省县
	 */
	@Column(name = "gabhjdsx", type = "TEXT")private String gabhjdsx;
	
	/**
	 * 公安部户籍详址
	 */
	@Column(name = "gabhjdxz", type = "TEXT")private String gabhjdxz;
	
	/**
	 * 公安部出生日期
	 */
	@Column(name = "gabcsrq", type = "TEXT")private String gabcsrq;
	
	/**
	 * 公安部性别
	 */
	@Column(name = "gabxb", type = "TEXT")private String gabxb;
	
	/**
	 * 公安部民族
	 */
	@Column(name = "gabmz", type = "TEXT")private String gabmz;
	
	/**
	 * 公安部签发机关
	 */
	@Column(name = "gabjg", type = "TEXT")private String gabjg;

	/**
	 * @param nbbh the nbbh to set
	 */
	public void setNbbh(String nbbh) {
		this.nbbh = nbbh;
	}

	/**
	 * @return the nbbh
	 */
	public String getNbbh() {
		return nbbh;
	}

	/**
	 * @return the lgdm
	 */
	public String getLgdm() {
		return lgdm;
	}

	/**
	 * @param lgdm the lgdm to set
	 */
	public void setLgdm(String lgdm) {
		this.lgdm = lgdm;
	}

	/**
	 * @return the lklsh
	 */
	public String getLklsh() {
		return lklsh;
	}

	/**
	 * @param lklsh the lklsh to set
	 */
	public void setLklsh(String lklsh) {
		this.lklsh = lklsh;
	}

	/**
	 * @return the xm
	 */
	public String getXm() {
		return xm;
	}

	/**
	 * @param xm the xm to set
	 */
	public void setXm(String xm) {
		this.xm = xm;
	}

	/**
	 * @return the zjlx
	 */
	public String getZjlx() {
		return zjlx;
	}

	/**
	 * @param zjlx the zjlx to set
	 */
	public void setZjlx(String zjlx) {
		this.zjlx = zjlx;
	}

	/**
	 * @return the zjhm
	 */
	public String getZjhm() {
		return zjhm;
	}

	/**
	 * @param zjhm the zjhm to set
	 */
	public void setZjhm(String zjhm) {
		this.zjhm = zjhm;
	}

	/**
	 * @return the xb
	 */
	public String getXb() {
		return xb;
	}

	/**
	 * @param xb the xb to set
	 */
	public void setXb(String xb) {
		this.xb = xb;
	}

	/**
	 * @return the csrq
	 */
	public String getCsrq() {
		return csrq;
	}

	/**
	 * @param csrq the csrq to set
	 */
	public void setCsrq(String csrq) {
		this.csrq = csrq;
	}

	/**
	 * @return the mz
	 */
	public String getMz() {
		return mz;
	}

	/**
	 * @param mz the mz to set
	 */
	public void setMz(String mz) {
		this.mz = mz;
	}

	/**
	 * @return the jg
	 */
	public String getJg() {
		return jg;
	}

	/**
	 * @param jg the jg to set
	 */
	public void setJg(String jg) {
		this.jg = jg;
	}

	/**
	 * @return the zz
	 */
	public String getZz() {
		return zz;
	}

	/**
	 * @param zz the zz to set
	 */
	public void setZz(String zz) {
		this.zz = zz;
	}

	/**
	 * @return the lcsy
	 */
	public String getLcsy() {
		return lcsy;
	}

	/**
	 * @param lcsy the lcsy to set
	 */
	public void setLcsy(String lcsy) {
		this.lcsy = lcsy;
	}

	/**
	 * @return the nldrq
	 */
	public String getNldrq() {
		return nldrq;
	}

	/**
	 * @param nldrq the nldrq to set
	 */
	public void setNldrq(String nldrq) {
		this.nldrq = nldrq;
	}

	/**
	 * @return the lxdh
	 */
	public String getLxdh() {
		return lxdh;
	}

	/**
	 * @param lxdh the lxdh to set
	 */
	public void setLxdh(String lxdh) {
		this.lxdh = lxdh;
	}

	/**
	 * @return the fh
	 */
	public String getFh() {
		return fh;
	}

	/**
	 * @param fh the fh to set
	 */
	public void setFh(String fh) {
		this.fh = fh;
	}

	/**
	 * @return the rzsj
	 */
	public String getRzsj() {
		return rzsj;
	}

	/**
	 * @param rzsj the rzsj to set
	 */
	public void setRzsj(String rzsj) {
		this.rzsj = rzsj;
	}

	/**
	 * @return the ldsj
	 */
	public String getLdsj() {
		return ldsj;
	}

	/**
	 * @param ldsj the ldsj to set
	 */
	public void setLdsj(String ldsj) {
		this.ldsj = ldsj;
	}

	/**
	 * @return the ssxq
	 */
	public String getSsxq() {
		return ssxq;
	}

	/**
	 * @param ssxq the ssxq to set
	 */
	public void setSsxq(String ssxq) {
		this.ssxq = ssxq;
	}

	/**
	 * @return the xh
	 */
	public String getXh() {
		return xh;
	}

	/**
	 * @param xh the xh to set
	 */
	public void setXh(String xh) {
		this.xh = xh;
	}

	/**
	 * @return the djr
	 */
	public String getDjr() {
		return djr;
	}

	/**
	 * @param djr the djr to set
	 */
	public void setDjr(String djr) {
		this.djr = djr;
	}

	/**
	 * @return the zy
	 */
	public String getZy() {
		return zy;
	}

	/**
	 * @param zy the zy to set
	 */
	public void setZy(String zy) {
		this.zy = zy;
	}

	/**
	 * @return the hcl
	 */
	public String getHcl() {
		return hcl;
	}

	/**
	 * @param hcl the hcl to set
	 */
	public void setHcl(String hcl) {
		this.hcl = hcl;
	}

	/**
	 * @return the hcq
	 */
	public String getHcq() {
		return hcq;
	}

	/**
	 * @param hcq the hcq to set
	 */
	public void setHcq(String hcq) {
		this.hcq = hcq;
	}

	/**
	 * @return the xyklx
	 */
	public String getXyklx() {
		return xyklx;
	}

	/**
	 * @param xyklx the xyklx to set
	 */
	public void setXyklx(String xyklx) {
		this.xyklx = xyklx;
	}

	/**
	 * @return the xykhm
	 */
	public String getXykhm() {
		return xykhm;
	}

	/**
	 * @param xykhm the xykhm to set
	 */
	public void setXykhm(String xykhm) {
		this.xykhm = xykhm;
	}

	/**
	 * @return the xmpy
	 */
	public String getXmpy() {
		return xmpy;
	}

	/**
	 * @param xmpy the xmpy to set
	 */
	public void setXmpy(String xmpy) {
		this.xmpy = xmpy;
	}

	/**
	 * @return the xpy1
	 */
	public String getXpy1() {
		return xpy1;
	}

	/**
	 * @param xpy1 the xpy1 to set
	 */
	public void setXpy1(String xpy1) {
		this.xpy1 = xpy1;
	}

	/**
	 * @return the xpy2
	 */
	public String getXpy2() {
		return xpy2;
	}

	/**
	 * @param xpy2 the xpy2 to set
	 */
	public void setXpy2(String xpy2) {
		this.xpy2 = xpy2;
	}

	/**
	 * @return the m1py1
	 */
	public String getM1py1() {
		return m1py1;
	}

	/**
	 * @param m1py1 the m1py1 to set
	 */
	public void setM1py1(String m1py1) {
		this.m1py1 = m1py1;
	}

	/**
	 * @return the m1py2
	 */
	public String getM1py2() {
		return m1py2;
	}

	/**
	 * @param m1py2 the m1py2 to set
	 */
	public void setM1py2(String m1py2) {
		this.m1py2 = m1py2;
	}

	/**
	 * @return the m2py1
	 */
	public String getM2py1() {
		return m2py1;
	}

	/**
	 * @param m2py1 the m2py1 to set
	 */
	public void setM2py1(String m2py1) {
		this.m2py1 = m2py1;
	}

	/**
	 * @return the m2py2
	 */
	public String getM2py2() {
		return m2py2;
	}

	/**
	 * @param m2py2 the m2py2 to set
	 */
	public void setM2py2(String m2py2) {
		this.m2py2 = m2py2;
	}

	/**
	 * @return the cssj
	 */
	public String getCssj() {
		return cssj;
	}

	/**
	 * @param cssj the cssj to set
	 */
	public void setCssj(String cssj) {
		this.cssj = cssj;
	}

	/**
	 * @return the lkcl
	 */
	public String getLkcl() {
		return lkcl;
	}

	/**
	 * @param lkcl the lkcl to set
	 */
	public void setLkcl(String lkcl) {
		this.lkcl = lkcl;
	}

	/**
	 * @return the lkblzd1
	 */
	public String getLkblzd1() {
		return lkblzd1;
	}

	/**
	 * @param lkblzd1 the lkblzd1 to set
	 */
	public void setLkblzd1(String lkblzd1) {
		this.lkblzd1 = lkblzd1;
	}

	/**
	 * @return the lkblzd2
	 */
	public String getLkblzd2() {
		return lkblzd2;
	}

	/**
	 * @param lkblzd2 the lkblzd2 to set
	 */
	public void setLkblzd2(String lkblzd2) {
		this.lkblzd2 = lkblzd2;
	}

	/**
	 * @return the lkblzd3
	 */
	public String getLkblzd3() {
		return lkblzd3;
	}

	/**
	 * @param lkblzd3 the lkblzd3 to set
	 */
	public void setLkblzd3(String lkblzd3) {
		this.lkblzd3 = lkblzd3;
	}

	/**
	 * @return the lkblzd4
	 */
	public String getLkblzd4() {
		return lkblzd4;
	}

	/**
	 * @param lkblzd4 the lkblzd4 to set
	 */
	public void setLkblzd4(String lkblzd4) {
		this.lkblzd4 = lkblzd4;
	}

	/**
	 * @return the lkzt
	 */
	public String getLkzt() {
		return lkzt;
	}

	/**
	 * @param lkzt the lkzt to set
	 */
	public void setLkzt(String lkzt) {
		this.lkzt = lkzt;
	}

	/**
	 * @return the bz
	 */
	public String getBz() {
		return bz;
	}

	/**
	 * @param bz the bz to set
	 */
	public void setBz(String bz) {
		this.bz = bz;
	}

	/**
	 * @return the glm
	 */
	public String getGlm() {
		return glm;
	}

	/**
	 * @param glm the glm to set
	 */
	public void setGlm(String glm) {
		this.glm = glm;
	}

	/**
	 * @return the cjr
	 */
	public String getCjr() {
		return cjr;
	}

	/**
	 * @param cjr the cjr to set
	 */
	public void setCjr(String cjr) {
		this.cjr = cjr;
	}

	/**
	 * @return the cjrip
	 */
	public String getCjrip() {
		return cjrip;
	}

	/**
	 * @param cjrip the cjrip to set
	 */
	public void setCjrip(String cjrip) {
		this.cjrip = cjrip;
	}

	/**
	 * @return the cjsj
	 */
	public String getCjsj() {
		return cjsj;
	}

	/**
	 * @param cjsj the cjsj to set
	 */
	public void setCjsj(String cjsj) {
		this.cjsj = cjsj;
	}

	/**
	 * @return the xgr
	 */
	public String getXgr() {
		return xgr;
	}

	/**
	 * @param xgr the xgr to set
	 */
	public void setXgr(String xgr) {
		this.xgr = xgr;
	}

	/**
	 * @return the xgrip
	 */
	public String getXgrip() {
		return xgrip;
	}

	/**
	 * @param xgrip the xgrip to set
	 */
	public void setXgrip(String xgrip) {
		this.xgrip = xgrip;
	}

	/**
	 * @return the xgsj
	 */
	public String getXgsj() {
		return xgsj;
	}

	/**
	 * @param xgsj the xgsj to set
	 */
	public void setXgsj(String xgsj) {
		this.xgsj = xgsj;
	}

	/**
	 * @return the fsbz
	 */
	public String getFsbz() {
		return fsbz;
	}

	/**
	 * @param fsbz the fsbz to set
	 */
	public void setFsbz(String fsbz) {
		this.fsbz = fsbz;
	}

	/**
	 * @return the clbz
	 */
	public String getClbz() {
		return clbz;
	}

	/**
	 * @param clbz the clbz to set
	 */
	public void setClbz(String clbz) {
		this.clbz = clbz;
	}

	/**
	 * @return the sbbh
	 */
	public String getSbbh() {
		return sbbh;
	}

	/**
	 * @param sbbh the sbbh to set
	 */
	public void setSbbh(String sbbh) {
		this.sbbh = sbbh;
	}

	/**
	 * @return the gabxm
	 */
	public String getGabxm() {
		return gabxm;
	}

	/**
	 * @param gabxm the gabxm to set
	 */
	public void setGabxm(String gabxm) {
		this.gabxm = gabxm;
	}

	/**
	 * @return the gabsfzh
	 */
	public String getGabsfzh() {
		return gabsfzh;
	}

	/**
	 * @param gabsfzh the gabsfzh to set
	 */
	public void setGabsfzh(String gabsfzh) {
		this.gabsfzh = gabsfzh;
	}

	/**
	 * @return the gabhjdsx
	 */
	public String getGabhjdsx() {
		return gabhjdsx;
	}

	/**
	 * @param gabhjdsx the gabhjdsx to set
	 */
	public void setGabhjdsx(String gabhjdsx) {
		this.gabhjdsx = gabhjdsx;
	}

	/**
	 * @return the gabhjdxz
	 */
	public String getGabhjdxz() {
		return gabhjdxz;
	}

	/**
	 * @param gabhjdxz the gabhjdxz to set
	 */
	public void setGabhjdxz(String gabhjdxz) {
		this.gabhjdxz = gabhjdxz;
	}

	/**
	 * @return the gabcsrq
	 */
	public String getGabcsrq() {
		return gabcsrq;
	}

	/**
	 * @param gabcsrq the gabcsrq to set
	 */
	public void setGabcsrq(String gabcsrq) {
		this.gabcsrq = gabcsrq;
	}

	/**
	 * @return the gabxb
	 */
	public String getGabxb() {
		return gabxb;
	}

	/**
	 * @param gabxb the gabxb to set
	 */
	public void setGabxb(String gabxb) {
		this.gabxb = gabxb;
	}

	/**
	 * @return the gabmz
	 */
	public String getGabmz() {
		return gabmz;
	}

	/**
	 * @param gabmz the gabmz to set
	 */
	public void setGabmz(String gabmz) {
		this.gabmz = gabmz;
	}

	/**
	 * @return the gabjg
	 */
	public String getGabjg() {
		return gabjg;
	}

	/**
	 * @param gabjg the gabjg to set
	 */
	public void setGabjg(String gabjg) {
		this.gabjg = gabjg;
	}

	/**
	 * A mapped column, but it is not set by the full constructor and is filled only through its
	 * setter.
	 */
	@Column(name = "rzts", type = "TEXT")
	private String rzts;
	
	public String getRzts() {
		return rzts;
	}
	
	public void setRzts(String rzts) {
		this.rzts = rzts;
	}
	
	private String rzsj_1;
	private String rzsj_2;
	private String ldsj_1;
	private String ldsj_2;

	public String getRzsj_1() {
		return rzsj_1;
	}

	public void setRzsj_1(String rzsj_1) {
		this.rzsj_1 = rzsj_1;
	}

	public String getRzsj_2() {
		return rzsj_2;
	}

	public void setRzsj_2(String rzsj_2) {
		this.rzsj_2 = rzsj_2;
	}

	public String getLdsj_1() {
		return ldsj_1;
	}

	public void setLdsj_1(String ldsj_1) {
		this.ldsj_1 = ldsj_1;
	}

	public String getLdsj_2() {
		return ldsj_2;
	}

	public void setLdsj_2(String ldsj_2) {
		this.ldsj_2 = ldsj_2;
	}
	
	private String zpTxt;

	public String getZpTxt() {
		return zpTxt;
	}

	public void setZpTxt(String zpTxt) {
		this.zpTxt = zpTxt;
	}

	/**
	 * Asks for confirmation first. Only the positive button calls tf; the negative button just
	 * dismisses, so the record is left unchanged.
	 */
	public void confirmTf(Context ctx, TfListener listener) {
		new AlertDialog.Builder(ctx)
		.setTitle("退房提示")
		.setMessage("确定给住客 " + xm + " 退房?")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				tf(listener);
			}
		})
		.setNegativeButton("取消", null)
		.show();
	}
	
	/**
	 * Checks the guest out: lkzt becomes "0", ldsj the current time and fsbz "0". The row is saved
	 * locally before the upload is queued, so the check-out survives even if the upload fails.
	 */
	public void tf(TfListener listener) {
		lkzt = "0";
		ldsj = Services.getDqsj();
		fsbz = "0";
		new Lgt_ms_ry_nbDAO().update(this);
		// Returns at once. The upload runs later on the mES worker.
		doUpload();
		
		// The listener runs right after the upload is queued, not after it finishes. It sees fsbz
		// "0", not the upload result.
		if (listener != null) {
			listener.afterTf(this);
		}
	}
	
	/**
	 * True when the record has no server key yet: either nbbh is null or it starts with "_LOCAL".
	 * Such rows must be re-keyed once the server answers.
	 */
	public boolean isLocal() {
		return (nbbh == null) || nbbh.startsWith("_LOCAL");
	}

	//返回是否上传成功
	public boolean upload() {
		// Sends this record to the server and blocks until it answers. Must not run on the main
		// thread; doUpload runs it on the mES worker. The photo is found by this record's current
		// key. It may be absent, in which case zpTxt keeps whatever it held before.
		Lgt_ms_ry_nbzp oldZp = mZpDAO.getByMsnbbh(getNbbh());
		if (oldZp != null) {
			String zpTxt = new String(Base64.encode(oldZp.getZp(), Base64.DEFAULT));
			setZpTxt(zpTxt);
		}
		
		// Parameters are taken before fsbz is set to "3", so the request carries the fsbz value
		// held on entry. zpTxt must already be set here to be included.
		Map<String, String> params = HttpUtil.boToParamMap(this, "vo.");
		String url = LgdjAppHelper.getWebRoot() + "/webLg/Lgt_ms_ry_nbCreate.do";
		
		try {
			// Marks the row as in flight before sending. A crash mid-request then leaves "3" in
			// storage rather than "0".
			this.setFsbz("3");
			mNbDAO.update(this);
			
			final RequestFuture<String> future = RequestFuture.newFuture();
			JcStringRequest request = new JcStringRequest(url, params, future, future);
			// 60 s timeout, 1 retry, backoff multiplier 1. The retry timeout grows by 60 × 1 to
			// 120 s, so one call can wait about 60 + 120 = 180 s. A locally keyed record is not
			// retried: one that timed out may still have been stored, and sending it again would
			// store the guest twice.
			request.setRetryPolicy(new DefaultRetryPolicy(60*1000, isLocal() ? 0 : 1, 1f));
			JcVolley.getInstance(LgdjAppHelper.getContext()).addToRequestQueue(request);
			
			// Blocks this thread until the response or an error arrives. An error surfaces as an
			// exception caught below.
			JSONObject json = new JSONObject(future.get());
			// The server's copy under "vo" replaces the local one. It carries the server-assigned
			// nbbh and is stored with fsbz "1".
			Lgt_ms_ry_nb bo = (Lgt_ms_ry_nb) JsonUtil.convertJsonToObject(json.getJSONObject("vo"), Lgt_ms_ry_nb.class);
			bo.setFsbz("1");
			
			// A local key cannot be updated in place, because the key itself changes. The old row
			// is deleted by the local key and the server copy is inserted under the new key.
			if (isLocal()) {
				//更新本地键值
				mNbDAO.delete(getNbbh());
				mNbDAO.insert(bo);
			} else {
				mNbDAO.update(bo);
			}
			
			// Points the photo at the new key. Without this, later lookups by getByMsnbbh would
			// miss the photo after a re-key.
			if (oldZp != null) {
				oldZp.setMsnbbh(bo.getNbbh());
				mZpDAO.update(oldZp);
			}
			
			// This in-memory instance takes the server key and fsbz "1" too, so a later tf() or
			// upload() on it finds the stored row.
			setNbbh(bo.getNbbh());
			setFsbz("1");
			return true;
			
		} catch (Exception e) {
			
			// Any failure lands here and records fsbz "2" under this instance's key: network
			// error, timeout, unparsable JSON, missing "vo" or a DAO error.
			e.printStackTrace();
			this.setFsbz("2");
			mNbDAO.update(this);
			
		}
		
		return false;
	}
	
	/**
	 * Queues upload() on the single worker. A notification is shown only on success; a failure
	 * leaves no trace but fsbz "2".
	 */
	public void doUpload() {
		mES.submit(new Runnable() {
			@Override
			public void run() {
				if (upload()) {
					Services.notifyUploadDoneOnTop(LgdjApp.getInstance(), "住客 " +xm + " 数据上传成功");
				}
			}
		});
	}
	
	/**
	 * Callback for tf. It receives the record after the local save, while the upload may still be
	 * pending.
	 */
	public interface TfListener {
		void afterTf(Lgt_ms_ry_nb bo);
	}
}
