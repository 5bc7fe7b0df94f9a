/*
 * Maps the Fwt_dm_gg table with ten TEXT columns held as Strings; no field carries @Id, unlike the
 * other mapped classes here. Besides the no-arg form, one constructor fills just dmzm and dmmc,
 * and toString prints dmlx, dmzm and dmmc.
 */
package com.telvanex.core.bo;

import com.telvanex.core.data.annotation.Column;
import com.telvanex.core.data.annotation.Table;

import java.io.Serializable;

@Table(name = "Fwt_dm_gg")
public class Fwt_dm_gg extends BaseBO implements Serializable {

    /**
     * Fields map one to one to same-named TEXT columns; the accessors below are grouped in a
     * different order than these declarations.
     */
    @Column(name = "dmlx", type = "TEXT")
    private String dmlx;

    @Column(name = "dmlxmc", type = "TEXT")
    private String dmlxmc;

    @Column(name = "dmpy", type = "TEXT")
    private String dmpy;

    @Column(name = "dmqc", type = "TEXT")
    private String dmqc;

    @Column(name = "dmsx", type = "TEXT")
    private String dmsx;

    @Column(name = "xgsj", type = "TEXT")
    private String xgsj;

    @Column(name = "yxbz", type = "TEXT")
    private String yxbz;

    @Column(name = "zxdm", type = "TEXT")
    private String zxdm;

    @Column(name = "dmzm", type = "TEXT")
    private String dmzm;

    @Column(name = "dmmc", type = "TEXT")
    private String dmmc;

    public Fwt_dm_gg() {
    }

    /**
     * Sets only dmzm and dmmc; the other eight columns and the BaseBO fields stay null.
     */
    public Fwt_dm_gg(String dmzm, String dmmc) {
        this.dmzm = dmzm;
        this.dmmc = dmmc;
    }

    public String getDmlx() {
        return dmlx;
    }

    public void setDmlx(String dmlx) {
        this.dmlx = dmlx;
    }

    public String getDmzm() {
        return dmzm;
    }

    public void setDmzm(String dmzm) {
        this.dmzm = dmzm;
    }

    public String getDmlxmc() {
        return dmlxmc;
    }

    public void setDmlxmc(String dmlxmc) {
        this.dmlxmc = dmlxmc;
    }

    public String getDmmc() {
        return dmmc;
    }

    public void setDmmc(String dmmc) {
        this.dmmc = dmmc;
    }

    public String getDmpy() {
        return dmpy;
    }

    public void setDmpy(String dmpy) {
        this.dmpy = dmpy;
    }

    public String getDmsx() {
        return dmsx;
    }

    public void setDmsx(String dmsx) {
        this.dmsx = dmsx;
    }

    public String getYxbz() {
        return yxbz;
    }

    public void setYxbz(String yxbz) {
        this.yxbz = yxbz;
    }

    public String getXgsj() {
        return xgsj;
    }

    public void setXgsj(String xgsj) {
        this.xgsj = xgsj;
    }

    public String getDmqc() {
        return dmqc;
    }

    public void setDmqc(String dmqc) {
        this.dmqc = dmqc;
    }

    public String getZxdm() {
        return zxdm;
    }

    public void setZxdm(String zxdm) {
        this.zxdm = zxdm;
    }

    /**
     * Builds its text by string concatenation, which prints null fields as the word null; e.g.
     * dmlx null, dmzm "01", dmmc "X" gives [Fwt_dm_gg:dmlx=null,dmzm=01,dmmc=X]. The other seven
     * columns are left out.
     */
    @Override
    public String toString() {
        String str = "[Fwt_dm_gg:dmlx=" + dmlx + ",dmzm=" + dmzm + ",dmmc=" + dmmc + "]";
        return str;
    }

}
