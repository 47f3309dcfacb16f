/*
 * A bottom-sheet dialog for picking a start hour and an end hour up to three hours later. The
 * start wheel lists every hour from 00:00 to 23:00. Each start selection rebuilds the shared end
 * list in place and reloads the end wheel, so the wheels and date_hour1 have to stay in step. On
 * confirm, the two chosen labels go to the registered listener, which has to be set before the
 * confirm button is tapped.
 */
package com.kk.plan;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.itheima.wheelpicker.WheelPicker;
import com.kk.modmodo.R;
import com.kk.utils.ToolToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置规划/调整时间
 */
public class ChooseTimeDialog extends Dialog implements View.OnClickListener {


    private WheelPicker wheelPicker_hour; //开始时间
    private WheelPicker wheelPicker_minute;  //结束时间
    private OnButtonClickListener onButtonClickListener;
    /**
     * date_hour mirrors arrayHour, so a list position equals the hour. date_hour1 holds the end
     * choices for the current start and is refilled on every start selection.
     */
    private List date_hour = new ArrayList<>();
    private List date_hour1 = new ArrayList<>();
    private Context mContext;
    private Object arrayHour[] = {"00:00", "01:00", "02:00", "03:00", "04:00", "05:00", "06:00", "07:00", "08:00", "09:00", "10:00",
            "11:00", "12:00", "13:00", "14:00", "15:00", "16:00", "17:00", "18:00", "19:00", "20:00", "21:00", "22:00", "23:00"};
    /**
     * The initial end choices are the three hours after 00:00, the first start entry.
     */
    private Object arrayHour1[] = {"01:00", "02:00", "03:00"};

    public ChooseTimeDialog(Context context) {
        super(context, R.style.myDialog);
        mContext = context;
        setContentView(R.layout.choose_time_dialog);
        Window dialogWindow = getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.tv_date_cancel).setOnClickListener(this);
        findViewById(R.id.tv_date_sure).setOnClickListener(this);
        wheelPicker_hour = (WheelPicker) findViewById(R.id.wheelPicker_hour);
        wheelPicker_minute = (WheelPicker) findViewById(R.id.wheelPicker_minute);
        initData();
    }

    private void initData() {
        for (int i = 0; i < arrayHour.length; i++) {
            date_hour.add(arrayHour[i]);
        }

        for (int i = 0; i < arrayHour1.length; i++) {
            date_hour1.add(arrayHour1[i]);
        }

        wheelPicker_hour.setData(date_hour);
        wheelPicker_minute.setData(date_hour1);
        wheelPicker_hour.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // Because the list is cleared first, a start of 23:00 leaves the end wheel empty,
                // since no later hour exists on the same day.
                date_hour1.clear();
                if (position == 21) {
                    date_hour1.add(0, "22:00");
                    date_hour1.add(1, "23:00");
                } else if (position == 22) {
                    date_hour1.add(0, "23:00");
                } else if (position == 23) {
                    ToolToast.showShort("开始时间不能为23:00");
                } else {
                    // 结束时间为开始时间之后的至多三个小时
                    int j = position;
                    for (int i = 0; i < 3; i++) {
                        date_hour1.add(i, date_hour.get(++j));
                        if (j == 23) {
                            break;
                        }
                    }
                }
                wheelPicker_minute.setData(date_hour1);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_date_cancel:
                this.dismiss();
                break;
            case R.id.tv_date_sure:
                // The end position indexes date_hour1 as it was last rebuilt for the selected
                // start.
                int positionStart = wheelPicker_hour.getCurrentItemPosition();
                int positionEnd = wheelPicker_minute.getCurrentItemPosition();
                String start = (String) date_hour.get(positionStart);
                // Checking the start first avoids reading the end list while it is empty, which is
                // its state after 23:00 is picked. The dialog stays open either way, because
                // confirm never dismisses it.
                if (!start.equals("23:00")) {
                    String end = (String) date_hour1.get(positionEnd);
                    onButtonClickListener.sure(start, end);
                } else {
                    ToolToast.showShort("开始时间不能为23:00");
                }

                break;
            default:
                break;
        }
    }

    public OnButtonClickListener getOnButtonClickListener() {
        return onButtonClickListener;
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }


    public interface OnButtonClickListener {
        /**
         * 确定按钮点击
         */
        public abstract void sure(String start, String end);
    }

}
