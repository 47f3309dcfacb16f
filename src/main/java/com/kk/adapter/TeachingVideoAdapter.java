/*
 * Lists Lessons as rows with a cover image and the lesson name. getView first sets a default
 * drawable. When getFirst_page() is non-empty, Glide then loads that value into the image, using
 * the same drawable as placeholder and error image, so rows with no cover or a failed load show
 * the default.
 */
package com.kk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.kk.bean.Lessons;
import com.kk.modmodo.MyApplication;
import com.kk.modmodo.R;

import java.util.ArrayList;

/**
 * @desc 教学视频适配器
 */
public class TeachingVideoAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Owned by the caller; getCount treats null as empty.
     */
    private ArrayList<Lessons> lessons;
    /**
     * Holds the item from the latest getView call only.
     */
    private Lessons ls;

    public TeachingVideoAdapter(Context mContext, ArrayList<Lessons> lessons) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        this.lessons = lessons;
    }

    @Override
    public int getCount() {
        return lessons == null ? 0 : lessons.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the Lessons object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.learn_listview_item, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_exercise_icon = (ImageView) convertView.findViewById(R.id.iv_exercise_icon);
            viewHolder.iv_exercise_icon1 = (ImageView) convertView.findViewById(R.id.iv_exercise_icon1);
            viewHolder.tv_exercise_text = (TextView) convertView.findViewById(R.id.tv_exercise_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        ls = lessons.get(position);
        // Resetting to the default first keeps a recycled row from showing the previous lesson's
        // cover when this lesson has none.
        viewHolder.iv_exercise_icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable
                .exercise_assignment_icon));

        // getFirst_page() must not return null, since isEmpty() is called on the result directly.
        if (!ls.getFirst_page().isEmpty()) {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.exercise_assignment_icon)//占位图
                    .error(R.drawable.exercise_assignment_icon);//失败图
            Glide.with(MyApplication.getInstance())
                    .load(ls.getFirst_page())
                    .apply(options)
                    .into(viewHolder.iv_exercise_icon);
        }

        viewHolder.tv_exercise_text.setText("");
        viewHolder.tv_exercise_text.setText(ls.getLesson_name());
        return convertView;
    }

    class ViewHolder {
        ImageView iv_exercise_icon, iv_exercise_icon1;
        TextView tv_exercise_text;
    }
}
