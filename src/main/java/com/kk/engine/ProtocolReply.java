package com.kk.engine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.kk.utils.Logger;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The response handler LampProtocolDoc and HomeworkProtocolDoc share: on success the raw reply
 * text goes to the caller's Handler under what and key; on failure sendErroeMessage posts 104
 * (errorMessage) or, when the error body is JSON with a "content" object, 404 (errorCode,
 * errorText and errorMessage), unless failing() names the codes the caller reads instead, or
 * failingAsReply() posts failures as a reply under what and key.
 */
class ProtocolReply extends AsyncHttpResponseHandler {
	private final Handler handler;
	private final int what;
	private final String key;
	private int netWhat = 104;
	private int jsonWhat = 404;
	private String failedContent;

	ProtocolReply(Handler handler, int what, String key) {
		this.handler = handler;
		this.what = what;
		this.key = key;
	}

	/** Failure codes of their own, for callers that read those instead of 104/404. */
	ProtocolReply failing(int netWhat, int jsonWhat) {
		this.netWhat = netWhat;
		this.jsonWhat = jsonWhat;
		return this;
	}

	/**
	 * Failures reach the caller under what and key, as a reply its case parses:
	 * {"errorCode": the error body's errorCode, else the HTTP status, else -1; "errorMsg": errorText;
	 * "content": the given JSON}.
	 */
	ProtocolReply failingAsReply(String content) {
		failedContent = content;
		return this;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String content = new String(responseBody);
		Logger.info(key + " ：  " + getRequestURI() + "  " + content);
		Message msg = new Message();
		msg.what = what;
		Bundle bundle = new Bundle();
		bundle.putString(key, content);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		if (failedContent == null) {
			sendErroeMessage(error, statusCode, responseBody, handler, netWhat, jsonWhat);
			return;
		}
		Bundle failure = errorMessage(error, statusCode, responseBody, netWhat, jsonWhat).getData();
		int errorCode = failure.getInt("errorCode");
		if (errorCode == 0) {
			errorCode = statusCode == 0 ? -1 : statusCode;
		}
		onSuccess(statusCode, headers, ("{\"errorCode\":" + errorCode + ",\"errorMsg\":"
				+ JSONObject.quote(failure.getString("errorText")) + ",\"content\":" + failedContent + "}").getBytes());
	}

	/**
	 * 错误信息. A status of 0 means no HTTP response arrived, so the connection text replaces the
	 * retry text; errorText also defaults to it, for callers that read only errorText.
	 */
	static void sendErroeMessage(Throwable error, int statusCode, byte[] responseBody, Handler uiHandler,
			int netWhat, int jsonWhat) {
		uiHandler.sendMessage(errorMessage(error, statusCode, responseBody, netWhat, jsonWhat));
	}

	private static Message errorMessage(Throwable error, int statusCode, byte[] responseBody, int netWhat, int jsonWhat) {
		String errorMessage = "网络出错，请重试";
		if (statusCode == 0) {
			errorMessage = "网络无法连接..";
		}
		Message msg = new Message();
		msg.what = netWhat;
		Bundle bundle = new Bundle();
		bundle.putString("errorText", errorMessage);
		if (responseBody != null && responseBody.length > 0) {
			String json = new String(responseBody);
			Logger.error("error---json     " + json);
			try {
				JSONObject jsonData = new JSONObject(json);
				bundle.putInt("errorCode", jsonData.optInt("errorCode"));
				bundle.putString("errorText", jsonData.getJSONObject("content").optString("ext"));
				msg.what = jsonWhat;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Logger.error(statusCode + "      error      " + error.getMessage());
		bundle.putString("errorMessage", errorMessage);
		msg.setData(bundle);
		return msg;
	}

	/** A POST whose outcome is only logged, for calls that take no Handler. */
	static void postLogged(AsyncHttpClient client, String url, final String name) {
		Logger.info(name + "：  " + url);
		client.post(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				Logger.info(name + " ：  " + new String(responseBody));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Logger.error(statusCode + "      error      " + error.getMessage());
			}
		});
	}
}
