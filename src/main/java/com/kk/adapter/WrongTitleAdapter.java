/*
 * Fills rows from a list of Orders with the creation date, page count, topic count and key-part
 * count. getView parses getCreateTime() with the pattern yyyy-MM-dd HH:mm:ss and reformats it as
 * MM月dd日. Each count is turned into text by concatenating it with an empty string.
 */
package com.kk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.kk.bean.Orders;
import com.kk.modmodo.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class WrongTitleAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<Orders> listOrders;
    private Orders orders;
    /**
     * Both formatters are created anew on every getView call rather than kept from one call to the
     * next.
     */
    private SimpleDateFormat formatter1;
    private SimpleDateFormat formatter2;

    public WrongTitleAdapter(Context mContext, List<Orders> listOrders) {
        this.mContext = mContext;
        this.listOrders = listOrders;
        inflater = LayoutInflater.from(mContext);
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
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_wrong_title_data_view, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_book_time = (TextView) convertView.findViewById(R.id.tv_book_time);
            viewHolder.tv_book_page = (TextView) convertView.findViewById(R.id.tv_book_page);
            viewHolder.tv_book_topic = (TextView) convertView.findViewById(R.id.tv_book_topic);
            viewHolder.tv_wrong_topic = (TextView) convertView.findViewById(R.id.tv_wrong_topic);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        orders = listOrders.get(position);
        formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        formatter2 = new SimpleDateFormat("MM月dd日");
        // This preset text stays whenever parsing throws ParseException. The exception is only
        // printed, and the row still gets its counts.
        viewHolder.tv_book_time.setText("1月20日");
        try {
            Date dateShow = formatter1.parse(orders.getCreateTime());
            viewHolder.tv_book_time.setText(formatter2.format(dateShow));
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        // Concatenating with "" makes a String. An int argument would instead select setText(int),
        // which looks up a string resource.
        viewHolder.tv_book_page.setText(orders.getPagesCount() + "");
        // The topic count is ticked plus crossed items; for example, 5 ticks and 3 crosses show 8.
        viewHolder.tv_book_topic.setText((orders.getTickCount() + orders.getCrossCount()) + "");
        // The wrong-topic column shows getKeyPartCount().
        viewHolder.tv_wrong_topic.setText(orders.getKeyPartCount() + "");
        return convertView;
    }

    class ViewHolder {
        TextView tv_book_time, tv_book_page, tv_book_topic, tv_wrong_topic;
    }
}
