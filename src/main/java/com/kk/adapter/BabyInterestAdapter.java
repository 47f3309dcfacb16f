/*
 * Grid adapter for interest tags that shows an icon and a name for each item. Positions marked
 * true in isInterestSelected switch to the selected icon and the toolbar color. Rows are recycled
 * through a ViewHolder kept in the view's tag.
 */
package com.kk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kk.modmodo.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 宝宝兴趣Adapter
 * 
 */
public class BabyInterestAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Each map holds interestName plus interestImages and interestImagesS, drawable resource ids
	 * stored as strings and read with Integer.parseInt.
	 */
	private ArrayList<Map<String, Object>> interestData;
	private Map<String, Object> mapData;
	private Map<Integer, Boolean> isInterestSelected;

	public BabyInterestAdapter(Context context, ArrayList<Map<String, Object>> interest_list, Map<Integer, Boolean> isInterestSelected) {
		super();
		this.context = context;
		this.interestData = interest_list;
		this.isInterestSelected = isInterestSelected;
	}

	@Override
	public int getCount() {
		return (interestData == null) ? 0 : interestData.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_baby_interest_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tvInterestIcon = (TextView) convertView.findViewById(R.id.tv_interest_icon_item);
			viewHolder.ivInterestIcon = (ImageView) convertView.findViewById(R.id.iv_interest_icon_item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		mapData = interestData.get(position);
		viewHolder.tvInterestIcon.setText(mapData.get("interestName").toString());// interestName
		// The unselected icon and gray text are set on every bind, so a recycled view that was
		// selected does not keep its highlight.
		viewHolder.ivInterestIcon.setImageDrawable(context.getResources().getDrawable(Integer.parseInt(mapData.get("interestImages").toString())));// interestImages标签图标
		viewHolder.tvInterestIcon.setTextColor(context.getResources().getColor(R.color.custom_kk_gray));
		// The map must have an entry for every position, because a missing key yields null and
		// unboxing it throws NullPointerException.
		if (isInterestSelected.get(position)) {
			viewHolder.ivInterestIcon.setImageDrawable(context.getResources().getDrawable(Integer.parseInt(mapData.get("interestImagesS").toString())));
			viewHolder.tvInterestIcon.setTextColor(context.getResources().getColor(R.color.toolbar));
		}
		return convertView;
	}

	class ViewHolder {
		TextView tvInterestIcon;
		ImageView ivInterestIcon;
	}
}
