/*
 * Result of searchUser: one page of Search entries with their page number and total count. It also
 * holds an advert list, typed as List while the results use ArrayList.
 */
package com.app.model.response;

import com.app.model.Advert;
import com.app.model.Search;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索用户
 */
public class SearchUserResponse {

	/**
	 * Page number and total count are plain ints, so both read 0 when the reply leaves them out.
	 */
	private int pageNum;
	private int totalCount;
	private ArrayList<Search> listSearch; // 搜索结果
	private List<Advert> spAdverts; // 广告

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public ArrayList<Search> getListSearch() {
		return listSearch;
	}

	public void setListSearch(ArrayList<Search> listSearch) {
		this.listSearch = listSearch;
	}

	public List<Advert> getSpAdverts() {
		return spAdverts;
	}

	public void setSpAdverts(List<Advert> spAdverts) {
		this.spAdverts = spAdverts;
	}

}
