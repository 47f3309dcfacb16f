/*
 * Shows a list of Children as rows with avatar, nickname, gender and a selection mark, and turns
 * the last position into an add-baby row. Tapping the mark rewrites the shared isSelected map so
 * at most one position is true, then redraws. Tapping a baby row or the add row sends message 100
 * to the caller's Handler. Its Bundle holds isInputFlag: true for add, or false for an existing
 * baby plus that Children under the key Children. The list and the map belong to the caller and
 * are changed in place.
 */
package com.kk.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.kk.bean.Children;
import com.kk.modmodo.MyApplication;
import com.kk.modmodo.R;

import java.util.HashMap;
import java.util.List;

/**
 * @desc 选择宝贝信息适配器
 */

public class SelectBabyAdapter extends BaseAdapter {
    /**
     * The last element is fetched but its data is never displayed; that row only acts as the add
     * control, so real babies sit at positions 0 to size()-2.
     */
    private List<Children> babyData;
    private Context context;
    /**
     * Maps position to selected flag. Each non-last position must have an entry, since the value
     * is unboxed and a null throws NullPointerException. The reset loop in the click handler also
     * assumes the keys run from 0 to size()-1.
     */
    private HashMap<Integer, Boolean> isSelected;
    private Handler handler;
    /**
     * Holds only the item from the latest getView call. The row click listener reads
     * babyData.get(position) itself, so it gets its own row's item rather than whichever item was
     * bound last.
     */
    private Children children;

    public SelectBabyAdapter(Context context, List<Children> babyData, HashMap<Integer, Boolean>
            isSelected, Handler handler) {
        this.context = context;
        this.babyData = babyData;
        this.isSelected = isSelected;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return babyData == null ? 0 : babyData.size();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.select_baby_item_view, null);
            viewHolder = new ViewHolder();
            viewHolder.rlAddBabyView = (RelativeLayout) convertView.findViewById(R.id.rl_add_baby_view);
            viewHolder.rlAddBabyView1 = (RelativeLayout) convertView.findViewById(R.id.rl_add_baby_view1);
            viewHolder.tvBabyName = (TextView) convertView.findViewById(R.id.tv_baby_name);
            viewHolder.tv_baby_grade = (TextView) convertView.findViewById(R.id.tv_baby_grade);

            viewHolder.ivBabyIcon = (ImageView) convertView.findViewById(R.id.iv_baby_portrait);
            viewHolder.ivSelectedBaby = (ImageView) convertView.findViewById(R.id.iv_select_baby);
            viewHolder.rl_select_baby_view = (RelativeLayout) convertView.findViewById(R.id.rl_select_baby_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        children = babyData.get(position);

        // 最后一项为添加宝贝
        if (position == babyData.size() - 1) {
            // Both layouts live in one recycled view, so each branch sets both visibilities;
            // otherwise a reused row could keep the other layout showing.
            viewHolder.rlAddBabyView.setVisibility(View.GONE);
            viewHolder.rlAddBabyView1.setVisibility(View.VISIBLE);

            // A new listener is attached on every bind and replaces the one left from the row's
            // previous position.
            viewHolder.rlAddBabyView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 发送消息
                    Message msg = new Message();
                    // Both row kinds send what = 100, so the receiver tells them apart only by
                    // isInputFlag.
                    msg.what = 100;
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isInputFlag", true);
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            });
        } else {
            viewHolder.rlAddBabyView1.setVisibility(View.GONE);
            viewHolder.rlAddBabyView.setVisibility(View.VISIBLE);
            // 设置宝贝头像
            if (!children.getAvatar().toString().equals("")) {
                // The default head is set before loading so a recycled row does not show the
                // previous baby's avatar while the request runs. Memory and disk caching are both
                // off, so every bind fetches the avatar again.
                viewHolder.ivBabyIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.head));
                RequestOptions options = new RequestOptions()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)//不做磁盘缓存
                        .placeholder(R.drawable.head)//占位图
                        .error(R.drawable.head);//失败图
                Glide.with(MyApplication.getInstance())
                        .load(children.getAvatar()
                                .toString())
                        .apply(options)
                        .into(viewHolder.ivBabyIcon);
            } else {
                // Clearing cancels any request still loading into this recycled view, so a late
                // result from an earlier position cannot replace the default head.
                Glide.with(MyApplication.getInstance()).clear(viewHolder.ivBabyIcon);
                viewHolder.ivBabyIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.head));
            }

            // 设置宝贝的名字
            viewHolder.tvBabyName.setText(children.getNickname()
                    .toString());
            // 设置宝贝的性别
            String sex = "";
            // isGender() true shows 男 and false shows 女.
            if (children.isGender()) {
                sex += "男";
            } else {
                sex += "女";
            }
            viewHolder.tv_baby_grade.setText(sex);

            // 选中状态图片
            if (isSelected.get(position)) {
                viewHolder.ivSelectedBaby.setImageDrawable(context.getResources()
                        .getDrawable(R.drawable.select_baby_no_default));
            } else {
                viewHolder.ivSelectedBaby.setImageDrawable(context.getResources().getDrawable(R.drawable
                        .select_baby_default));
            }

            viewHolder.rl_select_baby_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The old state is read before the loop clears every entry, then flipped. With
                    // three entries and position 1 false, the loop sets 0, 1 and 2 to false and
                    // position 1 becomes true. Tapping position 1 again leaves all three false.
                    boolean selectedFlag = isSelected.get(position);

                    for (int i = 0; i < isSelected.size(); i++) {
                        isSelected.put(i, false);
                    }

                    if (selectedFlag) {
                        isSelected.put(position, false);
                    } else {
                        isSelected.put(position, true);
                    }
                    // Every row is redrawn so the mark of the previously selected position updates
                    // too.
                    SelectBabyAdapter.this.notifyDataSetChanged();
                }
            });

            viewHolder.rlAddBabyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is read at click time rather than from the children field, which
                    // later binds may have overwritten; it travels in the Bundle as a
                    // Serializable.
                    Children children = babyData.get(position);
                    // 发送消息
                    Message msg = new Message();
                    msg.what = 100;
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isInputFlag", false);
                    bundle.putSerializable("Children", children);
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        RelativeLayout rlAddBabyView, rlAddBabyView1, rl_select_baby_view;
        TextView tvBabyName, tv_baby_grade;
        ImageView ivBabyIcon, ivSelectedBaby;
    }
}
