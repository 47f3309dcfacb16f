/*
 * Declares the server requests, each returning its response as a String. AsyncHttpRequest finds
 * these methods by name and argument classes, so renaming one or changing a parameter type breaks
 * callers that pass the name as a string.
 */
package kk.com.kkcomm;

import java.util.List;

public interface IKKCommu {
	/**
	 * 更新Answer
	 */
	String updateAnswer(int questionId, int userId, boolean anonym, String answerText);

	/**
	 * 发送手机短信验证
	 */
	String requestSMSVerifyCode(String phoneNum);
	
	/**
	 * Callers must pass Float for lat and lon, since a Double argument is mapped to double and
	 * will not match.
	 */
	String bindLamp(int userId, String lampId, int lampType, boolean anonym, int lampNum, float lat, float lon);
	String getUserLamps(int userId);
	
	/**
	 * 历史记录日历
	 */
	String getUserDatesOfUse(int userId, int reqMonth);
	
	/**
	 * user report
	 */
	String getUserReport(int userId, int type, String date);
	String uploadPhotoInfo(int userId, String photoName, String photoDesc, boolean isPublic, String location, boolean anonym, String uploadDate);
	String getPhotoInfo(int photoId, String photoPath, int downloadType);
	
	/**
	 * The records list is matched only through the assignability fallback, as its runtime class is
	 * not List itself.
	 */
	String postModmodoData(int userKey, int uploadType, List<TwoTuple<String, Integer>> records);
	String uploadUserAvatar(int userId, String image, String nickName, String imgName);
	String updateUserProfile(int userId, String nickName, String avaterPath);
	
	String changeUserLampComment(int userId, int lampId, String newUsername);
	String addFeedback(int userId, String feedback, String userEmail);
	
	String updateAlert(int userId, String alert_addr, boolean ison);
	
	String userTokenLogin(int userId, String token);
	String userLogin(String username, String pwd, String location, String timeZone, String deviceId, float lat, float lon, String ip, int loginType);
	String userLogout(int userId, String token);
		
}
