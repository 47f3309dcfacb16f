/*
 * Callbacks from XListView: pull_down_refresh when a released header starts refreshing, loadMore
 * when the list reaches its last row.
 */
package com.kk.data;

public interface XListViewStateChangerListener 
{
	public void pull_down_refresh();

	public void loadMore();
}
