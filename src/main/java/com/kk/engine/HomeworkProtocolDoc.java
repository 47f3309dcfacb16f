/*
 * Each method builds a URL from a Constants base plus path segments, adds any RequestParams and
 * sends one asynchronous request on the given client. The response goes to a ProtocolReply bound
 * to the caller's Handler, or in sendMsg to an inline handler. Nothing is stored between calls, so
 * calls may be made in any order, and replies arrive whenever the server answers. userAffirmFuhe
 * and setKeypartPracticed take no Handler and only log their outcome.
 */
package com.kk.engine;

import android.os.Handler;

import com.kk.utils.Constants;
import com.kk.utils.Logger;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.http.Header;

/**
 * Static wrappers around the homework-service endpoints (student, homework orders, reports,
 * products, bonuses, teacher chat). Results reach the caller only through the given Handler (see
 * ProtocolReply): the raw reply text under the what code and Bundle key the caller's
 * handleMessage reads, 104 or 404 on failure.
 */
public class HomeworkProtocolDoc {

	/** 获取学生情况 */
	public static void getStudentInfo(AsyncHttpClient client, int uid, final Handler uiHandler) {
		// The uid sits between the base URL and /student; the reply goes out under what 700.
		client.get(Constants.STUDENT_INFO + uid + "/student", new ProtocolReply(uiHandler, 700, "StudentInfo"));
	}

	/**
	 * 上传学生情况；urlEnd 是 "/student"（新建）或 "/student/modify"（修改）。avatar 为 null 时不传头像。
	 */
	public static void UpLoadUserStudentFull(AsyncHttpClient client, int userID, String studentName, int sex,
			int grade, String province, String city, String district, int chBook, int enBook, int mtBook,
			ByteArrayInputStream avatar, final Handler uiHandler, String urlEnd) {
		// Every field is sent on each call and only the avatar is optional, so a modify call also
		// resends the name, grade, region and book choices.
		RequestParams params = new RequestParams();
		params.put("name", studentName);
		params.put("sex", sex);
		params.put("grade", grade);
		params.put("province", province);
		params.put("city", city);
		params.put("district", district);
		params.put("chBook", chBook);
		params.put("enBook", enBook);
		params.put("mtBook", mtBook);
		if (avatar != null) {
			params.put("avatar", avatar);
		}
		// Example: userID 12 with urlEnd "/student/modify" posts to UPLOAD_USER_STUDENT_INFO +
		// "12/student/modify".
		client.post(Constants.UPLOAD_USER_STUDENT_INFO + userID + urlEnd, params,
				new ProtocolReply(uiHandler, 607, "UpLoadUserStudentFull"));
	}

	/** 上传学生的语音介绍 */
	public static void UpLoadUserVoiceInfo(AsyncHttpClient client, int userID, File fileVoice, final Handler uiHandler) {
		RequestParams params = new RequestParams();
		// If the voice file is missing, the exception is only printed and the post is still sent,
		// without a voice part.
		try {
			params.put("voice", fileVoice);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		client.post(Constants.STUDENT_VOICE_INFO + userID + "/student/voice", params,
				new ProtocolReply(uiHandler, 609, "upLoadVoiceInfo"));
	}

	/** 获取教材版本 */
	public static void getTextBooksInfo(AsyncHttpClient client, final Handler uiHandler) {
		client.get(Constants.TEXT_BOOKS_INFO, new ProtocolReply(uiHandler, 608, "textBooksInfo"));
	}

	/** 用户已购买的作业服务 */
	public static void userProductsFull(AsyncHttpClient client, int uid, final Handler uiHandler) {
		// workCard builds on this same base by adding /cards to the uid.
		client.get(Constants.USER_PRODUCTS_FULL + uid, new ProtocolReply(uiHandler, 601, "userProductsFull"));
	}

	/** 批改后未读的订单数 */
	public static void getUnreadOrderCountFull(AsyncHttpClient client, int uid, final Handler uiHandler) {
		// What codes 504 to 508 here are also used by LampProtocolDoc for login and password
		// calls, so a Handler that receives both kinds of request cannot tell them apart by what
		// alone.
		client.get(Constants.UNREAD_ORDER_COUNT_FULL + uid, new ProtocolReply(uiHandler, 505, "unreadOrderCountFull"));
	}

	/** 未读报告数 */
	public static void getUnreadReportCountFull(AsyncHttpClient client, int uid, final Handler uiHandler) {
		client.get(Constants.USER_READ_REPORT_COUNT + uid, new ProtocolReply(uiHandler, 605, "reportCountFull"));
	}

	/** 今日作业总结 */
	public static void getSummaryOfTodayFull(AsyncHttpClient client, int uid, final Handler uiHandler) {
		client.get(Constants.SUMMARY_OF_TODAY_FULL + uid, new ProtocolReply(uiHandler, 506, "summaryOfTodayFull"));
	}

	/** 今日作业总结（新版） */
	public static void getSummaryOfTodayFullNew(AsyncHttpClient client, int uid, final Handler uiHandler) {
		// It has its own what code (702) and key, apart from the older summary's 506, so a screen
		// can tell the two replies apart.
		client.get(Constants.SUMMARY_OF_TODAY_FULL_NEW + uid, new ProtocolReply(uiHandler, 702, "summaryOfTodayFullNew"));
	}

	/**
	 * 提交作业：各页图片和可选的语音（record 为 "" 时没有语音）。失败都以 404 送出 errorText，
	 * 调用方只读这一项。
	 */
	public static void homeworkOrderFull(AsyncHttpClient client, int uid, String voiceSecs, int subjectId,
			int pageCount, List<String> paths, String record, final Handler uiHandler) {
		RequestParams params = new RequestParams();
		params.put("subject", subjectId);
		params.put("pages", pageCount);
		params.put("voiceSecs", voiceSecs);
		// Files follow the order of paths, so pages reach the server in list order; pageCount is
		// sent as given and is not taken from paths.size().
		File[] files = new File[paths.size()];
		for (int i = 0; i < paths.size(); i++) {
			files[i] = new File(paths.get(i));
		}
		try {
			// If a page or voice file is missing, the exception is only printed and the post is
			// still sent.
			params.put("images", files);
			// record must not be null, since equals is called on it; the empty string is the only
			// way to say there is no voice.
			if (!record.equals("")) {
				params.put("voice", new File(record));
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// USER_HOMEWORK_FULL is the homework base ("homework/"); the order is the user's new one.
		client.post(Constants.USER_HOMEWORK_FULL + "order/user/" + uid, params,
				new ProtocolReply(uiHandler, 602, "homeworkOrderFull").failing(404, 404));
	}

	/** 按科目分页获取用户作业；wrongTitle 为 1 时只要有错题的作业 */
	public static void getUserHomeworksBySubjectFull(AsyncHttpClient client, int uid, int subjectId, int offset,
			int count, int wrongTitle, final Handler uiHandler) {
		// offset, count and wrongTitle are passed straight through as query parameters; none is
		// checked here.
		RequestParams params = new RequestParams();
		params.put("offset", offset);
		params.put("count", count);
		params.put("wrongTitle", wrongTitle);
		client.get(Constants.USER_HOMEWORKS_BY_SUBJECT_FULL + uid + "/subject/" + subjectId, params,
				new ProtocolReply(uiHandler, 504, "userHomeworksBySubjectFull"));
	}

	/** 获取单个作业全套 */
	public static void getUserHomeworkFull(AsyncHttpClient client, int homeworkId, int uid, final Handler uiHandler) {
		// Segment order is the homework id first, then /user/ and the uid, the reverse of the
		// user-first paths elsewhere.
		client.get(Constants.USER_HOMEWORK_FULL + homeworkId + "/user/" + uid,
				new ProtocolReply(uiHandler, 507, "userHomeworkFull"));
	}

	/** 家长评价作业 */
	public static void getRateOrderFull(AsyncHttpClient client, int uid, int homeworkId, int score, String tag,
			String comment, final Handler uiHandler) {
		RequestParams params = new RequestParams();
		// The uid goes in the form body here, while the homework id is in the path.
		params.put("uid", uid);
		params.put("score", score);
		params.put("tag", tag);
		params.put("comment", comment);
		client.post(Constants.RATE_ORDER_FULL + homeworkId, params, new ProtocolReply(uiHandler, 508, "rateOrderFull"));
	}

	/** 获取与老师聊天的融云 token 与 target */
	public static void userTokenFull(AsyncHttpClient client, int homeworkOrderId, final Handler uiHandler) {
		client.get(Constants.USER_TOKEN_FULL + homeworkOrderId, new ProtocolReply(uiHandler, 509, "userTokenFull"));
	}

	/**
	 * 上传一条复核标注（fuheId 为 0 是新标注）。失败为 1004（无 JSON 的错误）或 4004，调用方据此结束上传。
	 */
	public static void userFuheSubmit(AsyncHttpClient client, int uid, int homeworkOrderId, int fuheId, int imgId,
			double x, double y, String comment, final Handler uiHandler) {
		RequestParams params = new RequestParams();
		params.put("fuheId", fuheId);
		params.put("imgId", imgId);
		// Coordinates are sent as their decimal text; for example, 0.25 becomes "0.25".
		params.put("x", "" + x);
		params.put("y", "" + y);
		params.put("comment", comment);
		client.post(Constants.HOMEWORK_FEEDBACK + uid + "/order/" + homeworkOrderId + "/fuhe", params,
				new ProtocolReply(uiHandler, 701, "feedbackHomework").failing(1004, 4004));
	}

	/** 通知服务器用户已看复核结果；结果只记日志 */
	public static void userAffirmFuhe(AsyncHttpClient client, int uid, int homeworkOrderId, int fuheId) {
		// Nothing reaches any Handler, so a caller cannot learn whether the server recorded it.
		ProtocolReply.postLogged(client, Constants.USER_AFFIRM_FUHE + uid + "/order/" + homeworkOrderId + "/fuhe/" + fuheId, "用户已看复核");
	}

	/** 获取订单的重点错题 */
	public static void getOrderWrongTitles(AsyncHttpClient client, int uid, int homeworkOrderId, final Handler uiHandler) {
		// No field of its own; USER_HOMEWORKS_BY_SUBJECT_FULL is the user's homework base ("homework/user/").
		client.get(Constants.USER_HOMEWORKS_BY_SUBJECT_FULL + uid + "/order/" + homeworkOrderId + "/wrongTitles",
				new ProtocolReply(uiHandler, 703, "orderWrongTitles"));
	}

	/** 标记知识点已练习；结果只记日志 */
	public static void setKeypartPracticed(AsyncHttpClient client, int keyPartId, int uid) {
		// No field of its own; USER_HOMEWORKS_BY_SUBJECT_FULL is the user's homework base ("homework/user/").
		ProtocolReply.postLogged(client, Constants.USER_HOMEWORKS_BY_SUBJECT_FULL + uid + "/keypart/" + keyPartId + "/practiced", "知识点已练习");
	}

	/** 今日作业模板图片 */
	public static void getHomeworkTemplate(AsyncHttpClient client, int subjectId, final Handler uiHandler) {
		// Template images are fetched by subject id alone; no user id is sent.
		client.get(Constants.HOMEWORK_TEMPLATE_ORDER + subjectId, new ProtocolReply(uiHandler, 706, "homeworkTemplate"));
	}

	/** 阶段报告模板图片 */
	public static void getHomeworkReportTemplate(AsyncHttpClient client, int subjectId, final Handler uiHandler) {
		client.get(Constants.HOMEWORK_TEMPLATE_REPORT + subjectId,
				new ProtocolReply(uiHandler, 707, "homeworkReportTemplate"));
	}

	/** 月成绩单，分页 */
	public static void getMonthlyReportFull(AsyncHttpClient client, int uid, int offset, int count,
			final Handler uiHandler) {
		// Paging values travel as query parameters on the GET and are not checked here.
		RequestParams params = new RequestParams();
		params.put("offset", offset);
		params.put("count", count);
		client.get(Constants.MONTHLY_REPORT_FULL + uid, params, new ProtocolReply(uiHandler, 603, "monthlyReportFull"));
	}

	/** 某科某周的报告 */
	public static void getUserReportFull(AsyncHttpClient client, int uid, int subjectId, int year, int month, int week,
			final Handler uiHandler) {
		// Example: uid 5, subject 2, month 3, week 1 gives the path 5/subject/2/<year>/3/1; the
		// numbers are written without zero padding.
		client.get(Constants.USER_REPORT_FULL + uid + "/subject/" + subjectId + "/" + year + "/" + month + "/" + week,
				new ProtocolReply(uiHandler, 604, "userReportFull"));
	}

	/** 某年级可买的作业服务（带用户） */
	public static void getProductFull(AsyncHttpClient client, int uid, int grade, final Handler mHandler) {
		// Same endpoint as getProductsFull; the added uid only changes the parameters, and the
		// reply comes under 500 instead of 501 so callers can tell the two apart.
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("grade", grade);
		client.get(Constants.PRODUCTS_FULL, params, new ProtocolReply(mHandler, 500, "ProductFull"));
	}

	/** 某年级可买的作业服务 */
	public static void getProductsFull(AsyncHttpClient client, int grade, final Handler mHandler) {
		RequestParams params = new RequestParams();
		params.put("grade", grade);
		client.get(Constants.PRODUCTS_FULL, params, new ProtocolReply(mHandler, 501, "ProductsFull"));
	}

	/** 作业卡：有效的（in）与过期的（out） */
	public static void workCard(AsyncHttpClient client, int uid, final Handler mHandler) {
		// No field of its own; the cards are the user's bought homework products (USER_PRODUCTS_FULL).
		client.get(Constants.USER_PRODUCTS_FULL + uid + "/cards", new ProtocolReply(mHandler, 709, "workCard"));
	}

	/** 用户红包，分页；expired 为 true 时取已过期的 */
	public static void getUserBonuses(AsyncHttpClient client, int uid, int offset, int count, boolean expired,
			final Handler uiHandler) {
		RequestParams params = new RequestParams();
		params.put("offset", offset);
		params.put("count", count);
		params.put("expired", expired);
		client.get(Constants.GET_USER_BONUSES + uid, params, new ProtocolReply(uiHandler, 704, "UserBonuses"));
	}

	/** 使用红包 */
	public static void useBonus(AsyncHttpClient client, int uid, int ticketsId, final Handler uiHandler) {
		// A POST with no parameters: the uid and the bonus id travel in the path.
		client.post(Constants.USE_BONUS + uid + "/bonus/" + ticketsId, new ProtocolReply(uiHandler, 705, "useBonus"));
	}

	/** 与老师在线聊天的开关（1 开，0 关） */
	public static void chatSwitch(AsyncHttpClient client, int uid, int orderId, int status, final Handler mHandler) {
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("orderId", orderId);
		params.put("status", status);
		// All three values go in the body; status is passed as given, not checked here.
		client.post(Constants.CHAT_SWITCH, params, new ProtocolReply(mHandler, 800, "chatSwitch"));
	}

	/**
	 * 把发给老师的一条消息报给服务器：msgType 1 文字，2 图片，3 语音（msgFile 是文件的 URI）。
	 * 成功只记日志，失败走 104/404。
	 */
	public static void sendMsg(AsyncHttpClient client, int uid, int orderId, int msgType, String msgText,
			String msgFile, final Handler mHandler) throws URISyntaxException {
		// Any msgType other than 1, 2 or 3 sends only uid, orderId and msgType, with neither text
		// nor file.
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("orderId", orderId);
		params.put("msgType", msgType);
		if (msgType == 1) {
			params.put("msgText", msgText);
		} else if (msgType == 2 || msgType == 3) {
			try {
				// new URI may throw URISyntaxException, which reaches the caller before any
				// request is sent; new File(URI) also needs an absolute file: URI or it throws
				// IllegalArgumentException. A missing file is only printed, and the post is still
				// sent.
				params.put("msgFile", new File(new URI(msgFile)));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		client.post(Constants.SEND_MSG, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// On success nothing is sent to the Handler, so the caller hears back only when
				// the request fails.
				Logger.info("发给老师的消息 ：  " + new String(responseBody));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ProtocolReply.sendErroeMessage(error, statusCode, responseBody, mHandler, 104, 404);
			}
		});
	}
}
