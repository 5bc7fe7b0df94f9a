/*
 * Holds one page of query results together with the QueryCondition parsed alongside them, with
 * plain accessors and no logic of its own.
 */
package com.telvanex.core.vo;

import java.util.List;

public class ListResult {

	private List resultList;
	private QueryCondition qc;

	public ListResult(List resultList, QueryCondition qc) {
		super();
		this.resultList = resultList;
		this.qc = qc;
	}

	public List getResultList() {
		return resultList;
	}

	public void setResultList(List resultList) {
		this.resultList = resultList;
	}

	public QueryCondition getQc() {
		return qc;
	}

	public void setQc(QueryCondition qc) {
		this.qc = qc;
	}

}
