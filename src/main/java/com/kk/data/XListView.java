/*
 * Extends ListView with a pull-to-refresh header and a load-more footer. Both start hidden by
 * negative padding equal to their measured height. While the first row is visible, a downward drag
 * moves the header's top padding and switches between the pull and release states. Releasing in
 * the release state enters refreshing and calls pull_down_refresh. Reaching the last row shows the
 * footer and calls loadMore. The caller must call hideHeadView or hideFootView when its work is
 * done, because until then no new refresh or load can start.
 */
package com.kk.data;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kk.modmodo.R;

public class XListView extends ListView implements AbsListView.OnScrollListener 
{
	private View headView;
	private ImageView imageView;
	private TextView descrption;
	private ProgressBar progressbar;
	private int headHeigh;
	private RotateAnimation up;
	private RotateAnimation down;
	private TextView descrption_foot;
	private View footView;
	private int footHeigh;
	/**
	 * Stays -1 until the first onScroll, so drags are ignored until then.
	 */
	private int mFirstVisibleItem = -1;
	private final int PULL_DOWN_REFRESH = 0;// 下拉刷新
	private final int RELESH_REFRESH = 1;// 释放刷新
	private final int REFRESHING = 2;// 刷新中
	private int currentState = PULL_DOWN_REFRESH;// 当前状态
	private int downY;
	/**
	 * Blocks repeated loadMore calls until hideFootView clears it.
	 */
	private boolean isLoadMoer = false;
	
	public XListView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		initHeadView();
		initFootView();
		initAnmation();
		/**
		 * 监听是否滑动到底部 如果可见最后条目的索引大于等于 总条目个数 减1 那么滑动到底部
		 */
		setOnScrollListener(this);
	}
	/**
	 * 初始化脚标
	 */
	private void initFootView() 
	{
		footView = View.inflate(getContext(), R.layout.footview, null);
		descrption_foot = (TextView) footView.findViewById(R.id.tv_descrption_foot);
		
		// Measuring with zero (UNSPECIFIED) specs gives the natural height before layout. A bottom
		// padding of minus that height collapses the footer.
		footView.measure(0, 0);
		footHeigh = footView.getMeasuredHeight();
		footView.setPadding(0, 0, 0, -footHeigh);
		addFooterView(footView);
	}
	/**
	 * 初始化头部
	 */
	private void initHeadView() 
	{

		headView = View.inflate(getContext(), R.layout.headview, null);
		
		descrption = (TextView) headView.findViewById(R.id.tv_descrption);
		progressbar = (ProgressBar) headView.findViewById(R.id.progressbar);
		headView.measure(0, 0);
		headHeigh = headView.getMeasuredHeight();
		// A top padding of minus the measured height hides the header above the list.
		headView.setPadding(0, -headHeigh, 0, 0);
		addHeaderView(headView);

	}
	/**
	 * 初始化动画
	 */
	private void initAnmation() 
	{
		// up turns 0 to -180 degrees around the centre, and down continues from -180 to -360;
		// fillAfter keeps the final angle.
		up = new RotateAnimation(0f, -180f, RotateAnimation.RELATIVE_TO_SELF,
				0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		up.setDuration(500);
		up.setFillAfter(true);

		down = new RotateAnimation(-180f, -360f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		down.setDuration(500);
		down.setFillAfter(true);
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) 
	{
		boolean b = true;
		switch (ev.getAction()) 
		{
		case MotionEvent.ACTION_DOWN:// 按下
			downY = (int) ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:// 滑动
			/**
			 * 如果是刷新中的状态 直接交给 super.onTouchEvent(ev) 处理
			 */
			if (currentState == REFRESHING) 
			{
				break;
			}
			int moveY = (int) ev.getY();
			int diff = moveY - downY;
			/**
			 * ListView 第一条可见 且 手指在向下滑动 才会生效
			 */
			if (mFirstVisibleItem != 0 || diff <= 0) 
			{
				break;
			}
			// With a 120 px header, a 50 px drag gives -70, so the header is still partly hidden.
			// A 150 px drag gives 30, so the header is fully shown and the state switches to
			// release.
			int paddingTop = diff - headHeigh;
			// 判断是该切换为下拉刷新还是释放刷新
			if (paddingTop > 0 && currentState == PULL_DOWN_REFRESH) 
			{
				// 切换为释放刷新
				currentState = RELESH_REFRESH;
				// 改变界面
				switchCurrentState();
			} 
			else if (paddingTop < 0 && currentState == RELESH_REFRESH) 
			{
				// 切换为下拉刷新
				currentState = PULL_DOWN_REFRESH;
				// 改变界面
				switchCurrentState();
			}
			// Returning without calling super stops the list from scrolling while the header is
			// being dragged.
			headView.setPadding(0, paddingTop, 0, 0);
			b = true;
			return b;
			
		case MotionEvent.ACTION_UP:// 抬起
			// This must be computed before the state change below, which resets the padding.
			boolean pulled = currentState != REFRESHING && headView.getPaddingTop() > -headHeigh;
			// 判断如果是否是释放刷新 如果是 切换为刷新中 如果是 下拉刷新直接隐藏
			if (currentState == RELESH_REFRESH) 
			{  
				//第一下拉，然后释放的时候  
				currentState = REFRESHING;// 切换为刷新中
				// Zero padding shows the header at its natural height for as long as the refresh
				// runs.
				headView.setPadding(0, 0, 0, 0);// 默认显示
				switchCurrentState();
				if (listener != null) 
				{
					listener.pull_down_refresh();// 下拉头刷新了
				}
			} 
			else if (currentState == PULL_DOWN_REFRESH) 
			{
				headView.setPadding(0, -headHeigh, 0, 0);// 隐藏
			}
			if (pulled)
			{
				// The header drag consumed the moves, so the list must not treat this as a tap.
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
			default:
			break;
		}
		b = super.onTouchEvent(ev);
		return b;
	}
	/**
	 * 切换当前状态
	 */
	private void switchCurrentState() 
	{
		// Both pull states show the same text. Only REFRESHING shows the progress bar, which is
		// hidden again by hideHeadView.
		switch (currentState) 
		{
		case PULL_DOWN_REFRESH:// 下拉刷新
			descrption.setText("亲其师，信其道");
			
			break;
		case RELESH_REFRESH:// 释放刷新
			descrption.setText("亲其师，信其道");
			
			break;
		case REFRESHING:// 刷新中
			descrption.setText("问号是打开任何科学大门的钥匙");
			progressbar.setVisibility(VISIBLE);
			break;
		default:
			break;
		}
		
	}
	/**
	 * 滑动到最后一条时加载更多
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) 
	{
		// 1,判断是否是状态改变
		if ((scrollState == SCROLL_STATE_FLING || scrollState == SCROLL_STATE_IDLE)
		// 2,判断是否已经显示到最后一条数据
				&& getLastVisiblePosition() == getCount() - 1 && !isLoadMoer) 
		{
			// This runs on fling or idle when the last visible position is getCount() - 1, a count
			// that includes the header and footer rows.
			isLoadMoer = true;
			// 执行加载更多
			footView.setPadding(0, 0, 0, 0);// 显示
			// 回调
			if (listener != null) 
			{
				listener.loadMore();
			}
			// Jumps to the footer row so that the newly shown footer is on screen.
			setSelection(getCount() - 1);// 跳转到最后一条
		}
	}
	/**
	 * firstVisibleItem 第一条显示出来的索引
	 * visibleItemCount 当前屏幕能够显示的条目的个数
	 * totalItemCount ListView条目的总数
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) 
	{
		// Only the first visible index is kept; onTouchEvent uses it to allow a pull only at the
		// top.
		mFirstVisibleItem = firstVisibleItem;
	}
	/**
	 * May be null; both callbacks check it.
	 */
	private XListViewStateChangerListener listener;
	public void setXListViewStateChangerListener(XListViewStateChangerListener listener) 
	{
		this.listener = listener;
	}
	/**
	 * 下拉头刷新结束后，需要手动调用隐藏
	 */
	public void hideHeadView() 
	{
		// Resetting to the pull state lets the next drag work again.
		currentState = PULL_DOWN_REFRESH;
		headView.setPadding(0, -headHeigh, 0, 0);// 隐藏
		progressbar.setVisibility(INVISIBLE);
	}
	
	/**
	 * 脚视图刷新结束之后，需要手动调用隐藏方法
	 */
	public void hideFootView()
	{
		// Clearing the flag lets the next scroll to the bottom call loadMore again.
		isLoadMoer = false;
		footView.setPadding(0, 0, 0, -footHeigh);
	}
}
