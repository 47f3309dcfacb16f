/*
 * Builds request bodies in three encodings and sends them through one shared post routine over
 * HttpURLConnection. postJson takes its string as UTF-8 bytes, postFormData percent-encodes each
 * pair and joins them with '&', and postFile assembles a multipart body in memory, file bytes
 * included. All three then hand a content type and the bytes to post, which resolves the URL,
 * writes the body and appends the reply. Errors are printed and reported as false rather than
 * thrown.
 */
package kk.com.kkcomm.http;

import com.kk.utils.Constants;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import kk.com.kkcomm.TwoTuple;

/**
 * Blocking HTTP posts for KKComm; call them off the main thread. Each returns true when the server
 * answered 2xx, with the reply body appended to result, and false on any other answer or failure.
 * The URL goes through Constants.server, so the kk.server setting applies.
 */
public class HttpTool {

	private static final String BOUNDARY = "----KKCommBoundary7d91b3";

	public static boolean postJson(String url, String json, StringBuilder result) {
		return post(url, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8), result);
	}

	/** Posts the fields as an application/x-www-form-urlencoded body. */
	public static boolean postFormData(String url, List<TwoTuple<String, String>> params, StringBuilder result) {
		try {
			StringBuilder body = new StringBuilder();
			for (TwoTuple<String, String> param : params) {
				if (body.length() > 0) {
					body.append('&');
				}
				// A null value goes out as an empty field, and URLEncoder turns spaces into '+':
				// pairs (a, "x y") and (b, null) give a=x+y&b=.
				body.append(URLEncoder.encode(param.first, "UTF-8")).append('=')
						.append(URLEncoder.encode(param.second == null ? "" : param.second, "UTF-8"));
			}
			return post(url, "application/x-www-form-urlencoded", body.toString().getBytes(StandardCharsets.UTF_8), result);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Posts the fields and the file (part "file") as a multipart/form-data body. */
	public static boolean postFile(String url, String filePath, List<TwoTuple<String, String>> params, StringBuilder result) {
		try {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			for (TwoTuple<String, String> param : params) {
				body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + param.first
						+ "\"\r\n\r\n" + (param.second == null ? "" : param.second) + "\r\n").getBytes(StandardCharsets.UTF_8));
			}
			// The part's filename is whatever follows the last '/': /sdcard/a/pic.jpg gives
			// pic.jpg, and a path with no '/' is used whole because lastIndexOf returns -1.
			String fileName = filePath.substring(filePath.lastIndexOf('/') + 1);
			body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			// The whole file is copied into the in-memory body before anything is sent, so the
			// body grows with the file size; the finally block closes the stream even when the
			// copy fails.
			InputStream in = new FileInputStream(filePath);
			try {
				copy(in, body);
			} finally {
				in.close();
			}
			// The boundary followed by two dashes is the closing delimiter, which tells the server
			// that no more parts follow.
			body.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8));
			return post(url, "multipart/form-data; boundary=" + BOUNDARY, body.toByteArray(), result);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	private static boolean post(String url, String contentType, byte[] body, StringBuilder result) {
		HttpURLConnection conn = null;
		try {
			// Connecting may take up to 15 s and each read up to 30 s; a timeout surfaces as an
			// IOException, so the caller gets false.
			conn = (HttpURLConnection) new URL(Constants.server(url)).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", contentType);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			int code = conn.getResponseCode();
			// On a non-2xx code the reply is not read and result is left exactly as the caller
			// passed it.
			if (code < 200 || code >= 300) {
				return false;
			}
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			InputStream in = conn.getInputStream();
			copy(in, reply);
			in.close();
			result.append(reply.toString("UTF-8"));
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			// This runs on every path, the early non-2xx return included, so the connection is
			// always released.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		// read returns -1 at the end of the stream, and with an 8192-byte buffer it never returns
		// 0, so the loop stops only at the end.
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
	}
}
