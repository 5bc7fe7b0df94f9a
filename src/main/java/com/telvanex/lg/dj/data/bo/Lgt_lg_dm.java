/*
 * Holds one row of the table that LgdjDBHelper creates by handing this class to
 * SqliteSqlGenerator. Each of the 68 fields carries a @Column annotation with its column name and
 * SQLite type, and lgdm is the only one also marked @Id. 63 columns are TEXT held as String and
 * five are INTEGER held as nullable Integer. Instances are filled through the setters, the
 * one-argument constructor that sets only lgdm, or the all-fields constructor. No constructor or
 * setter checks or converts a value.
 */
package com.telvanex.lg.dj.data.bo;

import com.telvanex.core.bo.BaseBO;
import com.telvanex.core.data.annotation.Column;
import com.telvanex.core.data.annotation.Id;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so Java computes one from the class shape;
 * changing its fields or non-private members changes that number, and instances serialized before
 * the change then fail to deserialize with InvalidClassException.
 */
public class Lgt_lg_dm extends BaseBO implements Serializable {

	@Column(name = "lgdm",type="TEXT")
	@Id
	private String lgdm;

	/**
	 * Each annotation below repeats its field's name as the column name; the two are separate
	 * strings, so renaming one does not rename the other.
	 */
	@Column(name = "dt1id",type="TEXT")
	private String dt1id;

	/**
	 * Like the other dt fields, declared TEXT and held as String; nothing in this class parses it
	 * as a number.
	 */
	@Column(name = "dt1x",type="TEXT")
	private String dt1x;

	@Column(name = "dt1y",type="TEXT")
	private String dt1y;

	@Column(name = "dt2id",type="TEXT")
	private String dt2id;

	@Column(name = "dt2x",type="TEXT")
	private String dt2x;

	@Column(name = "dt2y",type="TEXT")
	private String dt2y;

	@Column(name = "tbbz",type="TEXT")
	private String tbbz;

	@Column(name = "tehangxkzh",type="TEXT")
	private String tehangxkzh;

	@Column(name = "fazhengrq",type="TEXT")
	private String fazhengrq;

	@Column(name = "fazhengjg",type="TEXT")
	private String fazhengjg;

	@Column(name = "zerenmjxm",type="TEXT")
	private String zerenmjxm;

	@Column(name = "zerenmjsfzhm",type="TEXT")
	private String zerenmjsfzhm;

	@Column(name = "hangyelx",type="TEXT")
	private String hangyelx;

	/**
	 * lgblzd11 to lgblzd14 sit here, apart from lgblzd1 to lgblzd8 further down; there is no
	 * lgblzd9 or lgblzd10 field.
	 */
	@Column(name = "lgblzd11",type="TEXT")
	private String lgblzd11;

	@Column(name = "lgblzd12",type="TEXT")
	private String lgblzd12;

	@Column(name = "lgblzd13",type="TEXT")
	private String lgblzd13;

	@Column(name = "lgblzd14",type="TEXT")
	private String lgblzd14;

	@Column(name = "zjycjcsj",type="TEXT")
	private String zjycjcsj;

	@Column(name = "bz",type="TEXT")
	private String bz;

	@Column(name = "glm",type="TEXT")
	private String glm;

	@Column(name = "cjr",type="TEXT")
	private String cjr;

	@Column(name = "cjrip",type="TEXT")
	private String cjrip;

	@Column(name = "cjsj",type="TEXT")
	private String cjsj;

	@Column(name = "xgr",type="TEXT")
	private String xgr;

	@Column(name = "xgrip",type="TEXT")
	private String xgrip;

	@Column(name = "xgsj",type="TEXT")
	private String xgsj;

	@Column(name = "fsbz",type="TEXT")
	private String fsbz;

	@Column(name = "clbz",type="TEXT")
	private String clbz;

	@Column(name = "lgmc",type="TEXT")
	private String lgmc;

	@Column(name = "lgcym",type="TEXT")
	private String lgcym;

	@Column(name = "fddbr",type="TEXT")
	private String fddbr;

	@Column(name = "fzr",type="TEXT")
	private String fzr;

	@Column(name = "zafzr",type="TEXT")
	private String zafzr;

	@Column(name = "dz",type="TEXT")
	private String dz;

	@Column(name = "lxdh",type="TEXT")
	private String lxdh;

	@Column(name = "babdh",type="TEXT")
	private String babdh;

	@Column(name = "lgzt",type="TEXT")
	private String lgzt;

	@Column(name = "ztgbrq",type="TEXT")
	private String ztgbrq;

	/**
	 * First of five INTEGER columns (fjs, cws, lgfj1, lgfj2, lgfj3); Integer rather than int means
	 * an unset value stays null instead of defaulting to 0.
	 */
	@Column(name = "fjs",type="INTEGER")
	private Integer fjs;

	@Column(name = "cws",type="INTEGER")
	private Integer cws;

	@Column(name = "xj",type="TEXT")
	private String xj;

	@Column(name = "dj",type="TEXT")
	private String dj;

	@Column(name = "lglx",type="TEXT")
	private String lglx;

	@Column(name = "ssxq",type="TEXT")
	private String ssxq;

	@Column(name = "lgzaxj",type="TEXT")
	private String lgzaxj;

	@Column(name = "pdsj",type="TEXT")
	private String pdsj;

	@Column(name = "xxsbd",type="TEXT")
	private String xxsbd;

	/**
	 * lgfj1 to lgfj3 are the last three INTEGER fields and follow the same null-when-unset rule as
	 * fjs and cws.
	 */
	@Column(name = "lgfj1",type="INTEGER")
	private Integer lgfj1;

	@Column(name = "lgfj2",type="INTEGER")
	private Integer lgfj2;

	@Column(name = "lgfj3",type="INTEGER")
	private Integer lgfj3;

	@Column(name = "whdqrq",type="TEXT")
	private String whdqrq;

	@Column(name = "zhycsbsj",type="TEXT")
	private String zhycsbsj;

	@Column(name = "lgbh",type="TEXT")
	private String lgbh;

	@Column(name = "lgmcszm",type="TEXT")
	private String lgmcszm;

	@Column(name = "lgmcjym",type="TEXT")
	private String lgmcjym;

	/**
	 * lgblzd1 to lgblzd8 run consecutively here; with lgblzd11 to lgblzd14 above they make twelve
	 * fields of this family.
	 */
	@Column(name = "lgblzd1",type="TEXT")
	private String lgblzd1;

	@Column(name = "lgblzd2",type="TEXT")
	private String lgblzd2;

	@Column(name = "lgblzd3",type="TEXT")
	private String lgblzd3;

	@Column(name = "lgblzd4",type="TEXT")
	private String lgblzd4;

	@Column(name = "lgblzd5",type="TEXT")
	private String lgblzd5;

	@Column(name = "lgblzd6",type="TEXT")
	private String lgblzd6;

	@Column(name = "lgblzd7",type="TEXT")
	private String lgblzd7;

	@Column(name = "lgblzd8",type="TEXT")
	private String lgblzd8;

	@Column(name = "nbrbbsjb",type="TEXT")
	private String nbrbbsjb;

	@Column(name = "wbrbbsjb",type="TEXT")
	private String wbrbbsjb;

	@Column(name = "wbdjba",type="TEXT")
	private String wbdjba;

	/**
	 * Last mapped field, matching the last parameter of the all-fields constructor.
	 */
	@Column(name = "wbdjbarq",type="TEXT")
	private String wbdjbarq;

	/**
	 * Leaves all 68 fields null; callers fill them through the setters.
	 */
	public Lgt_lg_dm() {
	}

	public Lgt_lg_dm(String lgdm) {
		super();
		this.lgdm = lgdm;
	}

	/**
	 * Takes all 68 fields positionally in declaration order, so parameter n fills the nth field;
	 * 63 are String, so swapping two String arguments compiles but stores each value under the
	 * other's column. The Integer parameters are positions 40, 41 and 49 to 51.
	 */
	public Lgt_lg_dm(String lgdm, String dt1id, String dt1x, String dt1y,
			String dt2id, String dt2x, String dt2y, String tbbz,
			String tehangxkzh, String fazhengrq, String fazhengjg,
			String zerenmjxm, String zerenmjsfzhm, String hangyelx,
			String lgblzd11, String lgblzd12, String lgblzd13,
			String lgblzd14, String zjycjcsj, String bz, String glm,
			String cjr, String cjrip, String cjsj, String xgr,
			String xgrip, String xgsj, String fsbz, String clbz,
			String lgmc, String lgcym, String fddbr, String fzr,
			String zafzr, String dz, String lxdh, String babdh,
			String lgzt, String ztgbrq, Integer fjs, Integer cws, String xj,
			String dj, String lglx, String ssxq, String lgzaxj,
			String pdsj, String xxsbd, Integer lgfj1, Integer lgfj2,
			Integer lgfj3, String whdqrq, String zhycsbsj, String lgbh,
			String lgmcszm, String lgmcjym, String lgblzd1, String lgblzd2,
			String lgblzd3, String lgblzd4, String lgblzd5, String lgblzd6,
			String lgblzd7, String lgblzd8, String nbrbbsjb, String wbrbbsjb,
			String wbdjba, String wbdjbarq) {
		super();
		// Every argument is stored as passed, null included, with no trimming or conversion.
		this.lgdm = lgdm;
		this.dt1id = dt1id;
		this.dt1x = dt1x;
		this.dt1y = dt1y;
		this.dt2id = dt2id;
		this.dt2x = dt2x;
		this.dt2y = dt2y;
		this.tbbz = tbbz;
		this.tehangxkzh = tehangxkzh;
		this.fazhengrq = fazhengrq;
		this.fazhengjg = fazhengjg;
		this.zerenmjxm = zerenmjxm;
		this.zerenmjsfzhm = zerenmjsfzhm;
		this.hangyelx = hangyelx;
		this.lgblzd11 = lgblzd11;
		this.lgblzd12 = lgblzd12;
		this.lgblzd13 = lgblzd13;
		this.lgblzd14 = lgblzd14;
		this.zjycjcsj = zjycjcsj;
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
		this.lgmc = lgmc;
		this.lgcym = lgcym;
		this.fddbr = fddbr;
		this.fzr = fzr;
		this.zafzr = zafzr;
		this.dz = dz;
		this.lxdh = lxdh;
		this.babdh = babdh;
		this.lgzt = lgzt;
		this.ztgbrq = ztgbrq;
		// fjs and cws take Integer, so a null argument leaves them unset; nothing here turns 0
		// into null or null into 0.
		this.fjs = fjs;
		this.cws = cws;
		this.xj = xj;
		this.dj = dj;
		this.lglx = lglx;
		this.ssxq = ssxq;
		this.lgzaxj = lgzaxj;
		this.pdsj = pdsj;
		this.xxsbd = xxsbd;
		this.lgfj1 = lgfj1;
		this.lgfj2 = lgfj2;
		this.lgfj3 = lgfj3;
		this.whdqrq = whdqrq;
		this.zhycsbsj = zhycsbsj;
		this.lgbh = lgbh;
		this.lgmcszm = lgmcszm;
		this.lgmcjym = lgmcjym;
		this.lgblzd1 = lgblzd1;
		this.lgblzd2 = lgblzd2;
		this.lgblzd3 = lgblzd3;
		this.lgblzd4 = lgblzd4;
		this.lgblzd5 = lgblzd5;
		this.lgblzd6 = lgblzd6;
		this.lgblzd7 = lgblzd7;
		this.lgblzd8 = lgblzd8;
		this.nbrbbsjb = nbrbbsjb;
		this.wbrbbsjb = wbrbbsjb;
		this.wbdjba = wbdjba;
		this.wbdjbarq = wbdjbarq;
	}

	/**
	 * 设置lgdm
	 */
	public void setLgdm(String value) {
		// Replaces the @Id value with no check for null, empty or repeated keys.
		this.lgdm = value;
	}

	/**
	 * 取得lgdm
	 */
	public String getLgdm() {
		return this.lgdm;
	}

	/**
	 * 取得dt1id
	 */
	public String getDt1id() {
		// Getters return the stored reference, which is null until a setter or constructor assigns
		// it.
		return this.dt1id;
	}

	/**
	 * 设置dt1id
	 */
	public void setDt1id(String value) {
		// Setters assign directly; since String is immutable, the caller cannot change the stored
		// text afterwards.
		this.dt1id = value;
	}

	/**
	 * 取得dt1x
	 */
	public String getDt1x() {
		return this.dt1x;
	}

	/**
	 * 设置dt1x
	 */
	public void setDt1x(String value) {
		this.dt1x = value;
	}

	/**
	 * 取得dt1y
	 */
	public String getDt1y() {
		return this.dt1y;
	}

	/**
	 * 设置dt1y
	 */
	public void setDt1y(String value) {
		this.dt1y = value;
	}

	/**
	 * 取得dt2id
	 */
	public String getDt2id() {
		return this.dt2id;
	}

	/**
	 * 设置dt2id
	 */
	public void setDt2id(String value) {
		this.dt2id = value;
	}

	/**
	 * 取得dt2x
	 */
	public String getDt2x() {
		return this.dt2x;
	}

	/**
	 * 设置dt2x
	 */
	public void setDt2x(String value) {
		this.dt2x = value;
	}

	/**
	 * 取得dt2y
	 */
	public String getDt2y() {
		return this.dt2y;
	}

	/**
	 * 设置dt2y
	 */
	public void setDt2y(String value) {
		this.dt2y = value;
	}

	/**
	 * 取得tbbz
	 */
	public String getTbbz() {
		return this.tbbz;
	}

	/**
	 * 设置tbbz
	 */
	public void setTbbz(String value) {
		this.tbbz = value;
	}

	/**
	 * 取得tehangxkzh
	 */
	public String getTehangxkzh() {
		return this.tehangxkzh;
	}

	/**
	 * 设置tehangxkzh
	 */
	public void setTehangxkzh(String value) {
		this.tehangxkzh = value;
	}

	/**
	 * 取得fazhengrq
	 */
	public String getFazhengrq() {
		return this.fazhengrq;
	}

	/**
	 * 设置fazhengrq
	 */
	public void setFazhengrq(String value) {
		this.fazhengrq = value;
	}

	/**
	 * 取得fazhengjg
	 */
	public String getFazhengjg() {
		return this.fazhengjg;
	}

	/**
	 * 设置fazhengjg
	 */
	public void setFazhengjg(String value) {
		this.fazhengjg = value;
	}

	/**
	 * 取得zerenmjxm
	 */
	public String getZerenmjxm() {
		return this.zerenmjxm;
	}

	/**
	 * 设置zerenmjxm
	 */
	public void setZerenmjxm(String value) {
		this.zerenmjxm = value;
	}

	/**
	 * 取得zerenmjsfzhm
	 */
	public String getZerenmjsfzhm() {
		return this.zerenmjsfzhm;
	}

	/**
	 * 设置zerenmjsfzhm
	 */
	public void setZerenmjsfzhm(String value) {
		this.zerenmjsfzhm = value;
	}

	/**
	 * 取得hangyelx
	 */
	public String getHangyelx() {
		return this.hangyelx;
	}

	/**
	 * 设置hangyelx
	 */
	public void setHangyelx(String value) {
		this.hangyelx = value;
	}

	/**
	 * 取得lgblzd11
	 */
	public String getLgblzd11() {
		return this.lgblzd11;
	}

	/**
	 * 设置lgblzd11
	 */
	public void setLgblzd11(String value) {
		this.lgblzd11 = value;
	}

	/**
	 * 取得lgblzd12
	 */
	public String getLgblzd12() {
		return this.lgblzd12;
	}

	/**
	 * 设置lgblzd12
	 */
	public void setLgblzd12(String value) {
		this.lgblzd12 = value;
	}

	/**
	 * 取得lgblzd13
	 */
	public String getLgblzd13() {
		return this.lgblzd13;
	}

	/**
	 * 设置lgblzd13
	 */
	public void setLgblzd13(String value) {
		this.lgblzd13 = value;
	}

	/**
	 * 取得lgblzd14
	 */
	public String getLgblzd14() {
		return this.lgblzd14;
	}

	/**
	 * 设置lgblzd14
	 */
	public void setLgblzd14(String value) {
		this.lgblzd14 = value;
	}

	/**
	 * 取得zjycjcsj
	 */
	public String getZjycjcsj() {
		return this.zjycjcsj;
	}

	/**
	 * 设置zjycjcsj
	 */
	public void setZjycjcsj(String value) {
		this.zjycjcsj = value;
	}

	/**
	 * 取得bz
	 */
	public String getBz() {
		return this.bz;
	}

	/**
	 * 设置bz
	 */
	public void setBz(String value) {
		this.bz = value;
	}

	/**
	 * 取得glm
	 */
	public String getGlm() {
		return this.glm;
	}

	/**
	 * 设置glm
	 */
	public void setGlm(String value) {
		this.glm = value;
	}

	/**
	 * 取得cjr
	 */
	public String getCjr() {
		// Like every TEXT field, the value is returned exactly as stored, without formatting.
		return this.cjr;
	}

	/**
	 * 设置cjr
	 */
	public void setCjr(String value) {
		this.cjr = value;
	}

	/**
	 * 取得cjrip
	 */
	public String getCjrip() {
		return this.cjrip;
	}

	/**
	 * 设置cjrip
	 */
	public void setCjrip(String value) {
		this.cjrip = value;
	}

	/**
	 * 取得cjsj
	 */
	public String getCjsj() {
		return this.cjsj;
	}

	/**
	 * 设置cjsj
	 */
	public void setCjsj(String value) {
		this.cjsj = value;
	}

	/**
	 * 取得xgr
	 */
	public String getXgr() {
		return this.xgr;
	}

	/**
	 * 设置xgr
	 */
	public void setXgr(String value) {
		this.xgr = value;
	}

	/**
	 * 取得xgrip
	 */
	public String getXgrip() {
		return this.xgrip;
	}

	/**
	 * 设置xgrip
	 */
	public void setXgrip(String value) {
		this.xgrip = value;
	}

	/**
	 * 取得xgsj
	 */
	public String getXgsj() {
		return this.xgsj;
	}

	/**
	 * 设置xgsj
	 */
	public void setXgsj(String value) {
		this.xgsj = value;
	}

	/**
	 * 取得fsbz
	 */
	public String getFsbz() {
		return this.fsbz;
	}

	/**
	 * 设置fsbz
	 */
	public void setFsbz(String value) {
		this.fsbz = value;
	}

	/**
	 * 取得clbz
	 */
	public String getClbz() {
		return this.clbz;
	}

	/**
	 * 设置clbz
	 */
	public void setClbz(String value) {
		this.clbz = value;
	}

	/**
	 * 取得lgmc
	 */
	public String getLgmc() {
		return this.lgmc;
	}

	/**
	 * 设置lgmc
	 */
	public void setLgmc(String value) {
		this.lgmc = value;
	}

	/**
	 * 取得lgcym
	 */
	public String getLgcym() {
		return this.lgcym;
	}

	/**
	 * 设置lgcym
	 */
	public void setLgcym(String value) {
		this.lgcym = value;
	}

	/**
	 * 取得fddbr
	 */
	public String getFddbr() {
		return this.fddbr;
	}

	/**
	 * 设置fddbr
	 */
	public void setFddbr(String value) {
		this.fddbr = value;
	}

	/**
	 * 取得fzr
	 */
	public String getFzr() {
		return this.fzr;
	}

	/**
	 * 设置fzr
	 */
	public void setFzr(String value) {
		this.fzr = value;
	}

	/**
	 * 取得zafzr
	 */
	public String getZafzr() {
		return this.zafzr;
	}

	/**
	 * 设置zafzr
	 */
	public void setZafzr(String value) {
		this.zafzr = value;
	}

	/**
	 * 取得dz
	 */
	public String getDz() {
		return this.dz;
	}

	/**
	 * 设置dz
	 */
	public void setDz(String value) {
		this.dz = value;
	}

	/**
	 * 取得lxdh
	 */
	public String getLxdh() {
		return this.lxdh;
	}

	/**
	 * 设置lxdh
	 */
	public void setLxdh(String value) {
		this.lxdh = value;
	}

	/**
	 * 取得babdh
	 */
	public String getBabdh() {
		return this.babdh;
	}

	/**
	 * 设置babdh
	 */
	public void setBabdh(String value) {
		this.babdh = value;
	}

	/**
	 * 取得lgzt
	 */
	public String getLgzt() {
		return this.lgzt;
	}

	/**
	 * 设置lgzt
	 */
	public void setLgzt(String value) {
		this.lgzt = value;
	}

	/**
	 * 取得ztgbrq
	 */
	public String getZtgbrq() {
		return this.ztgbrq;
	}

	/**
	 * 设置ztgbrq
	 */
	public void setZtgbrq(String value) {
		this.ztgbrq = value;
	}

	/**
	 * 取得fjs
	 */
	public Integer getFjs() {
		// Returns null when never set; unboxing into an int then throws NullPointerException, e.g.
		// int n = new Lgt_lg_dm().getFjs() fails.
		return this.fjs;
	}

	/**
	 * 设置fjs
	 */
	public void setFjs(Integer value) {
		// Accepts null and any int, negatives included; no range is enforced here.
		this.fjs = value;
	}

	/**
	 * 取得cws
	 */
	public Integer getCws() {
		// Same rule as getFjs: unboxing an unset value throws NullPointerException.
		return this.cws;
	}

	/**
	 * 设置cws
	 */
	public void setCws(Integer value) {
		// Any Integer is kept as given, including 0 and null, which stay distinct.
		this.cws = value;
	}

	/**
	 * 取得xj
	 */
	public String getXj() {
		return this.xj;
	}

	/**
	 * 设置xj
	 */
	public void setXj(String value) {
		this.xj = value;
	}

	/**
	 * 取得dj
	 */
	public String getDj() {
		return this.dj;
	}

	/**
	 * 设置dj
	 */
	public void setDj(String value) {
		this.dj = value;
	}

	/**
	 * 取得lglx
	 */
	public String getLglx() {
		return this.lglx;
	}

	/**
	 * 设置lglx
	 */
	public void setLglx(String value) {
		this.lglx = value;
	}

	/**
	 * 取得ssxq
	 */
	public String getSsxq() {
		return this.ssxq;
	}

	/**
	 * 设置ssxq
	 */
	public void setSsxq(String value) {
		this.ssxq = value;
	}

	/**
	 * 取得lgzaxj
	 */
	public String getLgzaxj() {
		return this.lgzaxj;
	}

	/**
	 * 设置lgzaxj
	 */
	public void setLgzaxj(String value) {
		this.lgzaxj = value;
	}

	/**
	 * 取得pdsj
	 */
	public String getPdsj() {
		return this.pdsj;
	}

	/**
	 * 设置pdsj
	 */
	public void setPdsj(String value) {
		this.pdsj = value;
	}

	/**
	 * 取得xxsbd
	 */
	public String getXxsbd() {
		return this.xxsbd;
	}

	/**
	 * 设置xxsbd
	 */
	public void setXxsbd(String value) {
		this.xxsbd = value;
	}

	/**
	 * 取得lgfj1
	 */
	public Integer getLgfj1() {
		// Null until set; the same unboxing rule applies to lgfj1, lgfj2 and lgfj3.
		return this.lgfj1;
	}

	/**
	 * 设置lgfj1
	 */
	public void setLgfj1(Integer value) {
		// Stores the Integer unchanged; no range or relation to lgfj2 or lgfj3 is checked.
		this.lgfj1 = value;
	}

	/**
	 * 取得lgfj2
	 */
	public Integer getLgfj2() {
		return this.lgfj2;
	}

	/**
	 * 设置lgfj2
	 */
	public void setLgfj2(Integer value) {
		this.lgfj2 = value;
	}

	/**
	 * 取得lgfj3
	 */
	public Integer getLgfj3() {
		return this.lgfj3;
	}

	/**
	 * 设置lgfj3
	 */
	public void setLgfj3(Integer value) {
		// Last INTEGER setter; as with the other four, null clears the value rather than setting
		// 0.
		this.lgfj3 = value;
	}

	/**
	 * 取得whdqrq
	 */
	public String getWhdqrq() {
		return this.whdqrq;
	}

	/**
	 * 设置whdqrq
	 */
	public void setWhdqrq(String value) {
		this.whdqrq = value;
	}

	/**
	 * 取得zhycsbsj
	 */
	public String getZhycsbsj() {
		return this.zhycsbsj;
	}

	/**
	 * 设置zhycsbsj
	 */
	public void setZhycsbsj(String value) {
		this.zhycsbsj = value;
	}

	/**
	 * 取得lgbh
	 */
	public String getLgbh() {
		return this.lgbh;
	}

	/**
	 * 设置lgbh
	 */
	public void setLgbh(String value) {
		this.lgbh = value;
	}

	/**
	 * 取得lgmcszm
	 */
	public String getLgmcszm() {
		return this.lgmcszm;
	}

	/**
	 * 设置lgmcszm
	 */
	public void setLgmcszm(String value) {
		this.lgmcszm = value;
	}

	/**
	 * 取得lgmcjym
	 */
	public String getLgmcjym() {
		return this.lgmcjym;
	}

	/**
	 * 设置lgmcjym
	 */
	public void setLgmcjym(String value) {
		this.lgmcjym = value;
	}

	/**
	 * 取得lgblzd1
	 */
	public String getLgblzd1() {
		return this.lgblzd1;
	}

	/**
	 * 设置lgblzd1
	 */
	public void setLgblzd1(String value) {
		this.lgblzd1 = value;
	}

	/**
	 * 取得lgblzd2
	 */
	public String getLgblzd2() {
		return this.lgblzd2;
	}

	/**
	 * 设置lgblzd2
	 */
	public void setLgblzd2(String value) {
		this.lgblzd2 = value;
	}

	/**
	 * 取得lgblzd3
	 */
	public String getLgblzd3() {
		return this.lgblzd3;
	}

	/**
	 * 设置lgblzd3
	 */
	public void setLgblzd3(String value) {
		this.lgblzd3 = value;
	}

	/**
	 * 取得lgblzd4
	 */
	public String getLgblzd4() {
		return this.lgblzd4;
	}

	/**
	 * 设置lgblzd4
	 */
	public void setLgblzd4(String value) {
		this.lgblzd4 = value;
	}

	/**
	 * 取得lgblzd5
	 */
	public String getLgblzd5() {
		return this.lgblzd5;
	}

	/**
	 * 设置lgblzd5
	 */
	public void setLgblzd5(String value) {
		this.lgblzd5 = value;
	}

	/**
	 * 取得lgblzd6
	 */
	public String getLgblzd6() {
		return this.lgblzd6;
	}

	/**
	 * 设置lgblzd6
	 */
	public void setLgblzd6(String value) {
		this.lgblzd6 = value;
	}

	/**
	 * 取得lgblzd7
	 */
	public String getLgblzd7() {
		return this.lgblzd7;
	}

	/**
	 * 设置lgblzd7
	 */
	public void setLgblzd7(String value) {
		this.lgblzd7 = value;
	}

	/**
	 * 取得lgblzd8
	 */
	public String getLgblzd8() {
		return this.lgblzd8;
	}

	/**
	 * 设置lgblzd8
	 */
	public void setLgblzd8(String value) {
		this.lgblzd8 = value;
	}

	/**
	 * 取得nbrbbsjb
	 */
	public String getNbrbbsjb() {
		return this.nbrbbsjb;
	}

	/**
	 * 设置nbrbbsjb
	 */
	public void setNbrbbsjb(String value) {
		this.nbrbbsjb = value;
	}

	/**
	 * 取得wbrbbsjb
	 */
	public String getWbrbbsjb() {
		return this.wbrbbsjb;
	}

	/**
	 * 设置wbrbbsjb
	 */
	public void setWbrbbsjb(String value) {
		this.wbrbbsjb = value;
	}

	/**
	 * 取得wbdjba
	 */
	public String getWbdjba() {
		return this.wbdjba;
	}

	/**
	 * 设置wbdjba
	 */
	public void setWbdjba(String value) {
		this.wbdjba = value;
	}

	/**
	 * 取得wbdjbarq
	 */
	public String getWbdjbarq() {
		// Like every getter in this class, returns the field as stored, or null when unset.
		return this.wbdjbarq;
	}

	/**
	 * 设置wbdjbarq
	 */
	public void setWbdjbarq(String value) {
		// Last setter; like the rest, it keeps the string as given, including empty text.
		this.wbdjbarq = value;
	}

}
