/*
 * Lists homework orders, one row per order, with the creation date and page count, tick and cross
 * counts, a new-reply badge, a grade icon and a status line. The status is set in two passes:
 * reviewStatus first picks the icon, the text and its color, then any recheckStatus other than -1
 * overwrites the text and color. Rows reuse their views through ViewHolder, so the badge is hidden
 * on every bind before the unread entries are checked.
 */
package com.kk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kk.bean.Orders;
import com.kk.modmodo.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyAssignmentAdapter extends BaseAdapter {

    /**
     * Index 0 is used for statuses 0 and 1 and for any score other than A, B or C. Indexes 1 to 3
     * match scores A, B and C.
     */
    private int [] assingmentType =
            {R.drawable.assignment_type_none, //初始状态
                R.drawable.assignment_type_a,
                R.drawable.assignment_type_b,
                R.drawable.assignment_type_c};
    private List<Orders> listOrders;
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Holds the order of the row being bound and is overwritten on each getView call.
     */
    private Orders orders;
    private SimpleDateFormat formatter1,formatter2;

    public MyAssignmentAdapter(Context mContext, List<Orders> listOrders ){
        this.mContext = mContext;
        this.listOrders = listOrders;
        this.inflater  = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return listOrders == null ? 0 : listOrders.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_assignment_data_view,null);
            holder = new ViewHolder();
            holder.iv_assignment_type = convertView.findViewById(R.id.iv_assignment_type);
            holder.tv_date_assignment = convertView.findViewById(R.id.tv_date_assignment);
            holder.tv_right_number = convertView.findViewById(R.id.tv_right_number);
            holder.tv_wrong_number = convertView.findViewById(R.id.tv_wrong_number);
            holder.tv_assignment_state = convertView.findViewById(R.id.tv_assignment_state);
            holder.tv_new_reply = convertView.findViewById(R.id.tv_new_reply);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        orders = listOrders.get(position);
        //日期
        formatter1= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        formatter2 = new SimpleDateFormat("MM月dd日");
        Date date;
        try {
            date = formatter1.parse(orders.getCreateTime());
            holder.tv_date_assignment.setText(formatter2.format(date) + "作业" + "（共" + orders.getPagesCount() +"页）");
        } catch (ParseException e) {
            e.printStackTrace();
            holder.tv_date_assignment.setText("");
        }

        //未读消息
        List<Orders.UnreadsBean> unreadsBean =  orders.getUnreads();
        // The badge is shown only when an unread entry has isUser1 true and num above 0; the loop
        // stops at the first such entry.
        holder.tv_new_reply.setVisibility(View.GONE);
        if(unreadsBean!=null&&unreadsBean.size()>0){
            for(Orders.UnreadsBean bean:unreadsBean){
                if(bean.isUser1()&&bean.getNum()>0){
                    holder.tv_new_reply.setVisibility(View.VISIBLE);
                    break;
                }else{
                    holder.tv_new_reply.setVisibility(View.GONE);
                }
            }
        }
        //对
        holder.tv_right_number.setText("" + orders.getTickCount());
        //错
        holder.tv_wrong_number.setText("" + orders.getCrossCount());
        //批改状态
        int reviewStatus = orders.getReviewStatus();

        // Statuses 0 and 1 show the default icon with the toolbar color. Statuses 2 and 3 pick the
        // icon from the score, which must be non-null because equals is called on it. Read orders
        // show the read text in gray in both cases; unread orders show "待确认" in the toolbar color
        // for status 2 and "已确定" in gray for status 3. Any other status leaves the icon and text
        // unchanged.
        switch (reviewStatus) {
            case 0:
                holder.iv_assignment_type.setImageResource(assingmentType[0]);//初始状态
                holder.tv_assignment_state.setTextColor(mContext.getResources().getColor(R.color.toolbar));
                holder.tv_assignment_state.setText("等待老师批改");
                break;
            case 1:
                holder.iv_assignment_type.setImageResource(assingmentType[0]);
                holder.tv_assignment_state.setTextColor(mContext.getResources().getColor(R.color.toolbar));
                holder.tv_assignment_state.setText("正在批改");
                break;
            case 2:
                if(orders.getScore().equals("A")){
                    holder.iv_assignment_type.setImageResource(assingmentType[1]);
                }else if(orders.getScore().equals("B")){
                    holder.iv_assignment_type.setImageResource(assingmentType[2]);
                }else if(orders.getScore().equals("C")){
                    holder.iv_assignment_type.setImageResource(assingmentType[3]);
                }else{
                    holder.iv_assignment_type.setImageResource(assingmentType[0]);
                }

                if(orders.isRead()){
                    holder.tv_assignment_state.setTextColor(mContext.getResources().getColor(R.color.custom_kk_gray));
                    holder.tv_assignment_state.setText("作业已读");
                }else{
                    holder.tv_assignment_state.setTextColor(mContext.getResources().getColor(R.color.toolbar));
                    holder.tv_assignment_state.setText("待确认");
                }

                break;
            case 3:
                if(orders.getScore().equals("A")){
                    holder.iv_assignment_type.setImageResource(assingmentType[1]);
                }else if(orders.getScore().equals("B")){
                    holder.iv_assignment_type.setImageResource(assingmentType[2]);
                }else if(orders.getScore().equals("C")){
                    holder.iv_assignment_type.setImageResource(assingmentType[3]);
                }else{
                   holder.iv_assignment_type.setImageResource(assingmentType[0]);
                }

                if(orders.isRead()){
                    holder.tv_assignment_state.setTextColor(mContext.getResources().getColor(R.color.custom_kk_gray));
                    holder.tv_assignment_state.setText("作业已读");
                }else{
                    holder.tv_assignment_state.setTextColor(mContext.getResources().getColor(R.color.custom_kk_gray));
                    holder.tv_assignment_state.setText("已确定");
                }
                break;
            default:
                break;

        }

        int recheckStatus = orders.getRecheckStatus();
        //判断是否复核
        if (recheckStatus != -1) {
            switch (recheckStatus) {
                case 0:
                    holder.tv_assignment_state.setText("等待复核");
                    holder.tv_assignment_state.setTextColor(mContext.getResources().getColor(R.color.toolbar));
                    break;
                case 1:
                    holder.tv_assignment_state.setText("正在复核");
                    holder.tv_assignment_state.setTextColor(mContext.getResources().getColor(R.color.toolbar));
                    break;
                case 2:
                    holder.tv_assignment_state.setText("复核完毕");
                    holder.tv_assignment_state.setTextColor(mContext.getResources().getColor(R.color._999999));
                    break;
            }
        }


        return convertView;
    }
    /**
     * Caches the row's views once per inflated row; it is stored as the row's tag.
     */
    class ViewHolder{

        TextView tv_date_assignment,tv_right_number,tv_wrong_number,tv_assignment_state,tv_new_reply;
        ImageView iv_assignment_type;

    }
}
