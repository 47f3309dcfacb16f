/*
 * Shows the wrong-answer items of one homework order as a list and keeps each item's practice
 * state in step with the assignment details screen. onCreate reads the Orders extra, builds the
 * title and an empty DifficultyAdapter, creates uiHandler and only then sends the wrong-titles
 * request, because the request is given that handler. A 703 reply is parsed with Gson, each
 * KeyParts is copied into an ImgKeyParts in the imgKeyParts list, and practice states from the
 * intent extras are merged into the adapter's isRefactorList. onResume requests the data again
 * while Constants.isPracticeDataFlag is set, and the back and right buttons pass isRefactorList on
 * to the screen they open.
 */
package com.kk.chart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.kk.adapter.DifficultyAdapter;
import com.kk.bean.ImgKeyParts;
import com.kk.bean.KeyParts;
import com.kk.bean.Orders;
import com.kk.bean.Pages;
import com.kk.bean.WrongTitlesDetails;
import com.kk.engine.HomeworkProtocolDoc;
import com.kk.engine.MyAsyncHttpClient;
import com.kk.modmodo.R;
import com.kk.modmodo.voice.PlayVoice;
import com.kk.utils.Constants;
import com.kk.utils.ToolToast;
import com.kk.utils.Tools;
import com.kk.view.ImageLayout;
import com.kk.view.banner.DisplayUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WrongTitleDetailsActivity extends Activity implements View.OnClickListener {

	/**
	 * Holds this activity; used for resources, toasts, starting activities and by the nested
	 * adapter.
	 */
	private Context mContext;

	private ImageView iv_left_goback;
	private TextView tvTltleText;
	private RelativeLayout rl_right_image_view;
	private ImageView tv_right_image;
	private ListView lv_wrong_title;
	private DifficultyAdapter difficultyAdapter;
	private RelativeLayout rl_load_data_view;
	private Handler uiHandler;

	/**
	 * Passed to each DifficultyAdapter that is built; the handler clears and refills this same
	 * list object rather than assigning a new one.
	 */
	private ArrayList<ImgKeyParts> imgKeyParts;
	/**
	 * Stays -1 until onCreate reads the id of the Orders extra.
	 */
	private int ordersId = -1;
	private int userId;
	private Orders myHomeworkOrders;
	private String wrongTitleTime;
	/**
	 * True when the intent sets assignmentFlag; it hides the right button and makes back return to
	 * AssignmentDetailsActivity instead of WrongTitleActivity.
	 */
	private boolean assignmentFlag = false;
	/**
	 * Read again from the current intent each time a 703 reply arrives, then set back to null.
	 */
	public List<Integer> isRefactorListTemp;
	private boolean wrongTitleFlag = false;
	/**
	 * Passed unchanged to every DifficultyAdapter built here.
	 */
	private int activityType = 3;

	/**
	 * Parses the order's creation time in initView, so it is created in onCreate before initView
	 * runs.
	 */
	private SimpleDateFormat formatter1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wrong_title_details_activity);

		mContext = this;
		// The user id comes from the stored "Uid" tag and is sent with every wrong-titles request.
		userId = Tools.getTagInt(mContext, "Uid");

		// The Orders extra is required: getId is called on it with no null check.
		myHomeworkOrders = (Orders) getIntent().getSerializableExtra("Orders");
		ordersId = myHomeworkOrders.getId();
		assignmentFlag = getIntent().getBooleanExtra("assignmentFlag", false);
		formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		initView();
		initListener();
		initHandler();

		// The reply arrives on uiHandler as message 703 with the JSON, or as 104 with an error
		// text.
		HomeworkProtocolDoc.getOrderWrongTitles(MyAsyncHttpClient.getInstance(), userId, ordersId, uiHandler);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is set outside this class; the handler resets it to false after it reuses the
		// existing adapter for the reloaded data.
		if (Constants.isPracticeDataFlag) {
			HomeworkProtocolDoc.getOrderWrongTitles(MyAsyncHttpClient.getInstance(), userId, ordersId, uiHandler);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the intent means the handler's later reads of isRefactorListTemp,
		// indexPosition and rightCount see the extras of the newest intent.
		setIntent(intent);
	}

	private void initView() {
		iv_left_goback = (ImageView) findViewById(R.id.iv_left_goback);
		tvTltleText = (TextView) findViewById(io.rong.imkit.R.id.tv_title);
		tvTltleText.setVisibility(View.VISIBLE);
		// If parsing fails, wrongTitleTime stays null, the title keeps its layout text, and null
		// is what the adapter receives as the time.
		SimpleDateFormat formatter2 = new SimpleDateFormat("MM月dd日");
		// 转换时间
		try {
			Date date = formatter1.parse(myHomeworkOrders.getCreateTime());
			wrongTitleTime = formatter2.format(date);
			tvTltleText.setText(wrongTitleTime + "错题");
		} catch (ParseException e) {
			e.printStackTrace();
		}

		rl_right_image_view = (RelativeLayout) findViewById(R.id.rl_right_image_view);
		// The right button is only made visible when the screen was not opened from the assignment
		// side.
		if (!assignmentFlag) {
			rl_right_image_view.setVisibility(View.VISIBLE);
		}
		tv_right_image = (ImageView) findViewById(R.id.tv_right_image);
		tv_right_image.setImageDrawable(mContext.getResources().getDrawable(
				R.drawable.wrong_homework));
		lv_wrong_title = (ListView) findViewById(R.id.lv_wrong_title);

		rl_load_data_view = (RelativeLayout) findViewById(R.id.rl_load_data_view);

		// The adapter starts with an empty list; rows appear once the first 703 reply fills
		// imgKeyParts.
		imgKeyParts = new ArrayList<>();
		difficultyAdapter = new DifficultyAdapter(mContext, userId, wrongTitleTime, activityType, imgKeyParts);
		lv_wrong_title.setAdapter(difficultyAdapter);
		difficultyAdapter.notifyDataSetChanged();
	}

	private void initListener() {
		iv_left_goback.setOnClickListener(this);
		rl_right_image_view.setOnClickListener(this);
	}

	private void initHandler() {
		// Created on the main thread, so the no-argument Handler posts to the main looper and can
		// touch views directly.
		uiHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String jsonData;
				switch (msg.what) {
					case 703:
						jsonData = msg.getData().getString("orderWrongTitles");

						WrongTitlesDetails wrongTitles = new Gson().fromJson(jsonData, WrongTitlesDetails.class);

						// A non-zero errorCode leaves the current list and adapter untouched.
						if (wrongTitles.getErrorCode() == 0) {

							// Clearing in place keeps the list object that earlier adapters were
							// given.
							if (imgKeyParts != null && imgKeyParts.size() > 0) {
								imgKeyParts.clear();
							}

							ArrayList<KeyParts> keyPartsTemp = wrongTitles.getContent().getKeyParts();

							for (int i = 0; i < keyPartsTemp.size(); i++) {
								ImgKeyParts keyParts = new ImgKeyParts();
								KeyParts sourcePart = keyPartsTemp.get(i);
								keyParts.setId(sourcePart.getId());
								keyParts.setX0(sourcePart.getX0());
								keyParts.setY0(sourcePart.getY0());
								keyParts.setX1(sourcePart.getX1());
								keyParts.setY1(sourcePart.getY1());
								keyParts.setWidth(sourcePart.getWidth());
								keyParts.setHeight(sourcePart.getHeight());
								keyParts.setPractice(sourcePart.isPractice());
								keyParts.setUrl(sourcePart.getUrl());
								keyParts.setComment(sourcePart.getComment());
								keyParts.setAddTime(sourcePart.getAddTime());
								keyParts.setParentImgId(sourcePart.getParentImgId());
								keyParts.setHomeworkDate(sourcePart.getHomeworkDate());

								// Optional lists are copied only when present, so a missing one
								// keeps whatever ImgKeyParts starts with.
								if (sourcePart.getMarks() != null) {
									keyParts.setMarks(sourcePart.getMarks());
								}
								if (sourcePart.getKeyNotes() != null) {
									keyParts.setKeyNotes(sourcePart.getKeyNotes());
								}
								if (sourcePart.getWrongWhys() != null) {
									keyParts.setWrongWhys(sourcePart.getWrongWhys());
								}
								if (sourcePart.getLessons() != null) {
									keyParts.setLessons(sourcePart.getLessons());
								}
								if (sourcePart.getQuestions() != null) {
									keyParts.setQuestions(sourcePart.getQuestions());
								}
								if (sourcePart.getFuheRecords() != null) {
									keyParts.setFuheRecords(sourcePart.getFuheRecords());
								}

								imgKeyParts.add(keyParts);
							}

							// Returning from practice keeps the current adapter and only resets
							// the flag; any other load builds a new adapter over the refilled list
							// and attaches it.
							if (Constants.isPracticeDataFlag && difficultyAdapter != null) {
								Constants.isPracticeDataFlag = false;
							} else {
								difficultyAdapter = new DifficultyAdapter(mContext,
										userId,
										wrongTitleTime,
										activityType,
										imgKeyParts);
								lv_wrong_title.setAdapter(difficultyAdapter);
							}

							// Each entry that is not -1 overwrites the same index of the adapter's
							// isRefactorList; for example [-1, 2] changes only index 1, to 2.
							isRefactorListTemp = getIntent().getIntegerArrayListExtra("isRefactorListTemp");
							if (isRefactorListTemp != null && isRefactorListTemp.size() > 0) {
								for (int i = 0; i < isRefactorListTemp.size(); i++) {
									if (isRefactorListTemp.get(i) != -1) {
										difficultyAdapter.isRefactorList.remove(i);
										difficultyAdapter.isRefactorList.add(i, isRefactorListTemp.get(i));
									}
								}
								isRefactorListTemp.clear();
								isRefactorListTemp = null;
							}

							//重新练习返回更改练习状态
							if (Constants.isRefactorPracticeFlag) {
								Constants.isRefactorPracticeFlag = false;
								// Both extras must be present, since -1 in either skips the
								// update; the value at indexPosition is replaced by rightCount.
								int indexPosition = getIntent().getExtras().getInt("indexPosition", -1);
								int rightCount = getIntent().getIntExtra("rightCount", -1);
								if (indexPosition != -1 && rightCount != -1) {
									difficultyAdapter.isRefactorList.remove(indexPosition);
									difficultyAdapter.isRefactorList.add(indexPosition, rightCount);
								}
							}

							// Runs after both merges so the list draws the updated practice
							// states.
							difficultyAdapter.notifyDataSetChanged();
						}
						break;
					case 104:
						// Shows the error text from the reply as a short toast.
						String errorMessage = msg.getData().getString("errorMessage");
						ToolToast.showShort(errorMessage);
						break;
					default:
						break;
				}
			}
		};
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//释放播放
		PlayVoice.getInstance().release();
		Glide.get(mContext).clearMemory();
		if (uiHandler != null) {
			uiHandler.removeMessages(703);
			uiHandler.removeMessages(104);
			uiHandler.removeMessages(404);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_left_goback:// 返回
				goBack();
				break;
			case R.id.rl_right_image_view:
				// 同步作业
				Intent detailsIntent = new Intent(mContext, AssignmentDetailsActivity.class);
				detailsIntent.putExtra("Orders", myHomeworkOrders);
				detailsIntent.putExtra("wrongTitleFlag", 1);
				// The list is added only when non-empty; the cast expects isRefactorList to be an
				// ArrayList at runtime.
				if (difficultyAdapter != null && difficultyAdapter.isRefactorList.size() > 0) {
					detailsIntent.putIntegerArrayListExtra("isRefactorListTemp", (ArrayList<Integer>)
							difficultyAdapter.isRefactorList);
				}
				mContext.startActivity(detailsIntent);
				((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the key-down of Back is consumed; every other key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Back opens a new target screen and then finishes this one, instead of relying on the back
	 * stack.
	 */
	private void goBack() {
		Intent intent;
		if (assignmentFlag) {
			intent = new Intent(mContext, AssignmentDetailsActivity.class);
			// Sends the current practice states back so the assignment screen can show them.
			if (difficultyAdapter != null && difficultyAdapter.isRefactorList.size() > 0) {
				intent.putIntegerArrayListExtra("isRefactorListTemp", (ArrayList<Integer>)
						difficultyAdapter.isRefactorList);
			}
		} else {
			intent = new Intent(mContext, WrongTitleActivity.class);
		}
		startActivity(intent);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		finish();
	}

	/**
	 * List adapter over KeyParts that draws one card per wrong item with its image, knowledge
	 * points, wrong reasons and an eye toggle for the image.
	 */
	private class WrongTitleAdapterTemp extends BaseAdapter {

		private LayoutInflater mInflater;
		private String wrongTitleTime;

		private int screenWidth, screenHeight;
		private KeyParts imgKeyPart;
		private ArrayList<KeyParts> keyPartses;
		private List<Integer> isCheckEyes;
		private int orderId = 0; //没有网络请求题目返回的值  写死

		public WrongTitleAdapterTemp(Context context, String wrongTitleTime, ArrayList<KeyParts> keyPartses) {
			mInflater = LayoutInflater.from(context);
			this.wrongTitleTime = wrongTitleTime;
			screenWidth = DisplayUtil.getMobileWidth(mContext);
			screenHeight = DisplayUtil.getMobileHeight(mContext);
			this.keyPartses = keyPartses;

			// One entry per item, all starting at 1; a tap flips an entry between 1 (eyes on) and
			// 2 (eyes off).
			isCheckEyes = new ArrayList<Integer>();
			for (int i = 0; i < keyPartses.size(); i++) {
				isCheckEyes.add(1);
			}
		}

		@Override
		public int getCount() {
			return keyPartses == null ? 0 : keyPartses.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the KeyParts at that position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			final ViewHolder holder;
			if (convertView == null) {

				convertView = mInflater.inflate(R.layout.homework_wrong_title_item, null);
				holder = new ViewHolder();
				holder.tv_index_topic = (TextView) convertView.findViewById(R.id.tv_index_topic);
				holder.tv_knowledge_point = (TextView) convertView.findViewById(R.id.tv_knowledge_point);
				holder.tv_knowledge_point1 = (TextView) convertView.findViewById(R.id.tv_knowledge_point1);
				holder.tv_wrong_point = (TextView) convertView.findViewById(R.id.tv_wrong_point);
				holder.tv_wrong_point1 = (TextView) convertView.findViewById(R.id.tv_wrong_point1);
				holder.iv_knowledge_details = (ImageLayout) convertView.findViewById(R.id.iv_knowledge_details);
				holder.rl_check_esye = (RelativeLayout) convertView.findViewById(R.id.rl_check_esye);
				holder.iv_check_eyes = (ImageView) convertView.findViewById(R.id.iv_check_eyes);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// This field is overwritten for every row drawn, so the click listener below reads its
			// item again by position.
			imgKeyPart = keyPartses.get(position);

			holder.tv_index_topic.setText("第 " + (position + 1) + " 题");

			try {
				// Any exception while setting up the image is printed and the rest of the row is
				// still filled in.
				holder.iv_knowledge_details.wrongTitleFlag = 2;
				holder.iv_knowledge_details.wrongTitleTime = wrongTitleTime;
				//将标注、复核记录、用户ID和作业ID传给图片上点击的知识点
				holder.iv_knowledge_details.setPoints(imgKeyPart.getMarks(),
						imgKeyPart.getFuheRecords(),
						userId, orderId);
				// Scales the page to the screen width and keeps its aspect ratio: screen 1080,
				// width 540, height 300 gives 1080 / 540 * 300 = 600.
				int imageHeight = (int) ((float) screenWidth / imgKeyPart.getWidth() * imgKeyPart.getHeight());
				holder.iv_knowledge_details.setImgBg(screenWidth, imageHeight,
						imgKeyPart.getUrl(), isCheckEyes.get(position));
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Joins the names with "、" and no separator after the last, so names A and B give "#
			// A、B"; an empty list leaves just "# ".
			StringBuffer sb = new StringBuffer();
			//填充内容,动态替换
			sb.append("# ");
			for (int i = 0; i < imgKeyPart.getKeyNotes().size(); i++) {
				if (i == imgKeyPart.getKeyNotes().size() - 1) {
					sb.append(imgKeyPart.getKeyNotes().get(i).getName());
				} else {
					sb.append(imgKeyPart.getKeyNotes().get(i).getName() + "、");
				}
			}
			holder.tv_knowledge_point1.setText(sb.toString());

			StringBuffer sbWrong = new StringBuffer();
			//填充内容,动态替换
			sbWrong.append("# ");
			for (int i = 0; i < imgKeyPart.getWrongWhys().size(); i++) {
				if (i == imgKeyPart.getWrongWhys().size() - 1) {
					sbWrong.append(imgKeyPart.getWrongWhys().get(i).getWhy());
				} else {
					sbWrong.append(imgKeyPart.getWrongWhys().get(i).getWhy() + "、");
				}
			}
			holder.tv_wrong_point1.setText(sbWrong.toString());

			holder.iv_knowledge_details.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Pages homeworkPages = new Pages();
					// Reads the item again by position so the tap uses this row's data rather than
					// the last row drawn.
					KeyParts imgKeyPart = keyPartses.get(position);

					homeworkPages.setId(imgKeyPart.getId());
					homeworkPages.setWidth(imgKeyPart.getWidth());
					homeworkPages.setHeight(imgKeyPart.getHeight());
					homeworkPages.setUrl(imgKeyPart.getUrl());
					homeworkPages.setMarks(imgKeyPart.getMarks());
					homeworkPages.setAddTime(imgKeyPart.getAddTime());
					homeworkPages.setFuheRecords(imgKeyPart.getFuheRecords());

					Intent intentFull = new Intent(mContext,
							AssignmentDetailsFullActivity.class);
					intentFull.putExtra("homeworkPage", homeworkPages);
					//传输一个OrderId值
					intentFull.putExtra("orderId", 0);
					intentFull.putExtra("wrongTitleTime", wrongTitleTime);
					// The flag is set before the full-screen activity starts so it is already true
					// when that screen reads it.
					Constants.wrongTitleFlag = true;
					mContext.startActivity(intentFull);
					((Activity) mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				}
			});

			// isCheckEyes is sized at construction; a row beyond it shows the default (on).
			boolean eyesOn = position >= isCheckEyes.size() || isCheckEyes.get(position) == 1;
			holder.iv_check_eyes.setImageDrawable(mContext.getResources().getDrawable(eyesOn ? R.drawable.eyes_on_gray : R.drawable.eyes_off_gray));
			holder.rl_check_esye.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int indexEyes;
					// Flips this row's entry, replaces it at the same index and redraws the list
					// so the image follows the new state.
					if (isCheckEyes.get(position) == 1) {
						indexEyes = 2;
						holder.iv_check_eyes.setImageDrawable(mContext.getResources().getDrawable(R.drawable.eyes_off_gray));
					} else {
						indexEyes = 1;
						holder.iv_check_eyes.setImageDrawable(mContext.getResources().getDrawable(R.drawable.eyes_on_gray));
					}
					isCheckEyes.remove(position);
					isCheckEyes.add(position, indexEyes);

					notifyDataSetChanged();
				}
			});

			return convertView;
		}

		/**
		 * Caches the row's views in the tag of a recycled convertView, so findViewById runs only
		 * when a row is first inflated.
		 */
		class ViewHolder {
			TextView tv_index_topic;
			TextView tv_topic_prompt;
			TextView tv_knowledge_point;
			TextView tv_knowledge_point1;
			TextView tv_wrong_point;
			TextView tv_wrong_point1;
			ImageLayout iv_knowledge_details;
			RelativeLayout rl_check_esye;
			ImageView iv_check_eyes;
		}
	}

}
