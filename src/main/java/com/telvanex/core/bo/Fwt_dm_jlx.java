/*
 * Holds nine fields, seven marked @Column and keyed by the @Id field dmzm, but the class itself
 * has no @Table annotation, unlike the other mapped classes here. Only the implicit no-arg
 * constructor exists, so objects are filled through setters.
 */
package com.telvanex.core.bo;

import com.telvanex.core.data.annotation.Column;
import com.telvanex.core.data.annotation.Id;

import java.io.Serializable;

public class Fwt_dm_jlx extends BaseBO implements Serializable {

    @Id
    @Column(name = "dmzm", type = "TEXT")
    private String dmzm;

    @Column(name = "dmmc", type = "TEXT")
    private String dmmc;

    @Column(name = "ssdw", type = "TEXT")
    private String ssdw;

    @Column(name = "dmpy", type = "TEXT")
    private String dmpy;

    @Column(name = "dmsx", type = "TEXT")
    private String dmsx;

    /**
     * Boxed Character although the column type says TEXT, so it holds a single char or null; yxbz
     * in the other classes here is a String.
     */
    @Column(name = "yxbz", type = "TEXT")
    private Character yxbz;

    @Column(name = "xgsj", type = "TEXT")
    private String xgsj;

    // 增加传输数据
    private String xgsj_1;
    private String xgsj_2;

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

    public String getSsdw() {
        return ssdw;
    }

    public void setSsdw(String ssdw) {
        this.ssdw = ssdw;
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

    /**
     * Returns the boxed value, so unboxing a null result to char throws NullPointerException.
     */
    public Character getYxbz() {
        return yxbz;
    }

    public void setYxbz(Character yxbz) {
        this.yxbz = yxbz;
    }

    public String getXgsj() {
        return xgsj;
    }

    public void setXgsj(String xgsj) {
        this.xgsj = xgsj;
    }

    public String getXgsj_1() {
        return xgsj_1;
    }

    public void setXgsj_1(String xgsj_1) {
        this.xgsj_1 = xgsj_1;
    }

    public String getXgsj_2() {
        return xgsj_2;
    }

    public void setXgsj_2(String xgsj_2) {
        this.xgsj_2 = xgsj_2;
    }

}
