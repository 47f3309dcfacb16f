/*
 * Grid adapter for character labels in which only the item at selectIndex gets the corner_pro
 * background and white text. Each call inflates a new view, so unselected rows keep the layout's
 * default look, and a selectIndex outside the list, such as -1, highlights nothing.
 */
package com.kk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.kk.modmodo.R;

import java.util.ArrayList;

/**
 * 宝宝性格Adapter
 * 
 */
public class BabyCharacterAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<String> listBabyCharacter;
	private LayoutInflater mInflater;
	private int selectIndex;

	public BabyCharacterAdapter(Context mContext, ArrayList<String> listBabyCharacter, int selectIndex) {
		super();
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		this.listBabyCharacter = listBabyCharacter;
		this.selectIndex = selectIndex;
	}

	public int getCount() {
		return (listBabyCharacter == null) ? 0 : listBabyCharacter.size();
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup arg2) {
		View view = mInflater.inflate(R.layout.grid_baby_relative_item, null);
		TextView tvRelative = (TextView) view.findViewById(R.id.tv_relative_item);
		tvRelative.setText(listBabyCharacter.get(position).toString());
		// selectIndex is set only in the constructor, so showing a different selection takes a new
		// adapter.
		if (position == selectIndex) {//选中
			view.setBackground(mContext.getResources().getDrawable(R.drawable.corner_pro));
			tvRelative.setTextColor(mContext.getResources().getColor(R.color.white));
		}
		return view;
	}

}
