/*
 * Picture strings are loaded into the grid with Glide, and the one position past them shows the
 * add picture. The list is held by reference, so the caller's additions and removals show after
 * notifyDataSetChanged.
 */
package com.kk.plan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.kk.modmodo.R;
import com.kk.utils.Constants;

import java.util.List;

/**
 * 日记图片网格: one cell per chosen picture, then an "add" cell while fewer than
 * Constants.MAX_SELECT_PIC_NUM are chosen.
 */
public class GridViewAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The caller's list itself, assigned without copying.
     */
    private List<String> mList;
    private LayoutInflater inflater;

    public GridViewAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.mList = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // With n pictures below the maximum there are n + 1 cells, the last one being add. At the
        // maximum the add cell disappears; an empty list gives one add cell.
        return mList.size() < Constants.MAX_SELECT_PIC_NUM ? mList.size() + 1 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the path.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent for its layout params but not attached, since GridView
            // adds it.
            convertView = inflater.inflate(R.layout.grid_diary_pic_item, parent, false);
        }
        ImageView iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
        // A recycled view may have shown either kind of cell, so the image is loaded again every
        // time.
        if (position < mList.size()) {
            Glide.with(mContext).load(mList.get(position)).into(iv_pic);
        } else {
            Glide.with(mContext).load(R.drawable.diary_add_pic).into(iv_pic);
        }
        return convertView;
    }
}
