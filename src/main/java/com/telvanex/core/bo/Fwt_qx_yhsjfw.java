/*
 * Holds one row of the Fwt_qx_yhsjfw table, which the class Javadoc describes as a data permission
 * scope. @Table and @Column map the class and each field to a column of the same name, and nbbh is
 * marked @Id as the key. Every column is declared TEXT and every field is a String, so flags and
 * times are carried as text with no parsing here. Instances come from three constructors (empty,
 * key only, all fields) and are otherwise filled and read through plain setters and getters,
 * alongside whatever BaseBO adds.
 */
package com.telvanex.core.bo;

import com.telvanex.core.data.annotation.Column;
import com.telvanex.core.data.annotation.Id;
import com.telvanex.core.data.annotation.Table;

import java.io.Serializable;

/**
 * 数据权限范围
 * @explain class Fwt_qx_yhsjfw
 */
@Table(name="Fwt_qx_yhsjfw")
public class Fwt_qx_yhsjfw extends BaseBO implements Serializable {
	
	/**
	 * Leaves every field null; callers fill it through the setters.
	 */
	public Fwt_qx_yhsjfw() {}
	
	/**
	 * Sets only the key nbbh; all other fields stay null.
	 */
	public Fwt_qx_yhsjfw(String pk){
		this.nbbh=pk;
	}
	
	/**
	 * Parameters follow the field declaration order. Since all fifteen are String, swapping two
	 * arguments still compiles and silently stores the values in the wrong columns.
	 */
	public Fwt_qx_yhsjfw(String nbbh,String szbm,String cxglm,String bjglm,String yxbz,String bz,String glm,String cjr,String cjrip,String cjsj,String xgr,String xgrip,String xgsj,String fsbz,String clbz){
		this.nbbh=nbbh;
		this.szbm=szbm;
		this.cxglm=cxglm;
		this.bjglm=bjglm;
		this.yxbz=yxbz;
		this.bz=bz;
		this.glm=glm;
		this.cjr=cjr;
		this.cjrip=cjrip;
		this.cjsj=cjsj;
		this.xgr=xgr;
		this.xgrip=xgrip;
		this.xgsj=xgsj;
		this.fsbz=fsbz;
		this.clbz=clbz;
	}
	
	/**  nbbh*/
	@Id
	@Column(name="nbbh", type="TEXT")
	private String nbbh;
	
	@Column(name="szbm", type="TEXT")
	private String szbm;
	
	@Column(name="cxglm", type="TEXT")
	private String cxglm;
	
	@Column(name="bjglm", type="TEXT")
	private String bjglm;
	
	/**  有效标志*/
	@Column(name="yxbz", type="TEXT")
	private String yxbz;
	
	/**  备注*/
	@Column(name="bz", type="TEXT")
	private String bz;
	
	/**  管理码*/
	@Column(name="glm", type="TEXT")
	private String glm;
	
	/**  创建人*/
	@Column(name="cjr", type="TEXT")
	private String cjr;
	
	/**  创建人IP*/
	@Column(name="cjrip", type="TEXT")
	private String cjrip;
	
	/**  创建时间*/
	@Column(name="cjsj", type="TEXT")
	private String cjsj;
	
	/**  修改人*/
	@Column(name="xgr", type="TEXT")
	private String xgr;
	
	/**  修改人IP*/
	@Column(name="xgrip", type="TEXT")
	private String xgrip;
	
	/**  修改时间*/
	@Column(name="xgsj", type="TEXT")
	private String xgsj;
	
	/**  已发送标志*/
	@Column(name="fsbz", type="TEXT")
	private String fsbz;
	
	/**  已处理标志*/
	@Column(name="clbz", type="TEXT")
	private String clbz;
	
	/**
	 * The accessors below store and return values exactly as given, with no trimming, validation
	 * or null handling.
	 */
	public String getNbbh() {
		return nbbh;
	}

	public void setNbbh(String nbbh) {
		this.nbbh = nbbh;
	}
	
	public String getSzbm() {
		return szbm;
	}

	public void setSzbm(String szbm) {
		this.szbm = szbm;
	}
	
	public String getCxglm() {
		return cxglm;
	}

	public void setCxglm(String cxglm) {
		this.cxglm = cxglm;
	}
	
	public String getBjglm() {
		return bjglm;
	}

	public void setBjglm(String bjglm) {
		this.bjglm = bjglm;
	}
	
	public String getYxbz() {
		return yxbz;
	}

	public void setYxbz(String yxbz) {
		this.yxbz = yxbz;
	}
	
	public String getBz() {
		return bz;
	}

	public void setBz(String bz) {
		this.bz = bz;
	}
	
	public String getGlm() {
		return glm;
	}

	public void setGlm(String glm) {
		this.glm = glm;
	}
	
	public String getCjr() {
		return cjr;
	}

	public void setCjr(String cjr) {
		this.cjr = cjr;
	}
	
	public String getCjrip() {
		return cjrip;
	}

	public void setCjrip(String cjrip) {
		this.cjrip = cjrip;
	}
	
	public String getCjsj() {
		return cjsj;
	}

	public void setCjsj(String cjsj) {
		this.cjsj = cjsj;
	}
	
	public String getXgr() {
		return xgr;
	}

	public void setXgr(String xgr) {
		this.xgr = xgr;
	}
	
	public String getXgrip() {
		return xgrip;
	}

	public void setXgrip(String xgrip) {
		this.xgrip = xgrip;
	}
	
	public String getXgsj() {
		return xgsj;
	}

	public void setXgsj(String xgsj) {
		this.xgsj = xgsj;
	}
	
	public String getFsbz() {
		return fsbz;
	}

	public void setFsbz(String fsbz) {
		this.fsbz = fsbz;
	}
	
	public String getClbz() {
		return clbz;
	}

	public void setClbz(String clbz) {
		this.clbz = clbz;
	}
}
