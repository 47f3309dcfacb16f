/*
 * Collects a rating: a 1–5 star score, one of four tags and a trimmed text comment, and passes
 * them to a StartClickListener when the submit text is tapped. All ten tappable views share this
 * dialog's onClick. Star taps record the count and redraw the stars through selectStar. Tag taps
 * record the tag and restyle the four tag views through resetStart. Submitting is refused with a
 * toast until a star has been chosen; a tag is not required, so tag may still be null when the
 * listener runs. The listener has to be set before submit is tapped.
 */
package com.kk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.kk.modmodo.R;
import com.kk.utils.ToolToast;

public class WorkStartDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private ImageView ivStar1;
    private ImageView ivStar2;
    private ImageView ivStar3;
    private ImageView ivStar4;
    private ImageView ivStar5;
    private TextView tv_start1;
    private TextView tv_start2;
    private TextView tv_start3;
    private TextView tv_start4;
    private TextView tv_start_click;
    private EditText et_start_teacher;
    /**
     * 0 means no star has been chosen yet. After any star tap it stays between 1 and 5, and submit
     * checks for 0.
     */
    private int evaluateStarCount;
    /**
     * Holds "1" to "4" for the tag view tapped last, and stays null until one is tapped.
     */
    private String tag;
    private boolean payFlag = true;
    private int payAmount = 100;

    private StartClickListener startClickListener;

    public WorkStartDialog(Context context) {
        super(context, R.style.myDialog);
        setContentView(R.layout.start_dialog);
        mContext = context;

        Window dialogWindow = getWindow();
        dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.CENTER);
        // The layout is built in the constructor, so every view looked up below exists before
        // show() is called.
        setCanceledOnTouchOutside(false);

        ivStar1 = (ImageView) findViewById(R.id.iv_star1);
        ivStar2 = (ImageView) findViewById(R.id.iv_star2);
        ivStar3 = (ImageView) findViewById(R.id.iv_star3);
        ivStar4 = (ImageView) findViewById(R.id.iv_star4);
        ivStar5 = (ImageView) findViewById(R.id.iv_star5);
        tv_start1 = (TextView) findViewById(R.id.tv_start1);
        tv_start2 = (TextView) findViewById(R.id.tv_start2);
        tv_start3 = (TextView) findViewById(R.id.tv_start3);
        tv_start4 = (TextView) findViewById(R.id.tv_start4);
        tv_start_click = (TextView) findViewById(R.id.tv_start_click);
        et_start_teacher = (EditText) findViewById(R.id.et_start_teacher);
        // Every tappable view except the close image goes to onClick below, which tells them apart
        // by view id.
        tv_start_click.setOnClickListener(this);
        tv_start1.setOnClickListener(this);
        tv_start2.setOnClickListener(this);
        tv_start3.setOnClickListener(this);
        tv_start4.setOnClickListener(this);
        ivStar1.setOnClickListener(this);
        ivStar2.setOnClickListener(this);
        ivStar3.setOnClickListener(this);
        ivStar4.setOnClickListener(this);
        ivStar5.setOnClickListener(this);
        findViewById(R.id.iv_start_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_star1:
                // The count is stored before redrawing so that a later submit sees it. A star
                // choice can be changed but never reset to 0.
                evaluateStarCount = 1;
                selectStar(evaluateStarCount);
                break;
            case R.id.iv_star2:
                evaluateStarCount = 2;
                selectStar(evaluateStarCount);
                break;
            case R.id.iv_star3:
                evaluateStarCount = 3;
                selectStar(evaluateStarCount);
                break;
            case R.id.iv_star4:
                evaluateStarCount = 4;
                selectStar(evaluateStarCount);
                break;
            case R.id.iv_star5:
                evaluateStarCount = 5;
                selectStar(evaluateStarCount);
                break;
            case R.id.tv_start1:
                tag = "1";
                // Clearing all four tags before styling the tapped one keeps just one tag
                // highlighted. Tapping another tag replaces both the highlight and the value of
                // tag.
                resetStart();
                tv_start1.setBackground(mContext.getResources().getDrawable(R.drawable.corner_start));
                tv_start1.setTextColor(mContext.getResources().getColor(R.color.toolbar));
                break;
            case R.id.tv_start2:
                tag = "2";
                resetStart();
                tv_start2.setBackground(mContext.getResources().getDrawable(R.drawable.corner_start));
                tv_start2.setTextColor(mContext.getResources().getColor(R.color.toolbar));
                break;
            case R.id.tv_start3:
                tag = "3";
                resetStart();
                tv_start3.setBackground(mContext.getResources().getDrawable(R.drawable.corner_start));
                tv_start3.setTextColor(mContext.getResources().getColor(R.color.toolbar));
                break;
            case R.id.tv_start4:
                tag = "4";
                resetStart();
                tv_start4.setBackground(mContext.getResources().getDrawable(R.drawable.corner_start));
                tv_start4.setTextColor(mContext.getResources().getColor(R.color.toolbar));
                break;
            case R.id.tv_start_click:
                // A toast is shown and the listener is not called until a star has been chosen.
                // Text in the comment box alone is not enough.
                if (evaluateStarCount == 0) {
                    ToolToast.showShort("您还没有评星哦~");
                } else {
                    // Trimmed, so input made only of spaces reaches the listener as an empty
                    // string.
                    String comment = et_start_teacher.getText().toString().trim();
                    startClickListener.admire(evaluateStarCount, tag, comment);
                }
                break;
        }
    }

    /**
     * Puts all four tag views back to the corner_start_def background and grey text. Called before
     * a single tag is highlighted.
     */
    private void resetStart() {
        tv_start1.setBackground(mContext.getResources().getDrawable(R.drawable.corner_start_def));
        tv_start2.setBackground(mContext.getResources().getDrawable(R.drawable.corner_start_def));
        tv_start3.setBackground(mContext.getResources().getDrawable(R.drawable.corner_start_def));
        tv_start4.setBackground(mContext.getResources().getDrawable(R.drawable.corner_start_def));
        tv_start1.setTextColor(mContext.getResources().getColor(R.color._999999));
        tv_start2.setTextColor(mContext.getResources().getColor(R.color._999999));
        tv_start3.setTextColor(mContext.getResources().getColor(R.color._999999));
        tv_start4.setTextColor(mContext.getResources().getColor(R.color._999999));
    }

    /**
     * All five stars are reset first, then the switch falls through from the matching case down to
     * case 1. For example, index 3 lights stars 3, 2 and 1 while 4 and 5 stay default. An index
     * outside 1–5 leaves every star default.
     */
    public void selectStar(int index) {
        ivStar1.setImageDrawable(mContext.getResources().getDrawable(R.drawable.star_default));
        ivStar2.setImageDrawable(mContext.getResources().getDrawable(R.drawable.star_default));
        ivStar3.setImageDrawable(mContext.getResources().getDrawable(R.drawable.star_default));
        ivStar4.setImageDrawable(mContext.getResources().getDrawable(R.drawable.star_default));
        ivStar5.setImageDrawable(mContext.getResources().getDrawable(R.drawable.star_default));
        switch (index) {
            case 5:
                ivStar5.setImageDrawable(mContext.getResources().getDrawable(R.drawable.star_golden));
            case 4:
                ivStar4.setImageDrawable(mContext.getResources().getDrawable(R.drawable.star_golden));
            case 3:
                ivStar3.setImageDrawable(mContext.getResources().getDrawable(R.drawable.star_golden));
            case 2:
                ivStar2.setImageDrawable(mContext.getResources().getDrawable(R.drawable.star_golden));
            case 1:
                ivStar1.setImageDrawable(mContext.getResources().getDrawable(R.drawable.star_golden));
                break;
        }
    }

    public void setStartClickListener(StartClickListener startClickListener) {
        this.startClickListener = startClickListener;
    }

    /**
     * Receives a starCount between 1 and 5, a tag that may be null, and a trimmed comment that may
     * be empty.
     */
    public interface StartClickListener {
        void admire(int starCount, String tag, String comment);
    }
}
