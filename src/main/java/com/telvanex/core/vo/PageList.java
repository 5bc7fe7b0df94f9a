/*
 * Holds one page of a list reply: the rows in content plus counters that place that page among all
 * pages. Every field is set only through its setter, and nothing here checks that the counts, the
 * page flags and content agree.
 */
package com.telvanex.core.vo;

import java.util.List;

/**
 * 分页结果: one page of a list reply (data.pageList of VolleyBaseWebServiceNew) with its position
 * among all pages.
 */
public class PageList {

	/**
	 * A raw List, so the element type is not fixed here and callers cast each row themselves.
	 */
	private List content;
	private int number;
	private int size;
	private int numberOfElements;
	private int totalPages;
	/**
	 * A long, unlike the other counts, so it can hold totals beyond Integer.MAX_VALUE.
	 */
	private long totalElements;
	private boolean firstPage;
	private boolean lastPage;

	public List getContent() {
		return content;
	}

	public void setContent(List content) {
		this.content = content;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getNumberOfElements() {
		return numberOfElements;
	}

	public void setNumberOfElements(int numberOfElements) {
		this.numberOfElements = numberOfElements;
	}

	public int getTotalPages() {
		return totalPages;
	}

	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}

	public long getTotalElements() {
		return totalElements;
	}

	public void setTotalElements(long totalElements) {
		this.totalElements = totalElements;
	}

	public boolean isFirstPage() {
		return firstPage;
	}

	public void setFirstPage(boolean firstPage) {
		this.firstPage = firstPage;
	}

	public boolean isLastPage() {
		return lastPage;
	}

	public void setLastPage(boolean lastPage) {
		this.lastPage = lastPage;
	}
}
