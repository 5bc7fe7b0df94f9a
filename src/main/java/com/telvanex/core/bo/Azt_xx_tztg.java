/*
 * Maps the Azt_xx_tztg table: sixteen @Column fields, all Strings with TEXT column types, keyed by
 * the String nbbh, which carries no autoincrement flag, unlike bh in Azt_ui_lsjl. Five more fields
 * carry no annotation and sit beside the columns dqrq, cjsj and xgsj, while query settings such as
 * orderBy and paging come from BaseBO. Objects are built empty, by key alone, or with every column
 * at once.
 */
package com.telvanex.core.bo;

import com.telvanex.core.data.annotation.Column;
import com.telvanex.core.data.annotation.Id;
import com.telvanex.core.data.annotation.Table;

import java.io.Serializable;

@Table(name = "Azt_xx_tztg")
public class Azt_xx_tztg extends BaseBO implements Serializable {

    @Column(name = "nbbh", type = "TEXT")
    @Id
    private String nbbh;

    @Column(name = "bt", type = "TEXT")
    private String bt;

    @Column(name = "nr", type = "TEXT")
    private String nr;

    @Column(name = "dqrq", type = "TEXT")
    private String dqrq;

    @Column(name = "yxdw", type = "TEXT")
    private String yxdw;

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

    @Column(name = "yxbz", type = "TEXT")
    private String yxbz;

    @Column(name = "fsbz", type = "TEXT")
    private String fsbz;

    @Column(name = "clbz", type = "TEXT")
    private String clbz;

    // 增加传输对象
    private String dqrq_1;

    /**
     * Accessors for the unannotated _1/_2 fields; Java lets these methods use fields that are
     * declared further down, at the end of the field list.
     */
    public String getDqrq_1() {
        return dqrq_1;
    }

    public void setDqrq_1(String dqrq_1) {
        this.dqrq_1 = dqrq_1;
    }

    public String getDqrq_2() {
        return dqrq_2;
    }

    public void setDqrq_2(String dqrq_2) {
        this.dqrq_2 = dqrq_2;
    }

    public String getCjsj_1() {
        return cjsj_1;
    }

    public void setCjsj_1(String cjsj_1) {
        this.cjsj_1 = cjsj_1;
    }

    public String getCjsj_2() {
        return cjsj_2;
    }

    public void setCjsj_2(String cjsj_2) {
        this.cjsj_2 = cjsj_2;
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

    private String dqrq_2;
    private String cjsj_1;
    private String cjsj_2;
    private String xgsj_1;
    private String xgsj_2;

    /**
     * Leaves every field null, including the query fields inherited from BaseBO.
     */
    public Azt_xx_tztg() {
    }

    /**
     * Sets only the key, e.g. new Azt_xx_tztg("K1") has nbbh "K1" and fifteen null columns.
     */
    public Azt_xx_tztg(String nbbh) {
        this.nbbh = nbbh;
    }

    /**
     * Parameters follow field declaration order one for one; since all sixteen are Strings,
     * swapping two arguments still compiles, so callers must keep this order.
     */
    public Azt_xx_tztg(String nbbh, String bt, String nr, String dqrq, String yxdw,
                       String bz, String glm, String cjr, String cjrip, String cjsj, String xgr,
                       String xgrip, String xgsj, String yxbz, String fsbz, String clbz) {
        // Explicit call to the no-arg BaseBO constructor, the same one Java would call implicitly.
        super();
        this.nbbh = nbbh;
        this.bt = bt;
        this.nr = nr;
        this.dqrq = dqrq;
        this.yxdw = yxdw;
        this.bz = bz;
        this.glm = glm;
        this.cjr = cjr;
        this.cjrip = cjrip;
        this.cjsj = cjsj;
        this.xgr = xgr;
        this.xgrip = xgrip;
        this.xgsj = xgsj;
        this.yxbz = yxbz;
        this.fsbz = fsbz;
        this.clbz = clbz;
    }

    public void setNbbh(String nbbh) {
        this.nbbh = nbbh;
    }

    public String getNbbh() {
        return nbbh;
    }

    public String getBt() {
        return bt;
    }

    public void setBt(String bt) {
        this.bt = bt;
    }

    public String getNr() {
        return nr;
    }

    public void setNr(String nr) {
        this.nr = nr;
    }

    /**
     * dqrq has companion fields dqrq_1 and dqrq_2, but this accessor touches only the mapped
     * column.
     */
    public String getDqrq() {
        return dqrq;
    }

    public void setDqrq(String dqrq) {
        this.dqrq = dqrq;
    }

    public String getYxdw() {
        return yxdw;
    }

    public void setYxdw(String yxdw) {
        this.yxdw = yxdw;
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

    public String getYxbz() {
        return yxbz;
    }

    public void setYxbz(String yxbz) {
        this.yxbz = yxbz;
    }

    public String getFsbz() {
        return fsbz;
    }

    public void setFsbz(String fsbz) {
        this.fsbz = fsbz;
    }

    /**
     * clbz is the last of the sixteen columns and also the last parameter of the full constructor.
     */
    public String getClbz() {
        return clbz;
    }

    public void setClbz(String clbz) {
        this.clbz = clbz;
    }

}
