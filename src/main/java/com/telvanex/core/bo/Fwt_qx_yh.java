/*
 * Maps the Fwt_qx_yh table: twenty-three @Column fields keyed by the @Id String yhbh, plus a
 * yhsjfwList of Fwt_qx_yhsjfw objects that carries no column annotation. Every column is declared
 * TEXT, though dlcs is held as an Integer. Objects are built empty, by key alone, or through a
 * constructor taking every column in declaration order; the list is filled only through its
 * setter.
 */
package com.telvanex.core.bo;

import com.telvanex.core.data.annotation.Column;
import com.telvanex.core.data.annotation.Id;
import com.telvanex.core.data.annotation.Table;

import java.io.Serializable;
import java.util.List;

@Table(name = "Fwt_qx_yh")
public class Fwt_qx_yh extends BaseBO implements Serializable {

    @Column(name = "yhbh", type = "TEXT")
    @Id
    private String yhbh;

    @Column(name = "yhmc", type = "TEXT")
    private String yhmc;

    @Column(name = "kl", type = "TEXT")
    private String kl;

    @Column(name = "szbm", type = "TEXT")
    private String szbm;

    @Column(name = "cxglm", type = "TEXT")
    private String cxglm;

    @Column(name = "bjglm", type = "TEXT")
    private String bjglm;

    @Column(name = "yxbz", type = "TEXT")
    private String yxbz;

    @Column(name = "sfzh", type = "TEXT")
    private String sfzh;

    @Column(name = "gajgjgdm", type = "TEXT")
    private String gajgjgdm;

    @Column(name = "zhdlsj", type = "TEXT")
    private String zhdlsj;

    @Column(name = "zhdlip", type = "TEXT")
    private String zhdlip;

    @Column(name = "yhlx", type = "TEXT")
    private String yhlx;

    /**
     * Held as an Integer although its column type is TEXT, the only non-String column here; being
     * boxed, it may be null.
     */
    @Column(name = "dlcs", type = "TEXT")
    private Integer dlcs;

    @Column(name = "bz", type = "TEXT")
    private String bz;

    @Column(name = "glm", type = "TEXT")
    private String glm;

    @Column(name = "cjr", type = "TEXT")
    private String cjr;

    @Column(name = "cjrip", type = "TEXT")
    private String cjrip;

    @Column(name = "cjsj", type = "TEXT")
    private String cjsj;

    @Column(name = "xgr", type = "TEXT")
    private String xgr;

    @Column(name = "xgrip", type = "TEXT")
    private String xgrip;

    @Column(name = "xgsj", type = "TEXT")
    private String xgsj;

    @Column(name = "fsbz", type = "TEXT")
    private String fsbz;

    @Column(name = "clbz", type = "TEXT")
    private String clbz;

    private List<Fwt_qx_yhsjfw> yhsjfwList;

    /**
     * Leaves all twenty-four fields and the BaseBO query fields null.
     */
    public Fwt_qx_yh() {

    }

    /**
     * Sets yhbh only, e.g. new Fwt_qx_yh("U1") leaves the other twenty-two columns and the list
     * null.
     */
    public Fwt_qx_yh(String yhbh) {
        this.yhbh = yhbh;
    }

    /**
     * Twenty-three parameters in the same order as the column fields; twenty-two are Strings, so
     * swapping two of them still compiles and silently stores values in the wrong columns. dlcs,
     * the thirteenth, is the one Integer.
     */
    public Fwt_qx_yh(String yhbh, String yhmc, String kl, String szbm, String cxglm, String bjglm,
                     String yxbz, String sfzh, String gajgjgdm, String zhdlsj, String zhdlip, String yhlx,
                     Integer dlcs, String bz, String glm, String cjr, String cjrip, String cjsj, String xgr,
                     String xgrip, String xgsj, String fsbz, String clbz) {
        // Each assignment stores the argument as given, with no check, so null arguments leave
        // null columns.
        this.yhbh = yhbh;
        this.yhmc = yhmc;
        this.kl = kl;
        this.szbm = szbm;
        this.cxglm = cxglm;
        this.bjglm = bjglm;
        this.yxbz = yxbz;
        this.sfzh = sfzh;
        this.gajgjgdm = gajgjgdm;
        this.zhdlsj = zhdlsj;
        this.zhdlip = zhdlip;
        this.yhlx = yhlx;
        this.dlcs = dlcs;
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
    }

    public String getYhbh() {
        return yhbh;
    }

    public void setYhbh(String yhbh) {
        this.yhbh = yhbh;
    }

    public String getYhmc() {
        return yhmc;
    }

    public void setYhmc(String yhmc) {
        this.yhmc = yhmc;
    }

    public String getKl() {
        return kl;
    }

    public void setKl(String kl) {
        this.kl = kl;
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

    public String getSfzh() {
        return sfzh;
    }

    public void setSfzh(String sfzh) {
        this.sfzh = sfzh;
    }

    public String getGajgjgdm() {
        return gajgjgdm;
    }

    public void setGajgjgdm(String gajgjgdm) {
        this.gajgjgdm = gajgjgdm;
    }

    public String getZhdlsj() {
        return zhdlsj;
    }

    public void setZhdlsj(String zhdlsj) {
        this.zhdlsj = zhdlsj;
    }

    public String getZhdlip() {
        return zhdlip;
    }

    public void setZhdlip(String zhdlip) {
        this.zhdlip = zhdlip;
    }

    public String getYhlx() {
        return yhlx;
    }

    public void setYhlx(String yhlx) {
        this.yhlx = yhlx;
    }

    /**
     * Returns the boxed value; auto-unboxing a null result to int throws NullPointerException.
     */
    public Integer getDlcs() {
        return dlcs;
    }

    public void setDlcs(Integer dlcs) {
        this.dlcs = dlcs;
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

    /**
     * clbz is the last column and the last constructor parameter; the list getter and setter
     * follow.
     */
    public String getClbz() {
        return clbz;
    }

    public void setClbz(String clbz) {
        this.clbz = clbz;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it are seen by this
     * object.
     */
    public List<Fwt_qx_yhsjfw> getYhsjfwList() {
        return yhsjfwList;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through getYhsjfwList.
     */
    public void setYhsjfwList(List<Fwt_qx_yhsjfw> yhsjfwList) {
        this.yhsjfwList = yhsjfwList;
    }

}
