/*
 * Holds the inflated footer layout and drives its states for XListView: setState swaps the
 * progress bar and the hint text, while the bottom margin of the content view stands for how far
 * the footer has been pulled up. XListView reads that margin while the finger moves, adds each
 * pull step to it, and sets it back to 0 on release.
 */
package com.views.swipe.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kk.xlistviewlibrary.R;

/**
 * The load-more footer of XListView. Pulling up lifts its content by a bottom margin.
 */
public class XListViewFooter extends LinearLayout {

    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_LOADING = 2;

    private View mContentView;
    private View mProgressBar;
    private TextView mHintView;

    public XListViewFooter(Context context) {
        super(context);
        addView(LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null),
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mContentView = findViewById(R.id.xlistview_footer_content);
        mProgressBar = findViewById(R.id.xlistview_footer_progressbar);
        mHintView = (TextView) findViewById(R.id.xlistview_footer_hint_textview);
    }

    /**
     * While loading the hint keeps whatever text the list's owner set.
     */
    public void setState(int state) {
        // Any state other than STATE_LOADING hides the progress bar with GONE, so it takes no room
        // in the row.
        mProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        if (state == STATE_READY) {
            mHintView.setText(R.string.xlistview_footer_hint_ready);
        } else if (state == STATE_NORMAL) {
            mHintView.setText(R.string.xlistview_footer_hint_normal);
        }
    }

    public void setHintText(String text) {
        mHintView.setText(text);
    }

    public void setBottomMargin(int height) {
        // Negative values clamp to 0, so moving the finger back down past the start leaves the
        // footer at rest: a margin of 20 plus a step of -35 gives 0, not -15.
        if (height < 0) height = 0;
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        lp.bottomMargin = height;
        mContentView.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        return ((LayoutParams) mContentView.getLayoutParams()).bottomMargin;
    }

    public void show() {
        mContentView.setVisibility(View.VISIBLE);
    }

    /**
     * Only the content is hidden; the footer row itself stays in the list, so XListView's
     * getCount() - 1 check still counts it as the last position.
     */
    public void hide() {
        mContentView.setVisibility(View.GONE);
    }
}
