/*
 * Sends order, reward, renewal, VIP-days and coupon requests through an AsyncHttpClient and
 * reports each result to the caller's Handler as a Message. The Message's what code names the
 * request, and its Bundle carries the raw response text. The purchase and reward calls send
 * success and failure alike through sendMessage, keyed by channel tag. Renewal, VIP query and
 * coupon exchange send success under their own keys and pass failures to sendErroeMessage, which
 * tags them 104 or 404.
 */
package com.kk.engine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.kk.utils.Constants;
import com.kk.utils.Logger;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PPPPayProtocolDoc {

	/**
	 * 统一向Handler发送消息
	 * @param handler
	 * @param byteData
	 * @param keyStr
	 * @param what
	 */
	private static void sendMessage(Handler handler,byte[] byteData,String keyStr,int what){
		// When byteData is null, nothing is logged or sent, so the handler receives no message at
		// all for that response.
		if (byteData != null) {
			// The bytes are decoded with the platform default charset.
			String content = new String(byteData);
			Logger.info(keyStr + "   :" + content);
			Message msg = new Message();
			msg.what = what;
			Bundle bundle = new Bundle();
			// The key is the channel tag ("WX" or "AL"), so the receiver has to look under that
			// tag because what alone does not say which channel answered.
			bundle.putString(keyStr, content);
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * 购买作业服务
	 * 
	 * @param client
	 * @param uid
	 * @param productId
	 * @param payChannel
	 * @description 发送get请求，获取订单相关信息
	 */
	public static void getHwBuyFull(AsyncHttpClient client, int uid,
			int productId, final String payChannel, final Handler handler) {
		String url = "";
		// The match is exact and case-sensitive: only "wx" picks the WeChat URL, and any other
		// value, including "WX", goes to ALI_PAY. For example, uid 12, productId 3 and "wx" give
		// WX_PAY + "12/3/". A null payChannel throws here.
		if (payChannel.equals("wx")) {
			url = Constants.WX_PAY + uid + "/" + productId + "/";
		} else {
			url = Constants.ALI_PAY + uid + "/" + productId + "/";
		}

		RequestParams params = new RequestParams();
		params.put("app", "k9");
		// Success and failure both arrive as what 888, so the receiver has to read the body to
		// tell them apart.
		client.get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (payChannel.equals("wx")) {
					PPPPayProtocolDoc.sendMessage(handler, responseBody, "WX", 888);
				} else {
					PPPPayProtocolDoc.sendMessage(handler, responseBody, "AL", 888);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				if (payChannel.equals("wx")) {
					PPPPayProtocolDoc.sendMessage(handler, responseBody, "WX", 888);
				} else {
					PPPPayProtocolDoc.sendMessage(handler, responseBody, "AL", 888);
				}
			}
		});
	}
	
	/**
	 * 打赏
	 * @param client
	 * @param uid
	 * @param teacherId（辅导老师id）
	 * @param homeworkOrderId（作业订单id）
	 * @param amount(奖励金额)
	 * @param payChannel（支付渠道，微信/支付宝）
	 * @param handler
	 */
	public static void getAdmirePay(AsyncHttpClient client,int uid,
			int teacherId, int homeworkOrderId, int amount, final String payChannel, final Handler handler) {
		String url = "";
		// Here the match is against upper-case "WX". For example, uid 5, teacherId 7 and
		// homeworkOrderId 9 give ADMIRE_WX_PAY + "5/t/7/o/9/", with amount sent as a query
		// parameter.
		if (payChannel.equals("WX")) {
			url = Constants.ADMIRE_WX_PAY + uid + "/t/" + teacherId + "/o/"
					+ homeworkOrderId + "/";
		} else {
			url =Constants.ADMIRE_ALI_PAY + uid + "/t/" + teacherId + "/o/"
					+ homeworkOrderId + "/";
		}

		RequestParams params = new RequestParams();
		params.put("app", "k9");
		params.put("amount", amount);
		Logger.info("params: " + url + "?" + params);
		// Both callbacks report as what 890, under the same channel tag rule as the URL choice.
		client.get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
				if (payChannel.equals("WX")) {
					PPPPayProtocolDoc.sendMessage(handler, responseBody, "WX", 890);
				} else {
					PPPPayProtocolDoc.sendMessage(handler, responseBody, "AL", 890);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				if (payChannel.equals("WX")) {
					PPPPayProtocolDoc.sendMessage(handler, responseBody, "WX", 890);
				} else {
					PPPPayProtocolDoc.sendMessage(handler, responseBody, "AL", 890);
				}
			}
		});
	}
	
	/**
	 * 作业续费
	 * @param client
	 * @param uid
	 * @param recordId
	 * @param payChannel
	 * @param handler
	 */
	public static void getHwRenewFull(AsyncHttpClient client,int uid,int recordId,final String payChannel,final Handler handler){
		String url = Constants.HW_BUY_FULL;
		
		RequestParams params = new RequestParams();
		// The values are posted as form strings; a null payChannel becomes the text "null" through
		// the string concatenation.
		params.add("uid", ""+uid);
		params.add("recordId", ""+recordId);
		params.add("payChannel", ""+payChannel);
		
		client.post(url, params, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String dataStr = new String(responseBody);
				Logger.info("App作业服务续费:订单：  " + dataStr);
				
				Message msg = new Message();
				// A successful renewal is reported as what 887, with the body under "hwRenewFull".
				msg.what = 887;
				Bundle b = new Bundle();
				b.putString("hwRenewFull", dataStr);
				msg.setData(b);
				handler.sendMessage(msg);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				sendErroeMessage(error, statusCode, responseBody, handler);
			}
		});
	}
	
	/**
	 * 查询vip剩余天数
	 * @param client
	 * @param uid
	 * @param handler
	 */
	public static void getUserProductsFull(AsyncHttpClient client,int uid,final Handler handler){
		// The uid is appended straight after the constant, with no trailing slash or query
		// parameters.
		String url = Constants.USER_PRODUCTS_FULL + uid;
		
		client.get(url, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String dataStr = new String(responseBody);
				Logger.info("查询vip剩余天数：  "+dataStr);
				
				Message msg = new Message();
				// The VIP result is reported as what 886 under "userProductsFull".
				msg.what = 886;
				Bundle b = new Bundle();
				b.putString("userProductsFull", dataStr);
				msg.setData(b);
				handler.sendMessage(msg);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				sendErroeMessage(error, statusCode, responseBody, handler);
			}
			
		});
	}
	
	/**
	 * 康康E卡兑换作业服务
	 * @param client
	 * @param uid
	 * @param couponId
	 * @param handler
	 */
	public static void getCouponExchangeFul(AsyncHttpClient client,int uid,String couponId,final Handler handler){
		String url = Constants.COUPON_EXCHANGE_FUL;
		
		RequestParams params = new RequestParams();
		params.add("uid", ""+uid);
		params.add("couponId", couponId);
		
		client.post(url, params, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String dataStr = new String(responseBody);
				Logger.info("康康E卡兑换作业服务：  "+dataStr);
				
				Message msg = new Message();
				// A successful exchange is reported as what 889 under "couponExchangeFul".
				msg.what = 889;
				Bundle b = new Bundle();
				b.putString("couponExchangeFul", dataStr);
				msg.setData(b);
				handler.sendMessage(msg);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				sendErroeMessage(error, statusCode, responseBody, handler);
			}
			
		});

	}


	/**
	 * Builds a what 104 message by default with generic retry text. A status of 0 switches the
	 * text to the cannot-connect message. If the body parses as JSON with a "content" object, it
	 * adds errorCode and content's "ext" as errorText, and raises what to 404.
	 */
	private static void sendErroeMessage(Throwable error,int errorCode,byte[] responseBody,Handler handler){
		String errorMessage = "网络出错，请重试";
		if(errorCode == 0){
			errorMessage = "网络无法连接..";
		}
		Message msg = new Message();
		msg.what=104;
		Bundle b = new Bundle();
		
		if(responseBody != null && responseBody.length>0 ){
			String error_response = new String(responseBody);
			Logger.error("error---json     "+error_response);
			try {
				JSONObject jsonData = new JSONObject(error_response);
				// errorCode is stored before "content" is read. If "content" is missing, the
				// JSONException leaves errorCode in the bundle while what stays 104.
				b.putInt("errorCode", jsonData.optInt("errorCode"));
				JSONObject jsonContent = jsonData.getJSONObject("content");
				b.putString("errorText", jsonContent.optString("ext"));
				msg.what = 404;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		
		}
		// String.valueOf turns a null exception message into "null", but error itself must not be
		// null.
		Logger.error("" + errorCode + "      error      "+ String.valueOf(error.getMessage()));
		
		// errorMessage is put on both the 104 and 404 paths, so the receiver always has fallback
		// text.
		b.putString("errorMessage", errorMessage);
		
		msg.setData(b);
		handler.sendMessage(msg);
	}

}
