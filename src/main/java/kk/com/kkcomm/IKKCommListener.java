package kk.com.kkcomm;

/**
 * Called on the main thread. The tag is the request's second parameter.
 */
public interface IKKCommListener {
	/**
	 * 
	 * @param tag 请求的标识
	 * @param result 请求返回的字符串，失败时为 null
	 */
	void onRequestFinished(Object tag, String result);
}
