/*
 * Mutable paging state with defaults of page 1, 10 rows, empty ordering and 0 total rows. DBHandle
 * reads the first three and writes the total.
 */
package com.jalnerix.context.pojo;

/**
 * 分页信息：当前页、每页行数、排序及总行数
 */
public class PageCount {

	private int nowPage = 1;

	private int rows4Page = 10;

	private String orderBy = "";

	private int allRows = 0;

	public int getNowPage() {
		return nowPage;
	}

	public void setNowPage(int nowPage) {
		// Values below 1 are clamped, so 0 or -3 become page 1. rows4Page has no such check.
		this.nowPage = nowPage < 1 ? 1 : nowPage;
	}

	public int getRows4Page() {
		return rows4Page;
	}

	public void setRows4Page(int rows4Page) {
		// Not validated. DBHandle multiplies it by nowPage - 1 to get the row offset.
		this.rows4Page = rows4Page;
	}

	public String getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(String orderBy) {
		// DBHandle uses it only when it matches that class's column-list pattern.
		this.orderBy = orderBy;
	}

	public int getAllRows() {
		return allRows;
	}

	public void setAllRows(int allRows) {
		// Overwritten by each paginated query with the COUNT(1) result.
		this.allRows = allRows;
	}
}
