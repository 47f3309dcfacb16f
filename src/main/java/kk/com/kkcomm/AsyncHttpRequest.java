/*
 * Runs one named request method on the object from KKComm.instance() on a background thread via
 * reflection, then hands the returned string and a caller tag to the wrapper's listener. params[0]
 * is the method name, params[1] the tag and the rest the call arguments. Boxed arguments are
 * mapped to primitives so the lookup matches signatures such as int; findMethod then falls back to
 * an assignability scan. Any failure is printed and delivered as a null result.
 */
package kk.com.kkcomm;

import android.os.AsyncTask;

import java.lang.reflect.Method;

class AsyncHttpRequest extends AsyncTask<Object, Integer, String> {

	private KKCommWrapper kkCommWrapper;
	private Object tag;
	public AsyncHttpRequest(KKCommWrapper kkWrapper) {
		this.kkCommWrapper = kkWrapper;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected String doInBackground(Object... params) {
		if (params == null) return null;
		
		String ret = null;
		try {
			Class<?>[] paramTypes = null;
			Object[] mParams = null;
			int len = params.length;
			// Fewer than two params throws here, is caught, and yields a null result with a null
			// tag.
			tag = params[1];
			// With exactly two params both arrays stay null, so only a no-argument method is
			// looked up.
			if (len > 2) {
				paramTypes = new Class[len - 2];
				mParams = new Object[len - 2];
				for (int i = 2; i < len; i++) {
					Class<?> cls = params[i].getClass();
					// Example: an Integer 5 becomes int.class, so getUserLamps(int) can match.
					if (cls.equals(Integer.class)) {
						cls = int.class;
					} else if (cls.equals(Float.class)) {
						cls = float.class;
					} else if (cls.equals(Boolean.class)) {
						cls = boolean.class;
					} else if (cls.equals(Long.class)) {
						cls = long.class;
					} else if (cls.equals(Double.class)) {
						cls = double.class;
					} else if (cls.equals(Byte.class)) {
						cls = byte.class;
					}
					paramTypes[i-2] = cls;
					mParams[i-2] = params[i];
				}
			}
			
			IKKCommu kkComm = KKComm.instance();
			Object retobj = findMethod((String)params[0], paramTypes).invoke(kkComm, mParams);
			ret = (String)retobj;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ret;
	}
	
	private static Method findMethod(String name, Class<?>[] types) throws NoSuchMethodException {
		try {
			return KKComm.class.getMethod(name, types);
		} catch (NoSuchMethodException e) {
			if (types == null) throw e;
			// Fallback for argument classes that differ from declared types, e.g. an ArrayList
			// matching a List parameter.
			for (Method m : KKComm.class.getMethods()) {
				if (!m.getName().equals(name)) continue;
				Class<?>[] p = m.getParameterTypes();
				if (p.length != types.length) continue;
				boolean ok = true;
				for (int i = 0; i < p.length; i++) {
					if (!p[i].isAssignableFrom(types[i])) {
						ok = false;
						break;
					}
				}
				if (ok) return m;
			}
			throw e;
		}
	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Runs after doInBackground; result is null whenever lookup, invocation or the String cast
		// failed.
		if (this.kkCommWrapper != null) {
			if (this.kkCommWrapper.getListener() != null)
				this.kkCommWrapper.getListener().onRequestFinished(tag, result);
		}
	}
}
