/*
 * Maps the Azt_ui_lsjl table through @Table and @Column, pairing each of the four private fields
 * with a same-named column and exposing it through plain getters and setters; bh is the id,
 * flagged autoincrement.
 */
package com.telvanex.core.bo;

import com.telvanex.core.data.annotation.Column;
import com.telvanex.core.data.annotation.Id;
import com.telvanex.core.data.annotation.Table;

/**
 * 快捷键点击历史记录pojo
 *
 */
@Table(name = "Azt_ui_lsjl")
public class Azt_ui_lsjl extends BaseBO {

    /**
     * Boxed Integer, so a freshly built object holds null here until setBh is called.
     */
    @Id(autoincrement = true)
    @Column(name = "bh", type = "INTEGER")
    private Integer bh;

    /**
     * kjid is the only other INTEGER column; nr and cjsj are TEXT.
     */
    @Column(name = "kjid", type = "INTEGER")
    private Integer kjid;

    @Column(name = "nr", type = "TEXT")
    private String nr;

    @Column(name = "cjsj", type = "TEXT")
    private String cjsj;

    public Integer getBh() {
        return bh;
    }

    public void setBh(Integer bh) {
        this.bh = bh;
    }

    public Integer getKjid() {
        return kjid;
    }

    public void setKjid(Integer kjid) {
        this.kjid = kjid;
    }

    public String getNr() {
        return nr;
    }

    public void setNr(String nr) {
        this.nr = nr;
    }

    public String getCjsj() {
        return cjsj;
    }

    public void setCjsj(String cjsj) {
        this.cjsj = cjsj;
    }

}
