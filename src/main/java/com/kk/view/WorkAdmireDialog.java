/*
 * Shows a centered dialog for tipping: the user picks one of four fixed amounts from a grid and
 * one of two payment rows, then the choices go to a caller-supplied listener. A tap on a grid cell
 * stores its position in selectItem, maps it to payAmount in hundredths of the shown yuan figure,
 * and asks MoneyAdapter to redraw so the chosen cell is highlighted. The two payment rows set
 * payFlag and swap the indicator images. setAdmireClickListener has to be called before the
 * confirm text is tapped, because that click calls the listener directly.
 */
package com.kk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.kk.modmodo.R;

public class WorkAdmireDialog extends Dialog {

    private Context mContext;
    private GridView gv_admire_money;
    private ImageView iv_ali_select;
    private ImageView iv_we_select;
    private MoneyAdapter moneyAdapter;
    /**
     * Starts at 0, so before any tap the first cell is highlighted, which matches the default
     * payAmount of 100.
     */
    private int selectItem;
    private boolean payFlag = true;//true:wechat;false:alipay
    private int payAmount = 100;//1元

    private AdmireClickListener admireClickListener;
    private TextView tv_plan_progress;

    public WorkAdmireDialog(Context context) {
        super(context, R.style.myDialog);
        setContentView(R.layout.admire_dialog);
        mContext = context;

        gv_admire_money = (GridView) findViewById(R.id.gv_admire_money);
        iv_ali_select = (ImageView) findViewById(R.id.iv_ali_select);
        iv_we_select = (ImageView) findViewById(R.id.iv_we_select);
        Window dialogWindow = getWindow();
        dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(false);
        moneyAdapter = new MoneyAdapter(mContext);
        gv_admire_money.setAdapter(moneyAdapter);
        gv_admire_money.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem = position;
                // Positions outside 0–3 would leave payAmount unchanged, but the adapter creates
                // only four cells. Keep this mapping in step with the labels in
                // MoneyAdapter.getView: position 3 shows 10元 and sends 1000.
                switch (selectItem) {
                    case 0:
                        payAmount = 100;
                        break;
                    case 1:
                        payAmount = 200;
                        break;
                    case 2:
                        payAmount = 500;
                        break;
                    case 3:
                        payAmount = 1000;
                        break;
                }
                // Redrawing every cell is what clears the old highlight, because getView picks the
                // highlight only by comparing each position with selectItem.
                moneyAdapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.iv_admire_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_admire_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current choices as they stand. The dialog stays open afterwards and is
                // closed by iv_admire_done.
                admireClickListener.admire(payFlag, payAmount);
            }
        });
        findViewById(R.id.ll_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payFlag = true;
                // The two indicator images are swapped so that only the chosen row shows
                // admire_select. The ll_alipay handler below does the mirror image.
                iv_we_select.setImageDrawable(mContext.getResources().getDrawable(R.drawable.admire_select));
                iv_ali_select.setImageDrawable(mContext.getResources().getDrawable(R.drawable.admire_oval));
            }
        });
        findViewById(R.id.ll_alipay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payFlag = false;
                iv_ali_select.setImageDrawable(mContext.getResources().getDrawable(R.drawable.admire_select));
                iv_we_select.setImageDrawable(mContext.getResources().getDrawable(R.drawable.admire_oval));
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Left empty, so the back key does nothing. Together with setCanceledOnTouchOutside(false),
     * this means the dialog closes through iv_admire_done or through a caller.
     */
    @Override
    public void onBackPressed() {

    }

    public AdmireClickListener getAdmireClickListener() {
        return admireClickListener;
    }

    public void setAdmireClickListener(AdmireClickListener admireClickListener) {
        this.admireClickListener = admireClickListener;
    }

    public interface AdmireClickListener {
        void admire(boolean payFlag, int payAmount);
    }

    /**
     * Builds the four amount cells. Each cell's look and label depend only on its position and on
     * the enclosing dialog's selectItem.
     */
    class MoneyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public MoneyAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Fixed at four to match the four cases in getView and in the grid click handler.
            return 4;
        }

        @Override
        public Object getItem(int position) {
            // Cells carry no data object, because everything a cell shows is derived from its
            // position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
           View view = mInflater.inflate(R.layout.admire_item, null);
            TextView admire_money = (TextView) view.findViewById(R.id.admire_money);

            // The highlighted cell gets white text on the corner_admire_select background. All
            // other cells get admire_red text on corner_admire.
            if (position == selectItem) {
                admire_money.setTextColor(mContext.getResources().getColor(R.color.white));
                view.setBackground(mContext.getResources().getDrawable(R.drawable.corner_admire_select));
            } else {
                admire_money.setTextColor(mContext.getResources().getColor(R.color.admire_red));
                view.setBackground(mContext.getResources().getDrawable(R.drawable.corner_admire));
            }

            switch (position) {
                case 0:
                    admire_money.setText("1元");
                    break;
                case 1:
                    admire_money.setText("2元");
                    break;
                case 2:
                    admire_money.setText("5元");
                    break;
                case 3:
                    admire_money.setText("10元");
                    break;
            }

            return view;
        }
    }

}
