/*
 * Static helpers send HTTP requests about lamps, children and character tags through a
 * caller-supplied AsyncHttpClient and report each outcome by posting a Message to the caller's
 * Handler. Each method builds its URL and form parameters, logs them, and sends the request. On
 * success the response body, decoded to a String, goes into a Bundle under a method-specific key,
 * and msg.what identifies the request: 201–209, or 301. Failures usually end in sendErroeMessage
 * (what 104). addChild, changeUserLampDescFull and modifyUserChild first try to read a JSON error
 * body to pick a more specific code.
 */
package com.kk.engine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.kk.bean.Children;
import com.kk.utils.Constants;
import com.kk.utils.Logger;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置回调用户信息
 * 
 */
public class DeployUserLampsInfo {

	/**
	 * GETs the caller's URL exactly as given, with nothing appended, and on success posts what 201
	 * with the body under "allChildren".
	 */
	public static void getChildrenOfLamp(AsyncHttpClient client,
			String allLampOfChildren, final Handler uiHandler) {
		Logger.info("获取台灯的所有孩子 ：  " + allLampOfChildren);
		client.get(allLampOfChildren, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// new String(byte[]) decodes with the platform default charset, so a body in any
				// other encoding arrives garbled in the Bundle.
				String allChildren = new String(responseBody);
				Logger.info("获取台灯的所有孩子1 ：  " + allChildren);
				Message msg = new Message();
				msg.what = 201;
				Bundle data = new Bundle();
				data.putString("allChildren", allChildren);
				msg.setData(data);
				uiHandler.sendMessage(msg);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				sendErroeMessage(error, statusCode, uiHandler);
			}
		});
	}

	public static void getBindChildrenWithLamp(AsyncHttpClient httpClient,
			int userID, int lampId, int lampColor, String children,
			final Handler uiHandler) {
		// The path is the constant prefix followed by the three ids joined with slashes. For
		// example, userID 7, lampId 3 and lampColor 2 give BINDCHILDRENWITHLAMP + "7/3/2".
		String url = Constants.BINDCHILDRENWITHLAMP + userID + "/" + lampId
				+ "/" + lampColor;
		RequestParams params = new RequestParams();
		// children travels as a single form field, so whatever list format the server expects must
		// already be encoded in this string.
		params.add("children", children);
		Logger.info(url + "  绑定台灯宝贝：       " + params.toString());
		httpClient.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String content = new String(responseBody);
				Logger.info("  绑定台灯宝贝  " + content);
				Message msg = new Message();
				msg.what = 202;
				Bundle data = new Bundle();
				data.putString("bindChildrenWithLamp", content);
				msg.setData(data);
				uiHandler.sendMessage(msg);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// The error body, when the server sent one, is only logged here. The handler still
				// receives only the generic what 104 message.
				if (responseBody != null) {
					Logger.error("error      "
							+ new String(responseBody).toString());
				}
				sendErroeMessage(error, statusCode, uiHandler);
			}
		});
	}

	/**
	 * GETs the caller's URL and posts what 203 with the body under "content".
	 */
	public static void getUserChildren(AsyncHttpClient client,
			String userChildren, final Handler uiHandler) {
		Logger.info("获取用户孩子 ：  " + userChildren);
		client.get(userChildren, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String content = new String(responseBody);
				Logger.info("获取用户孩子1 ：  " + content);
				Message msg = new Message();
				msg.what = 203;
				Bundle data = new Bundle();
				data.putString("content", content);
				msg.setData(data);
				uiHandler.sendMessage(msg);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				sendErroeMessage(error, statusCode, uiHandler);
			}
		});
	}

	/**
	 * Same flow as getUserChildren, and it also uses the "content" key. The handler can tell the
	 * two replies apart only by what 204.
	 */
	public static void getCharacter(AsyncHttpClient client,
			String allLampOfChildren, final Handler uiHandler) {
		Logger.info("获取孩子性格 ：  " + allLampOfChildren);
		client.get(allLampOfChildren, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String content = new String(responseBody);
				Logger.info("获取孩子性格1 ：  " + content);
				Message msg = new Message();
				msg.what = 204;
				Bundle data = new Bundle();
				data.putString("content", content);
				msg.setData(data);
				uiHandler.sendMessage(msg);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				sendErroeMessage(error, statusCode, uiHandler);
			}
		});
	}

	/**
	 * POSTs uid, converted to text, and characters as form fields to the caller's URL. Success is
	 * what 205 under "AddCharacter". Every failure is the generic 104.
	 */
	public static void AddCharacter(AsyncHttpClient httpClient, String url,
			int uid, String characters, final Handler uiHandler) {
		Logger.info("添加孩子性格 ：  " + url);
		RequestParams params = new RequestParams();
		params.put("uid", uid + "");
		params.put("characters", characters);
		httpClient.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String content = new String(responseBody);
				Logger.info("添加孩子性格1 ：  " + content);
				Message msg = new Message();
				msg.what = 205;
				Bundle data = new Bundle();
				data.putString("AddCharacter", content);
				msg.setData(data);
				uiHandler.sendMessage(msg);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {

				sendErroeMessage(error, statusCode, uiHandler);
			}
		});
	}

	/**
	 * Sends every field on each call, with no comparison to existing data, to Constants.CHILDREN +
	 * userID. Success posts what 206 under "addChild".
	 */
	public static void addChild(AsyncHttpClient httpClient, int userID,
			String nickname, int age, String gender, int relation,
			String birthday, String hobbies, String character, int grade,
			int decade, ByteArrayInputStream avatar, final Handler uiHandler) {
		String url = Constants.CHILDREN + userID;
		RequestParams params = new RequestParams();
		params.put("nickname", nickname);
		params.put("age", age + "");
		params.put("gender", gender);
		params.put("relation", relation + "");
		params.put("birthday", birthday);
		params.put("hobbies", hobbies);
		params.put("character", character);
		params.put("grade", grade + "");
		params.put("decade", decade + "");
		// An InputStream value makes loopj's RequestParams send the request as multipart, with the
		// avatar as a file part.
		params.put("avatar", avatar);

		Logger.info(url + "    添加宝贝的数据  " + params.toString());
		httpClient.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String content = new String(responseBody);
				Logger.info(" 添加宝贝  " + content);
				Message msg = new Message();
				msg.what = 206;
				Bundle data = new Bundle();
				data.putString("addChild", content);
				msg.setData(data);
				uiHandler.sendMessage(msg);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Only a non-null error body is parsed. An errorCode of -2004 posts what 105 with
				// content.ext under "errorEmg", and -1031 posts what 106 with it under
				// "errorEmg1". optInt returns 0 when errorCode is absent, so such JSON falls
				// through to the generic 104.
				if (responseBody != null) {
					String response = new String(responseBody).toString();
					Logger.error("error      " + response);

					try {
						JSONObject json = new JSONObject(response);
						if (json.optInt("errorCode") == -2004) {
							String errorEmg = json.optJSONObject("content")
									.optString("ext");
							Message msg = new Message();
							msg.what = 105;
							Bundle data = new Bundle();
							data.putString("errorEmg", errorEmg);
							msg.setData(data);
							uiHandler.sendMessage(msg);
						} else if (json.optInt("errorCode") == -1031) {
							String errorEmg = json.optJSONObject("content")
									.optString("ext");
							Message msg = new Message();
							msg.what = 106;
							Bundle data = new Bundle();
							data.putString("errorEmg1", errorEmg);
							msg.setData(data);
							uiHandler.sendMessage(msg);
						} else {
							sendErroeMessage(error, statusCode, uiHandler);
						}
					} catch (JSONException e) {
						// If the error body is not JSON, the stack trace is printed and the
						// handler receives the generic error.
						e.printStackTrace();
						sendErroeMessage(error, statusCode, uiHandler);
					}

				} else {
					sendErroeMessage(error, statusCode, uiHandler);
				}

			}
		});
	}

	/**
	 * Renames a lamp with an HTTP PUT to CHANGE_USER_LAMP_DESC_FULL + userID + "/" + lampId,
	 * sending the new name as the "name" field. Success posts what 207 under "updateLampsName".
	 */
	public static void changeUserLampDescFull(AsyncHttpClient httpClient,
			int userID, int lampId, String lampsName, final Handler uiHandler) {
		String url = Constants.CHANGE_USER_LAMP_DESC_FULL + userID + "/"
				+ lampId;
		RequestParams params = new RequestParams();
		params.put("name", lampsName);
		Logger.info(url + "    修改台灯名  " + params.toString());
		httpClient.put(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String content = new String(responseBody);
				Logger.info(" 修改台灯名  " + content);
				Message msg = new Message();
				msg.what = 207;
				Bundle data = new Bundle();
				data.putString("updateLampsName", content);
				msg.setData(data);
				uiHandler.sendMessage(msg);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				if (responseBody != null) {
					String response = new String(responseBody).toString();
					Logger.error("error      " + response);

					try {
						JSONObject json = new JSONObject(response);
						// Both recognised codes use the same "errorEmg" key and differ only by
						// what (-1011 gives 405, -1012 gives 406). A fixed Chinese prefix is
						// placed before content.ext so the handler can show the text directly.
						if (json.optInt("errorCode") == -1011) {
							String errorEmg = json.optJSONObject("content")
									.optString("ext");
							Message msg = new Message();
							msg.what = 405;
							Bundle data = new Bundle();
							data.putString("errorEmg", "无效的别名：" + errorEmg);
							msg.setData(data);
							uiHandler.sendMessage(msg);
						} else if (json.optInt("errorCode") == -1012) {
							String errorEmg = json.optJSONObject("content")
									.optString("ext");
							Message msg = new Message();
							msg.what = 406;
							Bundle data = new Bundle();
							data.putString("errorEmg", "该台灯别名已存在：" + errorEmg);
							msg.setData(data);
							uiHandler.sendMessage(msg);
						} else {
							sendErroeMessage(error, statusCode, uiHandler);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						sendErroeMessage(error, statusCode, uiHandler);
					}

				} else {
					sendErroeMessage(error, statusCode, uiHandler);
				}

			}
		});
	}

	/**
	 * Issues an HTTP DELETE with no body to DELETE_USER_CHILD + uid + "/" + childId. Success posts
	 * what 208 under "deleteUserChild".
	 */
	public static void deleteUserChild(AsyncHttpClient httpClient, int uid,
			int childId, final Handler uiHandler) {
		String url = Constants.DELETE_USER_CHILD + uid + "/" + childId;
		Logger.info("删除台灯孩子 ：  " + url);

		httpClient.delete(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String content = new String(responseBody);
				Logger.info("删除台灯孩子1 ：  " + content);
				Message msg = new Message();
				msg.what = 208;
				Bundle data = new Bundle();
				data.putString("deleteUserChild", content);
				msg.setData(data);
				uiHandler.sendMessage(msg);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				sendErroeMessage(error, statusCode, uiHandler);
			}
		});
	}

	public static void getUserCharacters(AsyncHttpClient client, int userId,
			final Handler uiHandler) {
		// The path is built from userId. For example, userId 12 gives USER_CHARACTERS +
		// "12/character". The reply goes out as what 209 under "allUserCharacters".
		String allChildren = Constants.USER_CHARACTERS + userId + "/character";
		Logger.info("获取用户的所有性格 ：  " + allChildren);
		client.get(allChildren, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String content = new String(responseBody);
				Logger.info("获取用户的所有性格 ：  " + content);
				Message msg = new Message();
				msg.what = 209;
				Bundle data = new Bundle();
				data.putString("allUserCharacters", content);
				msg.setData(data);
				uiHandler.sendMessage(msg);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				sendErroeMessage(error, statusCode, uiHandler);
			}
		});

	}

	/**
	 * Sends a partial update by comparing each argument with the Children snapshot and adding only
	 * the fields that changed, plus avatar when one is given. It POSTs to CHILDREN + userID + "/"
	 * + childId, and success posts what 301. If nothing changed and avatar is null, the POST still
	 * goes out with no parameters.
	 */
	public static void modifyUserChild(AsyncHttpClient httpClient, int userID,
			int childId, String nickname, int age, String gender,
			int relationShip, String birthday, String hobbies,
			String character, int grade, int decade,
			ByteArrayInputStream avatar, final Handler uiHandler,
			Children children) {

		String url = Constants.CHILDREN + userID + "/" + childId;
		RequestParams params = new RequestParams();
		if (!children.getNickname().equals(nickname)) {
			params.put("nickname", nickname);
		}
		if (children.getAge() != age) {
			params.put("age", age + "");
		}

		// The stored boolean gender is mapped to "1" for true and "0" for false so it can be
		// compared with the string argument. For example, a stored true and a gender of "0"
		// differ, so gender is sent.
		String sex = "1";
		if (!children.isGender()) {
			sex = "0";
		}
		if (!sex.equals(gender)) {
			params.put("gender", gender);
		}
		if (children.getRelationship() != relationShip) {
			params.put("relationShip", relationShip + "");
		}

		// The stored birthday has a date-time format, and the argument is compact yyyyMMdd, so the
		// stored value is reformatted before comparing. For example, "2012-05-09 00:00:00" becomes
		// "20120509", and an equal argument leaves birthday out.
		SimpleDateFormat format = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat formats = new SimpleDateFormat("yyyyMMdd");
		try {
			Date date = format.parse(children.getBirthday());
			if(!formats.format(date).toString().equals(birthday)){
				params.put("birthday", birthday);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		if (!children.getHobbies().equals(hobbies)) {
			params.put("hobbies", hobbies);
		}

		if (!children.getCharacter().equals(character)) {
			params.put("character", character);
		}
		if (children.getGrade() != grade) {
			params.put("grade", grade + "");
		}
		// decade lives on the child's UserApp. When there is none, decade is never sent.
		if (children.getUserApp() != null
				&& children.getUserApp().getDecade() != decade) {
			params.put("decade", decade + "");
		}
		
		if (avatar != null) {
			params.put("avatar", avatar);
		}

		Logger.info(url + "    修改宝贝的数据  " + params.toString());
		httpClient.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String content = new String(responseBody);
				Logger.info(" 修改宝贝  " + content);
				Message msg = new Message();
				msg.what = 301;
				Bundle data = new Bundle();
				data.putString("modifyUserChild", content);
				msg.setData(data);
				uiHandler.sendMessage(msg);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {

				// Unlike the other methods, any JSON error body becomes a single what 1008
				// carrying the raw errorCode as an int (0 if absent) and content.ext. The handler
				// must branch on the codes itself.
				if (responseBody != null) {
					String response = new String(responseBody).toString();
					Logger.error("error      " + response);

					try {
						JSONObject json = new JSONObject(response);
						int errorCode = json.optInt("errorCode");
						String errorEmg = json.optJSONObject("content")
								.optString("ext");
						Message msg = new Message();
						msg.what = 1008;
						Bundle data = new Bundle();
						data.putInt("errorCode", errorCode);
						data.putString("errorEmg", errorEmg);
						msg.setData(data);
						uiHandler.sendMessage(msg);

					} catch (JSONException e) {
						e.printStackTrace();
						sendErroeMessage(error, statusCode, uiHandler);
					}

				} else {
					sendErroeMessage(error, statusCode, uiHandler);
				}

			}
		});
	}

	/**
	 * The shared failure path posts what 104 with a user-facing text under "errorMessage". Callers
	 * rely on it for any failure they do not map to a specific code.
	 */
	private static void sendErroeMessage(Throwable error, int statusCode,
			Handler uiHandler) {
		Logger.error(statusCode + "      error      "
				+ error.getMessage());
		String errorMessage = "网络出错，请重试";
		// loopj reports status 0 when no HTTP response arrived, for example when the connection
		// failed. In that case a connection-failure text replaces the generic retry text.
		if (statusCode == 0) {
			errorMessage = "网络无法连接..";
		}
		Message msg = new Message();
		msg.what = 104;
		Bundle data = new Bundle();
		data.putString("errorMessage", errorMessage);
		msg.setData(data);
		uiHandler.sendMessage(msg);
	}
}
