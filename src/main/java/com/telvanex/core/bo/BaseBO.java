package com.telvanex.core.bo;

import java.io.Serializable;
import java.util.ArrayList;

public class BaseBO implements Serializable {

    // 排序字段
    private String orderBy;
    // 附加的where查询条件
    private String additionWhere;
    // 请求记录数 客户端发送此字段, 表示每页请求的最大记录数
    private Integer pageSize;
    // 请求记录起始编 客户端发送此字段, 表示请求的记录编号起始值
    private Integer pageStartNo;

    /**
     * Both lists are null until set. The getters return the stored list itself, so changes made
     * through them reach this object.
     */
    private ArrayList<String> additionParamNameList;
    private ArrayList<String> additionParamValueList;

    /**
     * @return the orderBy 排序字段
     */
    public String getOrderBy() {
        return orderBy;
    }

    /**
     * @setall orderBy 排序字段 the orderBy to set
     */
    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    /**
     * @return the additionWhere 附加的where查询条件
     */
    public String getAdditionWhere() {
        return additionWhere;
    }

    /**
     * @setall additionWhere 附加的where查询条件 the additionWhere to set
     */
    public void setAdditionWhere(String additionWhere) {
        this.additionWhere = additionWhere;
    }

    /**
     * @return 请求记录数
     */
    public Integer getPageSize() {
        return pageSize;
    }

    /**
     * @setall pageSize 请求记录数
     */
    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * @return 请求记录起始编号
     */
    public Integer getPageStartNo() {
        return pageStartNo;
    }

    /**
     * @setall pageStartNo 请求记录起始编号
     */
    public void setPageStartNo(Integer pageStartNo) {
        this.pageStartNo = pageStartNo;
    }

    public ArrayList<String> getAdditionParamNameList() {
        return additionParamNameList;
    }

    public void setAdditionParamNameList(ArrayList<String> additionParamNameList) {
        this.additionParamNameList = additionParamNameList;
    }

    public ArrayList<String> getAdditionParamValueList() {
        return additionParamValueList;
    }

    public void setAdditionParamValueList(ArrayList<String> additionParamValueList) {
        this.additionParamValueList = additionParamValueList;
    }

}
