/*
 * Maps the Fwt_dm_sqjwh table: seven TEXT columns held as Strings, keyed by the @Id field dmzm. It
 * can be built empty, by key alone, or with six values that cover every column except xzjddm.
 */
package com.telvanex.core.bo;

import com.telvanex.core.data.annotation.Column;
import com.telvanex.core.data.annotation.Id;
import com.telvanex.core.data.annotation.Table;

import java.io.Serializable;

@Table(name = "Fwt_dm_sqjwh")
public class Fwt_dm_sqjwh extends BaseBO implements Serializable {

    @Column(name = "dmzm", type = "TEXT")
    @Id
    private String dmzm;

    @Column(name = "dmmc", type = "TEXT")
    private String dmmc;

    @Column(name = "dmpy", type = "TEXT")
    private String dmpy;

    @Column(name = "dmsx", type = "TEXT")
    private String dmsx;

    @Column(name = "yxbz", type = "TEXT")
    private String yxbz;

    @Column(name = "xgsj", type = "TEXT")
    private String xgsj;

    @Column(name = "xzjddm", type = "TEXT")
    private String xzjddm;

    public Fwt_dm_sqjwh() {
    }

    /**
     * Sets only the key; the other six columns stay null.
     */
    public Fwt_dm_sqjwh(String dmzm) {
        this.dmzm = dmzm;
    }

    /**
     * Arguments follow field order from dmzm to xgsj; all six are Strings, so a swapped pair still
     * compiles. xzjddm, declared last, is not a parameter and stays null until setXzjddm is
     * called.
     */
    public Fwt_dm_sqjwh(String dmzm, String dmmc, String dmpy, String dmsx, String yxbz,
                        String xgsj) {
        this.dmzm = dmzm;
        this.dmmc = dmmc;
        this.dmpy = dmpy;
        this.dmsx = dmsx;
        this.yxbz = yxbz;
        this.xgsj = xgsj;
    }

    public String getDmzm() {
        return dmzm;
    }

    public void setDmzm(String dmzm) {
        this.dmzm = dmzm;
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

    public String getXzjddm() {
        return xzjddm;
    }

    /**
     * The only way to fill xzjddm, since no constructor takes it.
     */
    public void setXzjddm(String xzjddm) {
        this.xzjddm = xzjddm;
    }

}
