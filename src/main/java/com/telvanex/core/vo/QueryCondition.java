package com.telvanex.core.vo;

import java.io.Serializable;

/**
 * 查询条件: the paging of a list reply, read from its "queryCondition" object.
 * pageStartNo is the 1-based page number, pageSize the rows per page, totalCount all matching rows.
 */
public class QueryCondition implements Serializable {

	private Integer pageStartNo;
	private Integer pageSize;
	private Integer totalCount;

	public Integer getPageStartNo() {
		return pageStartNo;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public Integer getTotalCount() {
		return totalCount;
	}
}
