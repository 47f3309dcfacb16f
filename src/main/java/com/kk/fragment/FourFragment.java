/*
 * Reads the parent's stored values (avatar URL, nickname, phone number, uid, token) through Tools'
 * tags and sends every edit through the hosting NMainActivity. onCreateView fills the views once
 * and makes this fragment the click listener of eight views. onClick dispatches by view id and
 * reads the uid anew on each click. Edits are stored and shown at once, before any server reply.
 */
package com.kk.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.kk.chart.UpdateStudentInfoActivity;
import com.kk.modmodo.LoginActivity;
import com.kk.modmodo.MyApplication;
import com.kk.modmodo.NMainActivity;
import com.kk.modmodo.R;
import com.kk.modmodo.wifi.MyDevicesWifiActivity;
import com.kk.personal.CircularImage;
import com.kk.personal.CommonProblemActivity;
import com.kk.personal.HeadNameDialog;
import com.kk.personal.VersionFeaturesActivity;
import com.kk.utils.ToolToast;
import com.kk.utils.Tools;

/*
 * 个人中心 页: the parent's avatar and nickname, my lamps, the child's profile, common problems,
 * what's new, feedback, the version and logout. Profile and feedback go through NMainActivity's
 * commuWrapper, whose onRequestFinished answers the "UserProile" tag; the avatar is taken, cropped
 * and uploaded by NMainActivity's photo choice.
 */
public class FourFragment extends Fragment implements View.OnClickListener {
	/**
	 * The same object as mainActivity, kept as a Context for Tools, toasts and intents.
	 */
	private Context mContext;
	private NMainActivity mainActivity;
	private TextView tv_head_name;
	private EditText et_feedback;
	/**
	 * Kept in a field so the listener made in onClick can dismiss its own dialog; each nickname
	 * click replaces it with a new dialog.
	 */
	private HeadNameDialog headNameDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.four_fragment, container, false);
		// Cast without a check, so hosting this fragment in any other activity throws
		// ClassCastException here.
		mainActivity = (NMainActivity) getActivity();
		mContext = mainActivity;
		CircularImage iv_head = (CircularImage) mView.findViewById(R.id.iv_head);
		RequestOptions options = new RequestOptions().placeholder(R.drawable.head).error(R.drawable.head);
		// Loaded with the application's context; when no URL is stored or the load fails, the
		// placeholder and error options show R.drawable.head.
		Glide.with(MyApplication.getInstance()).load(Tools.getTagString(mContext, "fileurl")).apply(options).into(iv_head);
		tv_head_name = (TextView) mView.findViewById(R.id.tv_head_name);
		tv_head_name.setText(Tools.getTagString(mContext, "headName"));
		et_feedback = (EditText) mView.findViewById(R.id.et_feedback);
		// Shows this app's own versionName, e.g. "1.2" as "V1.2"; if the package lookup fails the
		// trace is printed and the layout's text stays.
		try {
			((TextView) mView.findViewById(R.id.tv_version)).setText("V" + mContext.getPackageManager()
					.getPackageInfo(mContext.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Each id must exist in four_fragment, or findViewById returns null and setOnClickListener
		// throws; onClick has one case for each of these eight.
		int[] clickIds = {R.id.iv_head, R.id.tv_head_name, R.id.tv_my_lamps, R.id.tv_four_master,
				R.id.tv_common_problem, R.id.tv_version_features, R.id.tv_feedback_send, R.id.tv_logout};
		for (int id : clickIds) {
			mView.findViewById(id).setOnClickListener(this);
		}
		return mView;
	}

	@Override
	public void onClick(View v) {
		// Read on every click, so a uid stored after this view was built is still used.
		int uid = Tools.getTagInt(mContext, "Uid");
		switch (v.getId()) {
			case R.id.iv_head:// 修改头像
				mainActivity.choosePhoto(true);
				break;
			case R.id.tv_head_name:// 修改昵称
				headNameDialog = new HeadNameDialog(mContext);
				headNameDialog.setOnButtonClickListener(new HeadNameDialog.OnButtonClickListener() {
					@Override
					public void done() {
						headNameDialog.dismiss();
					}

					@Override
					public void sure(String headName) {
						// Only an exact empty string is refused; the name is not trimmed here.
						if (headName.equals("")) {
							ToolToast.showShort(mContext, "昵称不能为空");
							return;
						}
						// The label and the stored "headName" change before the request is sent,
						// so they show the new name whatever the server answers.
						headNameDialog.dismiss();
						tv_head_name.setText(headName);
						Tools.setTagString(mContext, "headName", headName);
						mainActivity.commuWrapper.updateUserProfile("UserProile", uid, headName,
								Tools.getTagString(mContext, "phoneNum"));
					}
				});
				headNameDialog.show();
				break;
			case R.id.tv_my_lamps:// 我的台灯
				startPage(new Intent(mContext, MyDevicesWifiActivity.class));
				break;
			case R.id.tv_four_master:// 台灯小主人资料
				startPage(new Intent(mContext, UpdateStudentInfoActivity.class).putExtra("four_master", true));
				break;
			case R.id.tv_common_problem:// 常见问题
				startPage(new Intent(mContext, CommonProblemActivity.class));
				break;
			case R.id.tv_version_features:// 新版特性
				startPage(new Intent(mContext, VersionFeaturesActivity.class));
				break;
			case R.id.tv_feedback_send:// 意见反馈
				// Trimmed, so input of only spaces counts as empty and is refused.
				String feedback = et_feedback.getText().toString().trim();
				if (feedback.equals("")) {
					ToolToast.showShort(mContext, "请输入反馈内容");
				} else {
					mainActivity.commuWrapper.addFeedback("addFeedback", uid, Tools.getTagString(mContext, "phoneNum"), feedback);
					// The field is cleared and thanks shown as soon as the request is handed over,
					// without waiting for a reply.
					et_feedback.setText("");
					ToolToast.showShort(mContext, "感谢您的反馈");
				}
				break;
			case R.id.tv_logout:// 退出登录
				// The stored token goes with the logout request, which is sent before the stored
				// "type" is set to 0 and the login screen opens.
				mainActivity.commuWrapper.userLogout("userLogout", uid, Tools.getTagString(mContext, "token"));
				Tools.setTagInt(mContext, "type", 0);
				startPage(new Intent(mContext, LoginActivity.class));
				// Finishing the host ends this fragment with it, so back from the login screen
				// does not return here.
				mainActivity.finish();
				break;
			default:
				break;
		}
	}

	private void startPage(Intent intent) {
		startActivity(intent);
		// overridePendingTransition applies to the activity just started, so it has to follow
		// startActivity.
		mainActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
