/*
 * Runs each server operation as a background request. Every method packs its own name, a
 * caller-chosen tag and its arguments into an Object array, starts a new AsyncHttpRequest with it,
 * and returns null at once. One shared wrapper lives in a static field: instance() creates it on
 * first use and otherwise only swaps the listener, the only state the wrapper holds. Each array
 * has the method name first, then tag, then the arguments in the order of the KKComm method with
 * the same name.
 */
package kk.com.kkcomm;

import java.util.List;

/** A shared async layer over the KKComm requests.
 * Each method queues its request on an AsyncHttpRequest and returns null right away;
 * the result is handed on through the listener.
 * 
 * @see IKKCommListener
 * @see KKComm
 */
public class KKCommWrapper
{
	/**
	 * The only instance state. Every later instance() or setListener call replaces it, so the
	 * shared wrapper holds one listener at a time.
	 */
	private IKKCommListener mListener;
	
	/**
	 * The listener argument is applied on every call: the first call builds the wrapper with it,
	 * and later calls pass it to setListener, so a call with null clears the listener held.
	 */
	public static KKCommWrapper instance(IKKCommListener listener) {
		if ( wrapper == null ) {
			wrapper = new KKCommWrapper(listener);
		} else {
			wrapper.setListener(listener);
		}
		return wrapper;
	}

	private static KKCommWrapper wrapper = null;
	
	// created only through instance()
	private KKCommWrapper(IKKCommListener listener) {
		mListener = listener;
	}
	
	public IKKCommListener getListener() {
		return mListener;
	}

	public void setListener(IKKCommListener listener) {
		mListener = listener;
	}
	
	/**
	 * tag has no counterpart in KKComm's requestSMSVerifyCode; it only travels in the array
	 * alongside the request.
	 */
	public String requestSMSVerifyCode(Object tag, String phoneNum)
	{
		String thisMethodName = "requestSMSVerifyCode";
		// thisMethodName is the name of the KKComm method with the same arguments, and those
		// arguments follow tag in that method's order.
		Object[] params = {thisMethodName, tag, phoneNum};
		// A new AsyncHttpRequest is built for each call and given this wrapper itself, not the
		// listener directly.
		AsyncHttpRequest httpRequest = new AsyncHttpRequest(this);
		httpRequest.execute(params);
		// Always null here; the reply is not returned by this method but handed on through the
		// listener.
		return null;
	}

	public String userLogin(Object tag, String phoneNum, String verifyCode, String phone_id, String phone_type, String imei, float longitude, float latitude, String platform, int app_ver) {
		String thisMethodName = "userLogin";
		// longitude and latitude are autoboxed to Float and app_ver to Integer so they fit in the
		// Object array.
		Object[] params = {thisMethodName, tag, phoneNum, verifyCode, phone_id, phone_type, imei, longitude, latitude, platform, app_ver};
		AsyncHttpRequest httpRequest = new AsyncHttpRequest(this);
		httpRequest.execute(params);
		return null;
	}
	
	public String userTokenLogin(Object tag, int uid, String token) {
		String thisMethodName = "userTokenLogin";
		Object[] params = {thisMethodName, tag, uid, token};
		AsyncHttpRequest httpRequest = new AsyncHttpRequest(this);
		httpRequest.execute(params);
		return null;
	}

	public String userLogout(Object tag, int uid, String token) {
		String thisMethodName = "userLogout";
		Object[] params = {thisMethodName, tag, uid, token};
		AsyncHttpRequest httpRequest = new AsyncHttpRequest(this);
		httpRequest.execute(params);
		return null;
	}

	public String bindLamp(Object tag, int uid, String lamp_device_id, int lamp_version, boolean has_camera, int sys_version, float longitude, float latitude) {
		String thisMethodName = "bindLamp";
		// has_camera is boxed to Boolean and the int arguments to Integer. The order matches
		// bindLamp's parameters after the name and tag.
		Object[] params = {thisMethodName, tag, uid, lamp_device_id, lamp_version, has_camera, sys_version, longitude, latitude};
		AsyncHttpRequest httpRequest = new AsyncHttpRequest(this);
		httpRequest.execute(params);
		return null;
	}
	
	public String getUserLamps(Object tag, int uid) {
		String thisMethodName = "getUserLamps";
		Object[] params = {thisMethodName, tag, uid};
		AsyncHttpRequest httpRequest = new AsyncHttpRequest(this);
		httpRequest.execute(params);
		return null;
	}

	public String changeUserLampComment(Object tag, int uid, int lampId, String comm) {
		String thisMethodName = "changeUserLampComment";
		Object[] params = {thisMethodName, tag, uid, lampId, comm};
		AsyncHttpRequest httpRequest = new AsyncHttpRequest(this);
		httpRequest.execute(params);
		return null;
	}
	
	/**
	 * @param data pairs of record time and posture
	 */
	public String postModmodoData(Object tag, int uid, int lampId, List<TwoTuple<String, Integer> > data) {
		String thisMethodName = "postModmodoData";
		// data goes into the array as the same list object, not a copy, so the list the caller
		// passed is the one the request holds.
		Object[] params = {thisMethodName, tag, uid, lampId, data};
		AsyncHttpRequest httpRequest = new AsyncHttpRequest(this);
		httpRequest.execute(params);
		return null;
	}
	
	public String getUserReport(Object tag, int uid, int lampId, String day) {
		String thisMethodName = "getUserReport";
		Object[] params = {thisMethodName, tag, uid, lampId, day};
		AsyncHttpRequest httpRequest = new AsyncHttpRequest(this);
		httpRequest.execute(params);
		return null;
	}

	public String getUserDatesOfUse(Object tag, int uid, int lampId) {
		String thisMethodName = "getUserDatesOfUse";
		Object[] params = {thisMethodName, tag, uid, lampId};
		AsyncHttpRequest httpRequest = new AsyncHttpRequest(this);
		httpRequest.execute(params);
		return null;
	}
	
	public String uploadUserAvatar(Object tag, int uid, String nickname, String phoneNum, String filePath) {
		String thisMethodName = "uploadUserAvatar";
		Object[] params = {thisMethodName, tag, uid, nickname, phoneNum, filePath};
		AsyncHttpRequest httpRequest = new AsyncHttpRequest(this);
		httpRequest.execute(params);
		return null;
	}

	
	public String updateUserProfile(Object tag, int uid, String nickname, String phoneNum) {
		String thisMethodName = "updateUserProfile";
		Object[] params = {thisMethodName, tag, uid, nickname, phoneNum};
		AsyncHttpRequest httpRequest = new AsyncHttpRequest(this);
		httpRequest.execute(params);
		return null;
	}

	public String addFeedback(Object tag, int uid, String contact, String cont) {
		String thisMethodName = "addFeedback";
		Object[] params = {thisMethodName, tag, uid, contact, cont};
		AsyncHttpRequest httpRequest = new AsyncHttpRequest(this);
		httpRequest.execute(params);
		return null;
	}
	
	public String uploadPhotoInfo(Object tag,
												int uid,
												String image_search_id,
												String image_desc,
												boolean has_result,
												String result_html,
												boolean alert,
												String filePath) {
		String thisMethodName = "uploadPhotoInfo";
		// image_search_id is a String here and in updateAlert but an int in updateAnswer, the same
		// types as the matching KKComm methods.
		Object[] params = {thisMethodName, tag, uid, image_search_id, image_desc, has_result, result_html, alert, filePath};
		AsyncHttpRequest httpRequest = new AsyncHttpRequest(this);
		httpRequest.execute(params);
		return null;
	}

	public String getPhotoInfo(Object tag, int uid, String time, int lines) {
		String thisMethodName = "getPhotoInfo";
		Object[] params = {thisMethodName, tag, uid, time, lines};
		AsyncHttpRequest httpRequest = new AsyncHttpRequest(this);
		httpRequest.execute(params);
		return null;
	}

	public String updateAnswer(Object tag, int uid, int image_search_id, boolean has_result, String result_html) {
		String thisMethodName = "updateAnswer";
		// The array order is name, tag, uid, image_search_id, has_result and result_html,
		// following KKComm.updateAnswer after the first two slots.
		Object[] params = {thisMethodName, tag, uid, image_search_id, has_result, result_html};
		AsyncHttpRequest httpRequest = new AsyncHttpRequest(this);
		httpRequest.execute(params);
		return null;
	}

	public String updateAlert(Object tag, int uid, String image_search_id, boolean alert) {
		String thisMethodName = "updateAlert";
		Object[] params = {thisMethodName, tag, uid, image_search_id, alert};
		AsyncHttpRequest httpRequest = new AsyncHttpRequest(this);
		httpRequest.execute(params);
		return null;
	}
}
