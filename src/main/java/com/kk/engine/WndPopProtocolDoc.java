/*
 * Wraps HTTP calls to the user-task and share-record endpoints, each building its URL from a
 * `Constants` base plus ids and sending it through the given `AsyncHttpClient`. The four task
 * methods turn the raw response body into text and post it to the caller's `Handler` under a fixed
 * `what` code (501 to 504) and Bundle key, leaving JSON parsing to that Handler. The
 * share-recording methods only log a successful body. Failures of the task calls and of
 * `addShareHomework` go through `sendErroeMessage`, which posts 104 or 404 to the same Handler, so
 * a caller's Handler must switch on both the success and the error codes.
 */
package com.kk.engine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.kk.utils.Constants;
import com.kk.utils.Logger;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class WndPopProtocolDoc {
	
	/**
	 * 获取用户未完成的任务
	 * @param client
	 * @param userId
	 * @param uiHandler
	 */
	public static void getUserUnfinishedTasks(AsyncHttpClient client,int userId,
			final Handler uiHandler) {
		// 接口
		String url = Constants.WNDPOP_USER_TASK + userId + "/unfinished/tasks";
		// The URL is the base plus the id and a fixed suffix; for userId 7 it ends in
		// "7/unfinished/tasks".
		Logger.info("获取用户未完成的任务 ：  " + url);
		
		// The request runs asynchronously, so this method returns at once and the result arrives
		// only through the callbacks below.
		client.get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// The body is decoded with the platform default charset and passed on unparsed.
				String unfinishedTasks = new String(responseBody);
				Logger.info("获取用户未完成的任务 ：  " + unfinishedTasks);
				Message msg = new Message();
				// 501 marks this response for the Handler, which reads the text under the key
				// "unfinishedTasks".
				msg.what = 501;
				Bundle bundle = new Bundle();
				bundle.putString("unfinishedTasks", unfinishedTasks);
				msg.setData(bundle);
				// The message is handled on the thread of the Looper that `uiHandler` belongs to,
				// not on this callback's thread.
				uiHandler.sendMessage(msg);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Any failure, including a non-2xx status, is converted into a 104 or 404 message
				// on the same Handler.
				sendErroeMessage(error, statusCode, responseBody, uiHandler);
			}
		});
	}
	
	/**
	 * 获取用户完成的任务
	 * @param client
	 * @param userId
	 * @param uiHandler
	 */
	public static void getUserFinishedTasks(AsyncHttpClient client,int userId,
			final Handler uiHandler) {
		// 接口
		String url = Constants.WNDPOP_USER_TASK + userId + "/finished/tasks";
		Logger.info("获取用户完成的任务 ：  " + url);
		
		client.get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String finishedTasks = new String(responseBody);
				Logger.info("获取用户完成的任务 ：  " + finishedTasks);
				Message msg = new Message();
				// 502 with the key "finishedTasks" distinguishes this reply from the
				// unfinished-task one.
				msg.what = 502;
				Bundle bundle = new Bundle();
				bundle.putString("finishedTasks", finishedTasks);
				msg.setData(bundle);
				uiHandler.sendMessage(msg);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				sendErroeMessage(error, statusCode, responseBody, uiHandler);
			}
		});
	}
	
	/**
	 * 获取用户未弹出的任务
	 * @param client
	 * @param userId
	 * @param uiHandler
	 */
	public static void getUserUnpoppedTasks(AsyncHttpClient client,int userId,
			final Handler uiHandler) {
		// 接口
		String url = Constants.WNDPOP_USER_TASK + userId + "/unpopped/tasks";
		Logger.info("获取用户未弹出的任务 ：  " + url);
		
		client.get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String unpoppedTasks = new String(responseBody);
				Logger.info("获取用户未弹出的任务 ：  " + unpoppedTasks);
				Message msg = new Message();
				// 503 with the key "unpoppedTasks".
				msg.what = 503;
				Bundle bundle = new Bundle();
				bundle.putString("unpoppedTasks", unpoppedTasks);
				msg.setData(bundle);
				uiHandler.sendMessage(msg);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				sendErroeMessage(error, statusCode, responseBody, uiHandler);
			}
		});
	}
	
	/**
	 * 设置任务已弹出
	 * @param client
	 * @param userId
	 * @param taskId
	 * @param uiHandler
	 */
	public static void setUserTaskPoped(AsyncHttpClient client,int userId,
			int taskId,final Handler uiHandler) {
		// 接口
		String url = Constants.WNDPOP_USER_TASK + userId + "/task/" + taskId ;
		Logger.info("设置任务已弹出接口 ：  " + url);
		
		// A PUT with no request body; the user and task ids travel only in the path, e.g. userId 7
		// and taskId 3 give ".../7/task/3".
		client.put(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String taskPoped = new String(responseBody);
				Logger.info("设置任务已弹出接口 ：  " + taskPoped);
				Message msg = new Message();
				// 504 with the key "taskPoped" carries the server's reply to the caller.
				msg.what = 504;
				Bundle bundle = new Bundle();
				bundle.putString("taskPoped", taskPoped);
				msg.setData(bundle);
				uiHandler.sendMessage(msg);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				sendErroeMessage(error, statusCode, responseBody, uiHandler);
			}
		});
	}
	
	/**
	 * 记录分享作业
	 * @param client
	 * @param homeworkId
	 * @param userId
	 * @param uiHandler
	 */
	public static void addShareHomework(AsyncHttpClient client,int homeworkId,int userId,
			final Handler uiHandler) {
		// 接口
		String url = Constants.ADD_SHARE_HOMEWORK +  homeworkId + "/" + "user/" + 
				userId + "/share" ;
		Logger.info("记录分享作业：  " + url);
		
		// A success here only logs, so the Handler hears nothing unless the request fails.
		client.post(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String unpoppedTasks = new String(responseBody);
				Logger.info("记录分享作业 ：  " + unpoppedTasks);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				sendErroeMessage(error, statusCode, responseBody, uiHandler);
			}
		});
	}
	
	/**
	 * 记录分享作业报告
	 * @param client
	 * @param reportId
	 * @param userId
	 */
	public static void addShareReport(AsyncHttpClient client,int reportId,int userId) {
		// 接口
		String url = Constants.ADD_SHARE_HOMEWORK + "report/" + reportId + "/" + 
				"user/" + userId + "/share" ;
		Logger.info("记录分享作业报告：  " + url);
		
		// There is no Handler parameter, and the empty failure callback means an error here is
		// dropped without a log.
		client.post(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String unpoppedTasks = new String(responseBody);
				Logger.info("记录分享作业报告 ：  " + unpoppedTasks);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
			}
		});
	}
	
	/**
	 * 记录分享坐姿数据
	 * @param client
	 * @param userId
	 * @param type
	 */
	public static void addStudyDataShareRecord(AsyncHttpClient client,int userId,
            final int type) {
		// 接口
		String url = Constants.STUDENG_DATA_SHARE_RECORD + userId +  "/" + "share/" + type;
		// For userId 7 and type 2 the URL ends in "7/share/2".
		Logger.info("记录分享坐姿数据：  " + url);
		
		client.post(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String unpoppedTasks = new String(responseBody);
				Logger.info("记录分享坐姿数据 ：  " + unpoppedTasks);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
                // A failure is only logged; no message reaches any Handler.
                Logger.error(statusCode + "      error      " + error.getMessage());
			}
		});
	}
	
	/**
	 * 错误信息
	 * @param error
	 * @param statusCode
	 * @param responseBody
	 * @param uiHandler
	 */
	private static void sendErroeMessage(Throwable error,int statusCode,
			byte[] responseBody,Handler uiHandler) {
		// A status of 0 means no HTTP status was received, so the text switches to a connection
		// message.
		String errorMessage = "网络出错，请重试";
		if(statusCode == 0){
			errorMessage = "网络无法连接..";
		}
		Message msg = new Message();
		// The message stays 104 unless the error body parses as JSON with a "content" object. For
		// example, {"errorCode":5,"content":{"ext":"x"}} gives errorCode 5, errorText "x" and 404,
		// while a body of plain text throws and leaves 104. If "content" is missing, errorCode is
		// already stored but `what` stays 104.
		msg.what = 104;
		Bundle bundle = new Bundle();
		if (responseBody != null && responseBody.length > 0) {
			String json = new String(responseBody);
			Logger.error("error---json     " + json);
			try {
				JSONObject jsonData = new JSONObject(json);
				bundle.putInt("errorCode", jsonData.optInt("errorCode"));
				bundle.putString("errorText", jsonData.getJSONObject("content").optString("ext"));
				msg.what = 404;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Logger.error(statusCode + "      error      " + error.getMessage());
		// "errorMessage" is set for both 104 and 404, so receivers can always read it.
		bundle.putString("errorMessage", errorMessage);
		msg.setData(bundle);
		uiHandler.sendMessage(msg);
	}
}
