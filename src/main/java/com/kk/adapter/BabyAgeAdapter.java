/*
 * Grid adapter for age labels with two highlight modes, chosen by the constructor. The
 * five-argument constructor turns on tag mode, where two SparseBooleanArray maps mark selected and
 * default-selected positions. The three-argument one leaves interestFlag false and highlights the
 * label equal to ages plus the 岁 suffix.
 */
package com.kk.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.kk.modmodo.R;

import java.util.List;

/**
 * 宝宝年龄Adapter
 * 
 */
public class BabyAgeAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> listBabyAge;
	private LayoutInflater mInflater;
	private SparseBooleanArray selectInterest = new SparseBooleanArray(); // 选中的
	private boolean interestFlag;
	private SparseBooleanArray selectInterestDef = new SparseBooleanArray();	//默认选中
	private String ages;

	/**
	 * Stores the caller's arrays by reference, so changes the caller makes to them show on the
	 * next redraw.
	 */
	public BabyAgeAdapter(Context mContext, List<String> listCompany, SparseBooleanArray selectInterest, boolean interestFlag, SparseBooleanArray selectInterestDef) {
		super();
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		this.listBabyAge = listCompany;
		this.selectInterest = selectInterest;
		this.interestFlag = interestFlag;
		this.selectInterestDef = selectInterestDef;
	}
	public BabyAgeAdapter(Context mContext, List<String> listCompany, String ages) {
		super();
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		this.listBabyAge = listCompany;
		this.ages = ages;
	}
	public int getCount() {
		return (listBabyAge == null) ? 0 : listBabyAge.size();
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	/**
	 * Inflates a new view on each call, so no background from an earlier position carries over.
	 */
	public View getView(int position, View convertView, ViewGroup arg2) {
		View view = mInflater.inflate(R.layout.grid_baby_age_item,null);
		
		TextView age= (TextView) view.findViewById(R.id.tv_age_item);
		age.setText(listBabyAge.get(position).toString());
		
		if (interestFlag) {//个性化标签
			// A selected position wins over a default-selected one, and positions missing from
			// either array read as false.
			if (selectInterest.get(position)) {//选中
				view.setBackground(mContext.getResources().getDrawable(R.drawable.corner_accompany_select));
			} else {
				view.setBackground(mContext.getResources().getDrawable(R.drawable.corner_accompany));
				if (selectInterestDef.get(position)) {//默认选中	
					view.setBackground(mContext.getResources().getDrawable(R.drawable.corner_accompany_666666));
				}
			}
		} else {//普通
			// For example, ages "3" matches the item "3岁"; if no item matches, every label keeps
			// the layout's default background.
			if (listBabyAge.get(position).toString().equals(ages+"岁")) {
				view.setBackground(mContext.getResources().getDrawable(R.drawable.corner_accompany_666666));
			}
		}
		
		
		return view;
	}

}
