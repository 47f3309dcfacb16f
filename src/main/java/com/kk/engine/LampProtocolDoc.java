/*
 * Each method builds a Constants URL with ids in the path, sends one asynchronous request and
 * delivers the reply to the caller's Handler under its own what code. Three calls change the
 * default failure codes: login, light control and the unconfigured-lamp fetch. getShareImage alone
 * has a binary reply: it decodes the body into a Bitmap and sends that through sendShareImage.
 * addLampFoundFailRecord takes no Handler and only logs. No state is kept between calls.
 */
package com.kk.engine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.kk.utils.Constants;
import com.kk.utils.Logger;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * Static wrappers around the lamp and account endpoints. Results reach the caller only through the
 * given Handler (see ProtocolReply): the raw reply text under the what code and Bundle key the
 * caller's handleMessage reads, 104 or 404 on failure unless a method says otherwise.
 */
public class LampProtocolDoc {

	/** 密码登录; failures come as 104, the only failure case of LoginActivity, server's text in errorText. */
	public static void loginWithPassword(AsyncHttpClient client, String phoneNum, String passWord,
			final Handler uiHandler) {
		// Phone number and password are sent as form fields in the POST body, not in the URL.
		RequestParams params = new RequestParams();
		params.put("phoneNum", phoneNum);
		params.put("pwd", passWord);
		// Both failure cases arrive under 104, while a success comes under 504, the same code
		// HomeworkProtocolDoc uses for homework by subject.
		client.post(Constants.LOGIN_WITH_PASSWORD, params, new ProtocolReply(uiHandler, 504, "loginWithPassword").failing(104, 104));
	}

	/** 检测登录后是否需要设置密码 */
	public static void checkIfNeedSetPwd(AsyncHttpClient client, int uid, final Handler uiHandler) {
		client.get(Constants.CHECK_IF_NEED_SETPWD + uid, new ProtocolReply(uiHandler, 505, "checkIfNeedSetPwd"));
	}

	/** 校验手机号是否已注册 */
	public static void checkExistence(AsyncHttpClient client, String phoneNum, final Handler uiHandler) {
		// The phone number is appended to the path as given, with no encoding here.
		client.get(Constants.CHECK_EXISTENCE + phoneNum, new ProtocolReply(uiHandler, 506, "checkExistence"));
	}

	/** 忘记密码：凭短信验证码重置密码 */
	public static void forgetPwd(AsyncHttpClient client, String phoneNum, String verifyCode, String passWord,
			final Handler uiHandler) {
		RequestParams params = new RequestParams();
		params.put("verifyCode", verifyCode);
		params.put("pwd", passWord);
		// forgetPwd and forgetPwdTokenVersion share the FORGET_PWD base: here a phone number goes
		// before /pwd, while forgetPwdTokenVersion puts a uid before /pwd/token.
		client.post(Constants.FORGET_PWD + phoneNum + "/pwd", params, new ProtocolReply(uiHandler, 507, "forgetPwd"));
	}

	/** 登录后设置密码，凭登录 token */
	public static void forgetPwdTokenVersion(AsyncHttpClient client, int uid, String token, String passWord,
			final Handler uiHandler) {
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("pwd", passWord);
		client.post(Constants.FORGET_PWD + uid + "/pwd/token", params,
				new ProtocolReply(uiHandler, 508, "forgetPwdTokenVersion"));
	}

	/** 获取用户绑定的台灯 */
	public static void getUserLampsFull(AsyncHttpClient client, int uid, final Handler uiHandler) {
		// getLocalLamps covers the LAN lookup instead and answers under what 100, key content.
		client.get(Constants.GET_USER_LAMPS_FULL + uid, new ProtocolReply(uiHandler, 301, "LocalLamps"));
	}

	/**
	 * 获取未配置宝贝的台灯; failures come as 302 too, with an errorCode other than 0, the message as
	 * errorMsg and an empty lamp list: the sign-in screens' 302 cases go on to the main screen,
	 * LampsUnconfiguredBabyInfoActivity's shows the message.
	 */
	public static void getUnConfigedLampsFull(AsyncHttpClient client, int userID, final Handler uiHandler) {
		// The body handed to failingAsReply holds only an empty lamps array.
		client.get(Constants.UN_CONFIGED_LAMPS_FULL + userID, new ProtocolReply(uiHandler, 302, "unConfigedLamps")
				.failingAsReply("{\"lamps\":[]}"));
	}

	/** 获取台灯详细信息 */
	public static void getUserLampDetalisInfo(AsyncHttpClient client, int userId, int lampId, final Handler uiHandler) {
		// Both lamp-info calls put their reply under the key LampInfo; only the what code, 305
		// here or 306 below, tells which request it answers.
		client.get(Constants.GETUSERLAMPDEATILSINFO + userId + "/" + lampId, new ProtocolReply(uiHandler, 305, "LampInfo"));
	}

	/** 获取台灯信息 */
	public static void getUserLampInfo(AsyncHttpClient client, int userID, int lampId, final Handler uiHandler) {
		client.get(Constants.GETUSERLAMPINFO + userID + "/" + lampId, new ProtocolReply(uiHandler, 306, "LampInfo"));
	}

	/** 获取台灯实时数据 */
	public static void getUserLampInstantData(AsyncHttpClient client, int userId, int lampId, final Handler uiHandler) {
		client.get(Constants.GETUSERLAMPINSTANTDATA + userId + "/" + lampId,
				new ProtocolReply(uiHandler, 295, "lampInstantData"));
	}

	/** 控制台灯亮度；失败为 2974（errorMessage），调用方据此恢复原亮度 */
	public static void controlLight(AsyncHttpClient client, int userID, int lampId, int lightness,
			final Handler uiHandler) {
		RequestParams params = new RequestParams();
		params.put("lightness", lightness);
		// A PUT carrying the single lightness value; nothing here limits it to a range.
		client.put(Constants.CONTROL_LIGHT + userID + "/" + lampId, params,
				new ProtocolReply(uiHandler, 297, "controlLight").failing(2974, 2974));
	}

	/** 更新推送 channelId */
	public static void updateChannelIdFull(AsyncHttpClient client, int userId, String channelId, String appId,
			final Handler uiHandler) {
		RequestParams params = new RequestParams();
		params.put("channelId", channelId);
		params.put("appId", appId);
		// channelId and appId are always posted together, and neither is checked for null or
		// empty.
		client.post(Constants.UPDATECHANNELIDFULL + userId, params, new ProtocolReply(uiHandler, 290, "updateChannelIdFull"));
	}

	/** 获取某天（yyyyMMdd）的台灯报告 */
	public static void getUserLampReportResult(AsyncHttpClient client, int userId, int lampId, String date,
			final Handler uiHandler) {
		// date is added as the last path segment without any check on its format.
		client.get(Constants.USER_LAMP_REPORT + userId + "/" + lampId + "/" + date,
				new ProtocolReply(uiHandler, 289, "getUserLampReportResult"));
	}

	/** 获取有台灯使用数据的日期 */
	public static void getUserLampDataDays(AsyncHttpClient client, int userId, int lampId, final Handler uiHandler) {
		client.get(Constants.USER_LAMP_DATA_DAYS + userId + "/" + lampId,
				new ProtocolReply(uiHandler, 288, "getUserLampDataDays"));
	}

	/**
	 * 生成分享图片. The reply is the image: 287 carries isSuccess and the decoded Bitmap under
	 * "bitmap"; a failure, or a body that is no image, is 287 with isSuccess false.
	 */
	public static void getShareImage(AsyncHttpClient client, int babyId, String babyAvatar, String babyNickname,
			int uid, String avatarFileUrl, String userHeadName, int lampRecordId, int lampColor, String lampName,
			String displayDate, int babyGender, int totalStudySecs, int score, float goodPosPercent, int goodPosMins,
			int leanBackMins, int leanForwardMins, int leanSevereMins, float beyondScoreRate,
			float beyondStudyMinsRate, float beyondGoodPosRate, int shareKind, final Handler uiHandler) {
		// Everything goes out as query parameters of a GET, so names and avatar URLs all end up in
		// the request URL.
		RequestParams params = new RequestParams();
		params.put("babyId", babyId);
		params.put("babyAvatar", babyAvatar);
		params.put("babyNickname", babyNickname);
		params.put("uid", uid);
		params.put("avatarFileUrl", avatarFileUrl);
		params.put("userHeadName", userHeadName);
		params.put("lampRecordId", lampRecordId);
		params.put("lampColor", lampColor);
		params.put("lampName", lampName);
		params.put("displayDate", displayDate);
		params.put("babyGender", babyGender);
		params.put("totalStudySecs", totalStudySecs);
		params.put("score", score);
		// Float values are added as their decimal text; for example, 0.5f becomes "0.5".
		params.put("goodPosPercent", "" + goodPosPercent);
		params.put("goodPosMins", goodPosMins);
		params.put("leanBackMins", leanBackMins);
		params.put("leanForwardMins", leanForwardMins);
		params.put("leanSevereMins", leanSevereMins);
		params.put("beyondScoreRate", "" + beyondScoreRate);
		params.put("beyondStudyMinsRate", "" + beyondStudyMinsRate);
		params.put("beyondGoodPosRate", "" + beyondGoodPosRate);
		params.put("shareKind", shareKind);
		Logger.info("生成分享图片：  " + Constants.SHARE_IMAGE + params);
		client.get(Constants.SHARE_IMAGE, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// decodeByteArray returns null for bytes that are not an image, including an empty
				// body, so such replies also end as isSuccess false.
				sendShareImage(uiHandler, responseBody == null ? null
						: BitmapFactory.decodeByteArray(responseBody, 0, responseBody.length));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// The message is only concatenated, so a null message is logged as "null".
				Logger.error(statusCode + "      error      " + error.getMessage());
				sendShareImage(uiHandler, null);
			}
		});
	}

	/**
	 * Builds a fresh Message and Bundle each time. A null Bitmap is stored as null next to
	 * isSuccess false, so receivers must check isSuccess before using "bitmap".
	 */
	private static void sendShareImage(Handler uiHandler, Bitmap bitmap) {
		Message msg = new Message();
		msg.what = 287;
		Bundle bundle = new Bundle();
		bundle.putBoolean("isSuccess", bitmap != null);
		bundle.putParcelable("bitmap", bitmap);
		msg.setData(bundle);
		uiHandler.sendMessage(msg);
	}

	/** 按局域网内台灯的应答（已 URL 编码，逗号分隔）获取这些台灯的信息 */
	public static void getLocalLamps(AsyncHttpClient client, String replyMsg, final Handler uiHandler) {
		// replyMsg is appended after ?replyMsg= as it is; this method does no encoding of its own.
		client.get(Constants.GETLOCALLAMPS + "?replyMsg=" + replyMsg, new ProtocolReply(uiHandler, 100, "content"));
	}

	/** 记录一次没有找到台灯的搜索；结果只记日志 */
	public static void addLampFoundFailRecord(AsyncHttpClient client, int userID) {
		// No field of its own; STUDENG_DATA_SHARE_RECORD is the base of the user's lamp records ("user/lamp/").
		ProtocolReply.postLogged(client, Constants.STUDENG_DATA_SHARE_RECORD + userID + "/found/fail", "记录未找到台灯");
	}

	/** 绑定用户与台灯 */
	public static void bindUserLampFull(AsyncHttpClient client, int userID, int lampId, final Handler uiHandler) {
		// A POST with no parameters: the user and lamp ids travel in the path.
		client.post(Constants.BINGD_USER_LAMP + userID + "/" + lampId, new ProtocolReply(uiHandler, 303, "bindUserLamp"));
	}

	/** 获取用户台灯二维码 */
	public static void getUserLampQr(AsyncHttpClient client, int uid, int lampId, final Handler uiHandler) {
		client.get(Constants.GETUSERLAMPQR + uid + "/" + lampId, new ProtocolReply(uiHandler, 300, "LampQr"));
	}

	/** 修改台灯颜色 */
	public static void changeLampColor(AsyncHttpClient client, int uid, int lampId, int lampColor,
			final Handler uiHandler) {
		RequestParams params = new RequestParams();
		params.put("lampColor", lampColor);
		// lampColor is sent as an integer form field in the PUT.
		client.put(Constants.CHANGE_LAMP_COLOR + uid + "/" + lampId, params, new ProtocolReply(uiHandler, 230, "changeLampColor"));
	}

	/** 台灯深度智能升级 */
	public static void makeLampUpdate(AsyncHttpClient client, int uid, int lampId, final Handler uiHandler) {
		// Like bindUserLampFull, this request carries only the ids in its path.
		client.post(Constants.MAKELAMPUPDATE + uid + "/" + lampId, new ProtocolReply(uiHandler, 298, "makeLampUpdate"));
	}

	/** 获取台灯配置（坐姿角度灵敏度 level，提醒时间 alertTime1、alertTime2） */
	public static void getLampConfig(AsyncHttpClient client, int userID, int lampId, final Handler uiHandler) {
		// The GET here and the PUT in controlLampConfig use the same /config path; only the HTTP
		// method tells reading from changing.
		client.get(Constants.CONTROL_LAMP_CONFIG + userID + "/" + lampId + "/config",
				new ProtocolReply(uiHandler, 503, "lampConfig"));
	}

	/** 修改台灯配置，三项一起发送（CONTROL_LAMP_CONFIG：角度只是其中一项） */
	public static void controlLampConfig(AsyncHttpClient client, int userID, int lampId, int angleIndex,
			int lampAlert1, int lampAlert2, final Handler uiHandler) {
		RequestParams params = new RequestParams();
		// angleIndex goes out under the name level, and the alert times are sent as given, with no
		// conversion here.
		params.put("level", angleIndex);
		params.put("alertTime1", lampAlert1);
		params.put("alertTime2", lampAlert2);
		// All three values are sent together, so a caller changing only one must also pass the
		// values it wants for the other two.
		client.put(Constants.CONTROL_LAMP_CONFIG + userID + "/" + lampId + "/config", params,
				new ProtocolReply(uiHandler, 501, "controlAlarmAngle"));
	}

	/** 恢复台灯默认配置 */
	public static void resetLampConfig(AsyncHttpClient client, int userID, int lampId, int angleIndex,
			final Handler uiHandler) {
		// Only level is sent to /config/reset; the alert times are not part of this request.
		RequestParams params = new RequestParams();
		params.put("level", angleIndex);
		client.put(Constants.CONTROL_LAMP_CONFIG + userID + "/" + lampId + "/config/reset", params,
				new ProtocolReply(uiHandler, 502, "resetLampConfig"));
	}
}
