package com.telvanex.lg.dj.data.bo;

import com.telvanex.core.bo.BaseBO;
import com.telvanex.core.data.annotation.Column;
import com.telvanex.core.data.annotation.Id;

import java.io.Serializable;

/**
 * One stored photo row. It links to a guest record through msnbbh, not through its own nbbh.
 */
@SuppressWarnings("serial")
public class Lgt_ms_ry_nbzp extends BaseBO implements Serializable{
	
	public Lgt_ms_ry_nbzp() {
	}
	
	public Lgt_ms_ry_nbzp(String nbbh) {
		this.nbbh = nbbh;
	}

	public Lgt_ms_ry_nbzp(String nbbh, String msnbbh, byte[] zp, String zplx,
			Integer zpsx) {
		super();
		this.nbbh = nbbh;
		this.msnbbh = msnbbh;
		this.zp = zp;
		this.zplx = zplx;
		this.zpsx = zpsx;
	}

	
	/**
	 * 照片内部编号
	 */
	@Column(name = "nbbh", type = "TEXT")@Id private String nbbh;
	
	
	/**
	 * 住客内部编号
	 */
	@Column(name = "msnbbh", type = "TEXT")private String msnbbh;
	
	/**
	 * 住客照片
	 */
	@Column(name = "zp", type = "BLOB")private byte[] zp;
	
	/**
	 * 照片类型
	 */
	@Column(name = "zplx", type = "TEXT")private String zplx;
	
	/**
	 * 数据来源
	 */
	@Column(name = "zpsx", type = "INTEGER")private Integer zpsx;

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
	 * @return the msnbbh
	 */
	public String getMsnbbh() {
		return msnbbh;
	}

	/**
	 * @param msnbbh the msnbbh to set
	 */
	public void setMsnbbh(String msnbbh) {
		// Rewritten by the guest upload when the guest's local key is replaced by the server key.
		this.msnbbh = msnbbh;
	}

	/**
	 * @return the zp
	 */
	public byte[] getZp() {
		// Raw BLOB bytes. The guest upload Base64-encodes them into its zpTxt field.
		return zp;
	}

	/**
	 * @param zp the zp to set
	 */
	public void setZp(byte[] zp) {
		this.zp = zp;
	}

	/**
	 * @return the zplx
	 */
	public String getZplx() {
		return zplx;
	}

	/**
	 * @param zplx the zplx to set
	 */
	public void setZplx(String zplx) {
		this.zplx = zplx;
	}

	/**
	 * @return the zpsx
	 */
	public Integer getZpsx() {
		return zpsx;
	}

	/**
	 * @param zpsx the zpsx to set
	 */
	public void setZpsx(Integer zpsx) {
		this.zpsx = zpsx;
	}
}
