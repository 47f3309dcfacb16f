/*
 * Builds one request per server operation, sends it synchronously through HttpTool and returns the
 * server's raw reply text. Each JSON method puts its arguments into a content object inside an
 * envelope with main_cmd, sub_cmd and a fixed ver. It then posts the serialized envelope to a
 * single endpoint. The avatar, photo, answer and alert methods instead send string form fields to
 * a separate upload endpoint, where request_type tells them apart. Calls share no state, since
 * each builds its own objects and StringBuilder, and a JSONException or a false result from
 * HttpTool ends as a null return.
 */
package kk.com.kkcomm;

import java.util.ArrayList;
import java.util.List;

import kk.com.kkcomm.http.HttpTool;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Synchronous requests to the server, one call one operation.
 * This should be called in an async thread for the sync requests.
 * Each method returns the server's reply, or null when the request failed.
 */
public class KKComm implements IKKCommu
{
	public static final String TAG = "KKComm";

	public static IKKCommu instance() {
		return mInstance != null ? mInstance : new KKComm();
	}
	
	private KKComm() {
	}

	private static IKKCommu mInstance = null;
	
	/**
	 * Sends only the phone number, under userLogin/requestSmsVerifyCode. Content is built before
	 * the envelope here, the reverse of the other JSON methods, but the output is the same because
	 * content is attached before toString is called.
	 */
	@Override
	public String requestSMSVerifyCode(String phoneNum)
	{
		String ret = null;
		JSONObject jo;
		JSONObject joo;
		String jstr;
		StringBuilder result;
		try
		{
			jo = new JSONObject();
			jo.put("phoneNum", phoneNum);
			
			joo = new JSONObject();
			joo.put("main_cmd", "userLogin");
			joo.put("sub_cmd", "requestSmsVerifyCode");
			joo.put("content", jo);
			joo.put("ver", 1500);
			jstr = joo.toString();

			result = new StringBuilder();
			// postJson fills result and returns whether it succeeded, and result is read only on
			// success, so a failed post leaves ret null.
			if ( HttpTool.postJson("http://service.example:8080", jstr, result) )
			{
				ret = result.toString();
			}
		} catch (JSONException je)
		{
			// The JSONException is only printed, and ret is still null at this point, so the
			// caller gets the same null as for a failed post.
			je.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Sends the verification code with device and location details under userLogin/login. All nine
	 * arguments go into content under their own parameter names.
	 */
	@Override
	public String userLogin(String phoneNum, String verifyCode, String phone_id, String phone_type, String imei, float longitude, float latitude, String platform, int app_ver) {
		String ret = null;
		JSONObject joo;
		JSONObject jo;
		String jstr;
		StringBuilder result;
		try {
			joo = new JSONObject();
			joo.put("main_cmd", "userLogin");
			joo.put("sub_cmd", "login");
			joo.put("ver", 1500);

			jo = new JSONObject();
			jo.put("phoneNum", phoneNum);
			jo.put("verifyCode", verifyCode);
			jo.put("phone_id", phone_id);
			jo.put("phone_type", phone_type);
			jo.put("imei", imei);
			// Floats widen to double on the way into the JSONObject, so a value such as 0.1f is
			// serialized as 0.10000000149011612, not 0.1.
			jo.put("longitude", longitude);
			jo.put("latitude", latitude);
			jo.put("platform", platform);
			jo.put("app_ver", app_ver);
			
			joo.put("content", jo);
			
			jstr = joo.toString();
			result = new StringBuilder();
			if ( HttpTool.postJson("http://service.example:8080", jstr, result) )
			{
				ret = result.toString();
			}
			
		} catch (JSONException je) {
			je.printStackTrace();
		}
		
		return ret;
	}

	/**
	 * Logs in with a uid and token instead of an SMS code. It shares main_cmd userLogin with the
	 * two methods above and differs only by sub_cmd tokenLogin.
	 */
	@Override
	public String userTokenLogin(int uid, String token) {
		String ret = null;
		JSONObject joo;
		JSONObject jo;
		String jstr;
		StringBuilder result;
		try {
			joo = new JSONObject();
			joo.put("main_cmd", "userLogin");
			joo.put("sub_cmd", "tokenLogin");
			joo.put("ver", 1500);

			jo = new JSONObject();
			jo.put("uid", uid);
			jo.put("token", token);
			
			joo.put("content", jo);
			
			jstr = joo.toString();

			result = new StringBuilder();
			if ( HttpTool.postJson("http://service.example:8080", jstr, result) )
			{
				ret = result.toString();
			}
			
		} catch (JSONException je) {
			je.printStackTrace();
		}
		
		return ret;
	}
	
	/**
	 * Builds the same content as userTokenLogin, uid and token, so the sub_cmd logout is all that
	 * marks this as a different operation.
	 */
	@Override
	public String userLogout(int uid, String token) {
		String ret = null;
		JSONObject joo;
		JSONObject jo;
		String jstr;
		StringBuilder result;
		try {
			joo = new JSONObject();
			joo.put("main_cmd", "userLogin");
			joo.put("sub_cmd", "logout");
			joo.put("ver", 1500);
			
			jo = new JSONObject();
			jo.put("uid", uid);
			jo.put("token", token);

			joo.put("content", jo);
			
			jstr = joo.toString();
			
			result = new StringBuilder();
			if ( HttpTool.postJson("http://service.example:8080", jstr, result) )
			{
				ret = result.toString();
			}
			
		} catch (JSONException je) {
			je.printStackTrace();
		}
		
		return ret;
	}
	
	/**
	 * Binds a lamp device to uid under userLamp/bindLamp. has_camera goes in as a JSON boolean,
	 * the version numbers as JSON numbers, and longitude and latitude widen to double as in
	 * userLogin.
	 */
	@Override
	public String bindLamp(int uid, String lamp_device_id, int lamp_version, boolean has_camera, int sys_version, float longitude, float latitude) {
		String ret = null;
		JSONObject joo;
		JSONObject jo;
		String jstr;
		StringBuilder result;
		try {
			joo = new JSONObject();
			joo.put("main_cmd", "userLamp");
			joo.put("sub_cmd", "bindLamp");
			joo.put("ver", 1500);

			jo = new JSONObject();
			jo.put("uid", uid);
			jo.put("lamp_device_id", lamp_device_id);
			jo.put("lamp_version", lamp_version);
			jo.put("has_camera", has_camera);
			jo.put("sys_version", sys_version);
			jo.put("longitude", longitude);
			jo.put("latitude", latitude);
			
			joo.put("content", jo);

			jstr = joo.toString();

			result = new StringBuilder();
			if ( HttpTool.postJson("http://service.example:8080", jstr, result) )
			{
				ret = result.toString();
			}
		} catch (JSONException je) {
			je.printStackTrace();
		}
		
		return ret;
	}

	/**
	 * Sends only uid, and the reply string comes back unparsed, so callers decode the lamp list
	 * themselves.
	 */
	@Override
	public String getUserLamps(int uid) {
		String ret = null;
		JSONObject joo;
		JSONObject jo;
		String jstr;
		StringBuilder result;
		try {
			joo = new JSONObject();
			joo.put("main_cmd", "userLamp");
			joo.put("sub_cmd", "getLamps");
			joo.put("ver", 1500);

			jo = new JSONObject();
			jo.put("uid", uid);
			
			joo.put("content", jo);

			jstr = joo.toString();
		
			result = new StringBuilder();

			if ( HttpTool.postJson("http://service.example:8080", jstr, result) )
			{
				ret = result.toString();
			}
		} catch (JSONException je) {
			je.printStackTrace();
		}
		
		return ret;
	}

	/**
	 * Here the lamp is keyed as lampId, while postModmodoData sends it as user_lamp_id, so the key
	 * name depends on the command.
	 */
	@Override
	public String changeUserLampComment(int uid, int lampId, String comm) {
		String ret = null;
		JSONObject joo;
		JSONObject jo;
		String jstr;
		StringBuilder result;
		try {
			joo = new JSONObject();
			joo.put("main_cmd", "userLamp");
			joo.put("sub_cmd", "changeLampComment");
			joo.put("ver", 1500);

			jo = new JSONObject();
			jo.put("uid", uid);
			jo.put("lampId", lampId);
			jo.put("comm", comm);
			
			joo.put("content", jo);

			jstr = joo.toString();
			
			result = new StringBuilder();

			if ( HttpTool.postJson("http://service.example:8080", jstr, result) )
			{
				ret = result.toString();
			}
		} catch (JSONException je) {
			je.printStackTrace();
		}
		
		return ret;
	}

	/**
	 * Nests the readings two levels deep: content holds uid and a data array with exactly one
	 * object, and that object carries user_lamp_id and its own data array of record_time/posture
	 * entries. For data = [("t1", 3), ("t2", 0)] the inner array becomes
	 * [{record_time:"t1",posture:3},{record_time:"t2",posture:0}], in list order.
	 */
	@Override
	public String postModmodoData(int uid, int lampId, List<TwoTuple<String, Integer>> data)
	{
		String ret;
		JSONObject joo;
		JSONArray ja;
		JSONArray jDataArray;
		String jstr;
		// tt is a raw TwoTuple, so first and second come out as Object and go through put(String,
		// Object) without a cast.
		TwoTuple tt;
		JSONObject jDataObj, jTempObj, jo;
		StringBuilder result;

		ret = null;
		try
		{
			joo = new JSONObject();
			joo.put("main_cmd", "postData");
			joo.put("sub_cmd", "post");
			joo.put("ver", 1500);

			jo = new JSONObject();
			jo.put("uid", uid);

			ja = new JSONArray();
			jDataObj = new JSONObject();
			jDataObj.put("user_lamp_id", lampId);

			jDataArray = new JSONArray();
			// An empty list still sends the full envelope with an empty inner data array. A null
			// list throws NullPointerException at data.size(), which the JSONException handler
			// below does not catch.
			for (int i = 0; i < data.size(); ++i)
			{
				tt = data.get(i);
				jTempObj = new JSONObject();
				jTempObj.put("record_time", tt.first);
				jTempObj.put("posture", tt.second);

				jDataArray.put(jTempObj);
			}

			jDataObj.put("data", jDataArray);
			
			ja.put(jDataObj);
			
			jo.put("data", ja);
			
			joo.put("content", jo);
			
			jstr = joo.toString();

			result = new StringBuilder();
			if ( HttpTool.postJson("http://service.example:8080", jstr, result) )
			{
				ret = result.toString();
			}
		} catch (JSONException je)
		{
			je.printStackTrace();
		}
		
		return ret;
	}

	/**
	 * day is put into content as given, with no parsing or format check here. uid and lampId go in
	 * as JSON numbers.
	 */
	@Override
	public String getUserReport(int uid, int lampId, String day) {
		String ret = null;
		JSONObject joo;
		JSONObject jo;
		String jstr;
		StringBuilder result;
		try {
			joo = new JSONObject();
			joo.put("main_cmd", "userReport");
			joo.put("sub_cmd", "report");
			joo.put("ver", 1500);

			jo = new JSONObject();
			jo.put("uid", uid);
			jo.put("lampId", lampId);
			jo.put("day", day);
			
			joo.put("content", jo);

			jstr = joo.toString();

			result = new StringBuilder();
			if ( HttpTool.postJson("http://service.example:8080", jstr, result) )
			{
				ret = result.toString();
			}
		} catch (JSONException je) {
			je.printStackTrace();
		}
		
		return ret;
	}

	/**
	 * Same content as getUserReport without day, sent under userReport/getDatesOfUse.
	 */
	@Override
	public String getUserDatesOfUse(int uid, int lampId) {
		String ret = null;
		JSONObject joo;
		JSONObject jo;
		String jstr;
		StringBuilder result;
		try {
			joo = new JSONObject();
			joo.put("main_cmd", "userReport");
			joo.put("sub_cmd", "getDatesOfUse");
			joo.put("ver", 1500);

			jo = new JSONObject();
			jo.put("uid", uid);
			jo.put("lampId", lampId);
			
			joo.put("content", jo);

			jstr = joo.toString();

			result = new StringBuilder();
			if ( HttpTool.postJson("http://service.example:8080", jstr, result) )
			{
				ret = result.toString();
			}
		} catch (JSONException je) {
			je.printStackTrace();
		}
		
		return ret;
	}
	
	/**
	 * Sends a file plus form fields through HttpTool.postFile instead of a JSON envelope. nickname
	 * goes out under the field name username, and uid becomes text by string concatenation, so 42
	 * is sent as "42".
	 */
	@Override
	public String uploadUserAvatar(int uid, String nickname, String phoneNum, String filePath) {
		String ret = null;
		try {
			List<TwoTuple<String, String> > param = new ArrayList<TwoTuple<String, String> >();
			TwoTuple<String, String> tt = new TwoTuple<String, String>("username", nickname);
			param.add(tt);
			// request_type "4" marks this as the avatar upload. uploadPhotoInfo, updateAnswer and
			// updateAlert send "1", "2" and "3" to the same endpoint.
			TwoTuple<String, String> tt1 = new TwoTuple<String, String>("request_type", "4");
			param.add(tt1);
			TwoTuple<String, String> tt2 = new TwoTuple<String, String>("user_app_id", "" + uid);
			param.add(tt2);
			TwoTuple<String, String> tt3 = new TwoTuple<String, String>("phoneNum", phoneNum);
			param.add(tt3);
			
			StringBuilder result = new StringBuilder();
			if ( HttpTool.postFile("http://service.example/uploadimg.php", filePath, param, result) )
			{
				ret = result.toString();
			}
			
		} catch (Exception e) {
			// This catch takes any Exception, not just JSONException, so any thrown failure while
			// building fields or uploading ends in a null return.
			e.printStackTrace();
		}
		
		return ret;
	}

	
	/**
	 * Sends nickname and phone number under userProfile/updateUserProfile, with avatarUrl always
	 * set to an empty string.
	 */
	@Override
	public String updateUserProfile(int uid, String nickname, String phoneNum) {
		String ret = null;
		JSONObject joo;
		JSONObject jo;
		String jstr;
		StringBuilder result;
		try {
			joo = new JSONObject();
			joo.put("main_cmd", "userProfile");
			joo.put("sub_cmd", "updateUserProfile");
			joo.put("ver", 1500);

			jo = new JSONObject();
			jo.put("uid", uid);
			jo.put("nickname", nickname);
			jo.put("phoneNum", phoneNum);
			jo.put("avatarUrl", "");
			
			joo.put("content", jo);

			jstr = joo.toString();
			
			result = new StringBuilder();
			if ( HttpTool.postJson("http://service.example:8080", jstr, result) )
			{
				ret = result.toString();
			}
		} catch (JSONException je) {
			je.printStackTrace();
		}
		
		return ret;
	}

	/**
	 * contact and cont go into content unchanged under those key names, next to uid.
	 */
	@Override
	public String addFeedback(int uid, String contact, String cont) {
		String ret = null;
		JSONObject joo;
		JSONObject jo;
		String jstr;
		StringBuilder result;
		try {
			joo = new JSONObject();
			joo.put("main_cmd", "userFeedback");
			joo.put("sub_cmd", "addFeedback");
			joo.put("ver", 1500);

			jo = new JSONObject();
			jo.put("uid", uid);
			jo.put("contact", contact);
			jo.put("cont", cont);
			
			joo.put("content", jo);

			jstr = joo.toString();
			
			result = new StringBuilder();
			if ( HttpTool.postJson("http://service.example:8080", jstr, result) )
			{
				ret = result.toString();
			}
		} catch (JSONException je) {
			je.printStackTrace();
		}
		
		return ret;
	}

	/**
	 * Uploads the image at filePath with seven form fields. Both booleans are encoded as "1" for
	 * true and "0" for false, and uid becomes text by concatenation as in uploadUserAvatar.
	 */
	@Override
	public String uploadPhotoInfo(int uid,
								String image_search_id,
								String image_desc,
								boolean has_result,
								String result_html,
								boolean alert,
								String filePath) {
		String ret = null;
		try {
			List<TwoTuple<String, String> > param = new ArrayList<TwoTuple<String, String> >();
			TwoTuple<String, String> tt = new TwoTuple<String, String>("request_type", "1");
			param.add(tt);
			TwoTuple<String, String> tt1 = new TwoTuple<String, String>("user_app_id", "" + uid);
			param.add(tt1);
			TwoTuple<String, String> tt2 = new TwoTuple<String, String>("image_search_id", "" + image_search_id);
			param.add(tt2);
			TwoTuple<String, String> tt3 = new TwoTuple<String, String>("image_desc", image_desc);
			param.add(tt3);
			TwoTuple<String, String> tt4 = new TwoTuple<String, String>("has_result", has_result ? "1" : "0");
			param.add(tt4);
			TwoTuple<String, String> tt5 = new TwoTuple<String, String>("result_html", result_html);
			param.add(tt5);
			TwoTuple<String, String> tt6 = new TwoTuple<String, String>("alert", alert ? "1" : "0");
			param.add(tt6);
			
			StringBuilder result = new StringBuilder();
			if ( HttpTool.postFile("http://service.example/uploadimg.php", filePath, param, result) )
			{
				ret = result.toString();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ret;
	}

	/**
	 * time goes into content as text and lines as a JSON number, both unchanged, under
	 * photoAnswer/getPhotoInfo.
	 */
	@Override
	public String getPhotoInfo(int uid, String time, int lines) {
		String ret = null;
		JSONObject joo;
		JSONObject jo;
		String jstr;
		StringBuilder result;
		try {
			joo = new JSONObject();
			joo.put("main_cmd", "photoAnswer");
			joo.put("sub_cmd", "getPhotoInfo");
			joo.put("ver", 1500);

			jo = new JSONObject();
			jo.put("uid", uid);
			jo.put("time", time);
			jo.put("lines", lines);
			
			joo.put("content", jo);

			jstr = joo.toString();
			
			result = new StringBuilder();
			if ( HttpTool.postJson("http://service.example:8080", jstr, result) )
			{
				ret = result.toString();
			}
		} catch (JSONException je) {
			je.printStackTrace();
		}
		
		return ret;
	}

	/**
	 * Sends its form fields without a file, so it uses postFormData on the upload endpoint with
	 * request_type "2". image_search_id is an int here and becomes text by concatenation.
	 */
	@Override
	public String updateAnswer(int uid, int image_search_id, boolean has_result, String result_html) {
		String ret = null;
		try {
			List<TwoTuple<String, String> > param = new ArrayList<TwoTuple<String, String> >();
			TwoTuple<String, String> tt = new TwoTuple<String, String>("request_type", "2");
			param.add(tt);
			TwoTuple<String, String> tt1 = new TwoTuple<String, String>("user_app_id", "" + uid);
			param.add(tt1);
			TwoTuple<String, String> tt2 = new TwoTuple<String, String>("image_search_id", "" + image_search_id);
			param.add(tt2);
			TwoTuple<String, String> tt4 = new TwoTuple<String, String>("has_result", has_result ? "1" : "0");
			param.add(tt4);
			TwoTuple<String, String> tt5 = new TwoTuple<String, String>("result_html", result_html);
			param.add(tt5);
			
			StringBuilder result = new StringBuilder();
			if ( HttpTool.postFormData("http://service.example/uploadimg.php", param, result) )
			{
				ret = result.toString();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ret;
	}

	/**
	 * Sends only the alert flag for one image_search_id, as "1" or "0", with request_type "3" and
	 * no file.
	 */
	@Override
	public String updateAlert(int uid, String image_search_id, boolean alert) {
		String ret = null;
		try {
			List<TwoTuple<String, String> > param = new ArrayList<TwoTuple<String, String> >();
			TwoTuple<String, String> tt = new TwoTuple<String, String>("request_type", "3");
			param.add(tt);
			TwoTuple<String, String> tt1 = new TwoTuple<String, String>("user_app_id", "" + uid);
			param.add(tt1);
			TwoTuple<String, String> tt2 = new TwoTuple<String, String>("image_search_id", "" + image_search_id);
			param.add(tt2);
			TwoTuple<String, String> tt3 = new TwoTuple<String, String>("alert", alert ? "1" : "0");
			param.add(tt3);
			
			StringBuilder result = new StringBuilder();
			if ( HttpTool.postFormData("http://service.example/uploadimg.php", param, result) )
			{
				ret = result.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	private int grabErrorCodeFromResultJson(String json) {
		int ret = -2;
		if ( json == null || json.isEmpty() ) return ret;
		
		JSONObject jo;
		try {
			jo = new JSONObject(json);
			ret = jo.getInt("error_code");
		} catch (JSONException je) {
			je.printStackTrace();
		}
		return ret;
	}
}
