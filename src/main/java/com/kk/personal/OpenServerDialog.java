/*
 * Shows a full-width list of products pinned to the bottom of the screen, with exactly one row
 * marked as chosen, and hands the chosen product to a caller-supplied listener when one of the two
 * payment rows is tapped. The dialog and its adapter share one List<Boolean> of flags that runs
 * parallel to the product list. The dialog rewrites the flags and the adapter only reads them when
 * drawing rows. The constructor picks the first product, so the list passed in must not be empty,
 * and the listener must be set before a payment row is tapped.
 */
package com.kk.personal;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kk.bean.HomeworkProductsFull;
import com.kk.modmodo.R;
import com.kk.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class OpenServerDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private NoScrollListView lv_server;
    private List<HomeworkProductsFull.Content.Products> listProducts;
    /**
     * The product the payment callbacks receive; it is kept in step with the single true entry in
     * listSelect.
     */
    private HomeworkProductsFull.Content.Products selectProducts;
    /**
     * One flag per product, in the same order and of the same size as listProducts; this same
     * instance is handed to the adapter, so it must be changed in place rather than replaced.
     */
    private List<Boolean> listSelect;
    private ServerDataAdapter serverDataAdapter;
    private OnButtonClickListener onButtonClickListener;//按钮点击监听器

    public OpenServerDialog(Context context, List<HomeworkProductsFull.Content.Products> listProducts) {
        super(context, R.style.myDialog);
        setContentView(R.layout.open_server_dialog);
        mContext = context;
        this.listProducts = listProducts;

        listSelect = new ArrayList<>();
        Window dialogWindow = getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.iv_server_done).setOnClickListener(this);
        findViewById(R.id.ll_alipay).setOnClickListener(this);
        findViewById(R.id.ll_wechat).setOnClickListener(this);
        lv_server = (NoScrollListView) findViewById(R.id.lv_server);
        lv_server.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Rebuilds the flags in place so the tapped row is the only true entry, e.g.
                // tapping position 2 of four gives false, false, true, false; notifying the
                // adapter then redraws the checkmarks.
                listSelect.clear();
                for (int i = 0; i < listProducts.size(); i++) {
                    if (i == position) {
                        listSelect.add(true);
                    } else {
                        listSelect.add(false);
                    }
                }
                serverDataAdapter.notifyDataSetChanged();

                selectProducts = null;
                selectProducts = listProducts.get(position);

            }
        });


        // The initial state marks the first row, matching selectProducts below;
        // listProducts.get(0) throws on an empty list.
        for (int i = 0; i < listProducts.size(); i++) {
            if (i == 0) {
                listSelect.add(true);
            } else {
                listSelect.add(false);
            }
        }
        selectProducts = listProducts.get(0);
        serverDataAdapter = new ServerDataAdapter(mContext, listProducts, listSelect);
        lv_server.setAdapter(serverDataAdapter);

    }

    @Override
    public void onClick(View v) {
        // Both payment rows pass the current selection, which starts as the first product and
        // changes with each row tap.
        switch (v.getId()) {

            case R.id.ll_wechat:
                onButtonClickListener.weixinPay(selectProducts);
                break;
            case R.id.ll_alipay:
                onButtonClickListener.aliPay(selectProducts);
                break;
            case R.id.iv_server_done:
                dismiss();
                break;
        }
    }

    /**
     * Draws each product as one row with a month count, a price, and a checkmark shown only where
     * the shared flag is true; it reads listSelect by position, so that list must be at least as
     * long as listProducts.
     */
    public static class ServerDataAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<HomeworkProductsFull.Content.Products> listProducts;
        private HomeworkProductsFull.Content.Products products;
        private List<Boolean> listSelect;

        public ServerDataAdapter(Context context, List<HomeworkProductsFull.Content.Products> listProducts, List<Boolean> listSelect) {
            mInflater = LayoutInflater.from(context);
            this.listProducts = listProducts;
            this.listSelect = listSelect;
        }

        @Override
        public int getCount() {
            // A null product list gives an empty list view instead of a failure.
            return listProducts == null ? 0 : listProducts.size();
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
            ViewHolder holder;
            // Rows are inflated once and then recycled; the ViewHolder stored as the tag saves
            // repeated findViewById calls.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.homework_server_item, null);
                holder = new ViewHolder();
                holder.tv_server_type = (TextView) convertView.findViewById(R.id.tv_server_type);
                holder.iv_select_server = (ImageView) convertView.findViewById(R.id.iv_select_server);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Hidden first because a recycled row may still show the checkmark from the position
            // it last displayed.
            holder.iv_select_server.setVisibility(View.GONE);
            if (listSelect.get(position)) {
                holder.iv_select_server.setVisibility(View.VISIBLE);
            }
            products = listProducts.get(position);
            // The label is the month count followed by the amount divided by 100, e.g. byMonth 3
            // gives "3 个月 / ¥" followed by that quotient.
            holder.tv_server_type.setText(products.getByMonth() + " 个月 / ¥" + (products.getAmount() / 100));

            return convertView;
        }

        class ViewHolder {
            TextView tv_server_type;
            ImageView iv_select_server;
        }
    }
    public OnButtonClickListener getOnButtonClickListener() {
        return onButtonClickListener;
    }
    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }
    /**
     * Implemented by the caller to start payment; each method receives the product that was
     * selected when the matching row was tapped.
     */
    public interface OnButtonClickListener {
        void weixinPay(HomeworkProductsFull.Content.Products products);
        void aliPay(HomeworkProductsFull.Content.Products products);
    }

}
