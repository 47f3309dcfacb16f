/*
 * Shows four pages in a vertical pager that loops without end and advances one page every 3000 ms,
 * with four corner images that mark the current page and jump to it when clicked. The adapter
 * reports Integer.MAX_VALUE items and maps each position onto the same four views by position % 4.
 * The pager starts at 400 so there is room to page backwards. One Handler-driven runnable owns the
 * timer: touching a page pauses it until the finger lifts, a corner click restarts the delay, and
 * detaching stops it.
 */
package com.kk.view.banner;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.kk.modmodo.R;

import java.util.ArrayList;

/**
 * 类描述： 控制幻灯片
 */
public class RollVerticalView extends FrameLayout implements View.OnClickListener{
    private VertivalViewPage mViewPager;
    private View view1, view2, view3, view4;
    private ArrayList<View> viewList;
    private MyAdapter mAdapter = null;
    private Handler mHandler = null;
    private AutoRollRunnable mAutoRollRunnable = null;
    private ImageView iv_corner1, iv_corner2, iv_corner3, iv_corner4;
    private Context mContext;

    public RollVerticalView(Context context) {
        this(context, null);
        this.mContext = context;
    }

    public RollVerticalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.mContext = context;
    }
    /**
     * All constructors reach this one, and the three init steps must run in this order: initData
     * needs the pager and viewList, and initListener needs the corner images.
     */
    public RollVerticalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;

        initView();
        initData();
        initListener();
    }

    private void initView() {
        // Inflating into this makes the layout a child, so the findViewById calls below search it
        // for the pager and corner images.
        View.inflate(mContext,R.layout.banner_view_work, this);
        mViewPager = (VertivalViewPage) findViewById(R.id.server_pager);

        LayoutInflater lf = LayoutInflater.from(mContext);
        // A null parent leaves these pages detached until the adapter adds them to the pager.
        view1 = lf.inflate(R.layout.view_one, null);
        view2 = lf.inflate(R.layout.view_two, null);
        view3 = lf.inflate(R.layout.view_three, null);
        view4 = lf.inflate(R.layout.view_four, null);

        iv_corner1 = (ImageView) findViewById(R.id.iv_corner1);
        iv_corner2 = (ImageView) findViewById(R.id.iv_corner2);
        iv_corner3 = (ImageView) findViewById(R.id.iv_corner3);
        iv_corner4 = (ImageView) findViewById(R.id.iv_corner4);

        viewList = new ArrayList<View>();
        viewList.add(view1);
        viewList.add(view2);
        viewList.add(view3);
        viewList.add(view4);
    }

    private void initData(){
        mAutoRollRunnable = new AutoRollRunnable();
        mHandler = new Handler();

        mAdapter = new MyAdapter();
        mViewPager.setAdapter(mAdapter);
        // 400 % 4 is 0, so the first page shown is view1; the page listener is added only after
        // this jump, so it is not told of it.
        mViewPager.setCurrentItem(400);
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        startRoll();
    }

    private void initListener(){
        iv_corner1.setOnClickListener(this);
        iv_corner2.setOnClickListener(this);
        iv_corner3.setOnClickListener(this);
        iv_corner4.setOnClickListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopRoll();
    }

    @Override
    public void onClick(View view) {
        // Rebuilding from the adapter leaves the pager at item 0. Setting it a second time, before
        // any layout, drops the pages built at item 0, so the jumps below to items 400 to 403 keep
        // room to swipe backwards without reusing views that are still attached.
        mViewPager.removeAllViews();
        mViewPager.setAdapter(mAdapter);
        mViewPager.setAdapter(mAdapter);
        // Each corner stops the timer and then jumps to 400 plus its index, whose remainder mod 4
        // picks the matching page. The stop lets start below post a fresh 3000 ms delay, since
        // start does nothing while already running.
        switch (view.getId()) {
            case R.id.iv_corner1:
                mAutoRollRunnable.stop();
                mViewPager.setCurrentItem(400);
                // The corner highlight is also set directly.
                mPageChangeListener.onPageSelected(0);
                break;
            case R.id.iv_corner2:
                mAutoRollRunnable.stop();
                mViewPager.setCurrentItem(401);
                break;
            case R.id.iv_corner3:
                mAutoRollRunnable.stop();
                mViewPager.setCurrentItem(402);
                break;
            case R.id.iv_corner4:
                mAutoRollRunnable.stop();
                mViewPager.setCurrentItem(403);
                break;
            default:
                break;
        }
        mAutoRollRunnable.start();
    }
    /**
     * Resets every corner to its unselected image; each highlight calls this first so only one
     * corner shows as selected.
     */
    protected void restView() {
        iv_corner1.setImageResource(R.drawable.uns_1);
        iv_corner2.setImageResource(R.drawable.uns_2);
        iv_corner3.setImageResource(R.drawable.uns_3);
        iv_corner4.setImageResource(R.drawable.uns_4);
    }

    public void startRoll(){
        mAutoRollRunnable.start();
    }

    public void stopRoll(){
        mAutoRollRunnable.stop();
    }

    /**
     * Start posts this after 3000 ms, run moves one page on and posts itself again, and stop
     * removes the pending post; isRunning records which state it is in.
     */
    private class AutoRollRunnable implements Runnable{
        boolean isRunning = false;
        public void start(){
            if(!isRunning){
                isRunning = true;
                // Clears any queued post so exactly one tick is pending after this call.
                mHandler.removeCallbacks(this);
                mHandler.postDelayed(this, 3000);
            }
        }
        public void stop(){
            if(isRunning){
                mHandler.removeCallbacks(this);
                isRunning = false;
            }
        }
        @Override
        public void run() {
            if(isRunning){
                // From item 400 this moves to 401, which the adapter maps to view2.
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                mHandler.postDelayed(this, 3000);
            }
        }
    }

    /**
     * Reports Integer.MAX_VALUE pages so paging does not reach an end in practice; each position
     * is served by one of the four reused views.
     */
    private class MyAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Position 402 gives 402 % 4 = 2, so view3 is returned.
            View view = viewList.get(position % viewList.size());
            // A fresh listener replaces the previous one each time a view is instantiated;
            // pressing a page pauses the timer, and lifting or cancelling restarts it.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            mAutoRollRunnable.stop();
                            break;
                        case MotionEvent.ACTION_UP:
                            mAutoRollRunnable.start();
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            mAutoRollRunnable.start();
                            break;
                        default:
                            break;
                    }
                    // Consuming ACTION_DOWN is what makes the view receive the matching UP or
                    // CANCEL, so the timer is restarted after each touch.
                    return true;
                }
            });
            ((ViewPager) container).addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }
    }



    /**
     * Only onPageSelected does work: it reduces the page to 0–3 and highlights that corner.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int page) {


            // Page 403 gives 403 % 4 = 3, so corner four is highlighted; a non-negative page
            // always falls in 0 to 3, so exactly one branch runs.
            int position = page % viewList.size();
            if (position == 0) {
                restView();
                iv_corner1.setImageResource(R.drawable.select_1);
            } else if (position == 1) {
                restView();
                iv_corner2.setImageResource(R.drawable.select_2);
            } else if (position == 2) {
                restView();
                iv_corner3.setImageResource(R.drawable.select_3);
            } else if (position == 3) {
                restView();
                iv_corner4.setImageResource(R.drawable.select_4);
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

}
