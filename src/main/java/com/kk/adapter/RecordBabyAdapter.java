/*
 * Binds a list of option maps to grid cells that each show a label and an icon. The icon comes
 * from drawable resource IDs stored in each map, picked by a fixed flag and by a per-position
 * selection map. The caller owns both the list and the selection map and getView only reads them,
 * so after changing a selection the caller must call notifyDataSetChanged for the cells to redraw.
 */
package com.kk.adapter;

import android.content.Context;
import android.os.Handler;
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
 * @desc 录入宝贝信息适配器
 */
public class RecordBabyAdapter extends BaseAdapter {
    /**
     * Each map needs the keys ageName, ageImages, ageImagesF, ageImagesSelect and
     * ageImagesSelectF. Each image value's string form must parse as an int resource ID, or
     * getView throws NumberFormatException.
     */
    private ArrayList<Map<String, Object>> ageData;
    private Context context;
    /**
     * Keyed by position. Every shown position needs an entry, because getView unboxes the value
     * and a missing (null) entry throws NullPointerException.
     */
    private Map<Integer, Boolean> isSexSelected;
    private Handler handler;
    private Map<String, Object> mapData;
    /**
     * When true, getView uses the keys ending in F for both the normal and the selected icon.
     */
    private boolean isSexFlag;

    public RecordBabyAdapter(Context context, ArrayList<Map<String, Object>> age_list, Map<Integer,
            Boolean> isSexSelected, boolean isSexFlag, Handler handler) {
        this.context = context;
        this.ageData = age_list;
        this.isSexSelected = isSexSelected;
        this.handler = handler;
        this.isSexFlag = isSexFlag;
    }

    @Override
    public int getCount() {
        return (ageData == null) ? 0 : ageData.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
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
        mapData = ageData.get(position);
        viewHolder.tvInterestIcon.setText(mapData.get("ageName").toString());
        // The plain icon is always set first and replaced only for a selected position, so a
        // recycled cell never keeps the selected icon of the cell it showed before.
        if (isSexFlag) {
            viewHolder.ivInterestIcon.setImageDrawable(context.getResources()
                    .getDrawable(Integer.parseInt(mapData.get("ageImagesF").toString())));
        } else {
            viewHolder.ivInterestIcon.setImageDrawable(context.getResources()
                    .getDrawable(Integer.parseInt(mapData.get("ageImages").toString())));
        }

        // The text colour is set in both branches for the same reason: a reused cell must not
        // carry over the highlight colour.
        if (isSexSelected.get(position)) {
            if (isSexFlag) {
                viewHolder.ivInterestIcon.setImageDrawable(context.getResources()
                        .getDrawable(Integer.parseInt(mapData.get("ageImagesSelectF").toString())));
            } else {
                viewHolder.ivInterestIcon.setImageDrawable(context.getResources()
                        .getDrawable(Integer.parseInt(mapData.get("ageImagesSelect").toString())));
            }

            viewHolder.tvInterestIcon.setTextColor(context.getResources().getColor(R.color.toolbar));
        } else {
            viewHolder.tvInterestIcon.setTextColor(context.getResources().getColor(R.color.custom_kk_gray));
        }
        return convertView;
    }

    class ViewHolder {
        TextView tvInterestIcon;
        ImageView ivInterestIcon;
    }
}
