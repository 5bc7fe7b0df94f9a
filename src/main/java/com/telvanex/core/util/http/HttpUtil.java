package com.telvanex.core.util.http;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.telvanex.core.app.RequestHelper;
import com.telvanex.core.bo.BaseBO;
import com.telvanex.core.exception.ServerErrorException;
import com.telvanex.core.exception.SessionTimeOutException;
import com.telvanex.core.exception.UnauthorizedException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 与服务端通讯的公共方法: the session id, bo to form parameters, a blocking POST and the gzip-aware
 * reading of a reply.
 */
public class HttpUtil {

	private static final int TIMEOUT = 60000;
	private static final String CHARSET = "UTF-8";

	/**
	 * 当前会话id. Stored from the login replies ("sessionid"); every request sends it as
	 * ";jsessionid=" in the path and as the JSESSIONID and sid cookies. Null means no session.
	 */
	public static String jsessionid;

	/**
	 * 应用的Context, set once by the Application.
	 */
	public static Context context;

	/**
	 * bo的字段转为表单参数: every non-static field of the bo's own class (and of its superclasses
	 * below BaseBO) whose value is not null, named prefix + field name, in declaration order.
	 * Only strings, numbers and booleans are sent; byte arrays and lists are not.
	 */
	public static Map<String, String> boToParamMap(Object bo, String prefix) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (Class c = bo.getClass(); c != null && c != BaseBO.class && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				Class type = field.getType();
				if (Modifier.isStatic(field.getModifiers()) || !(type == String.class
						|| Number.class.isAssignableFrom(type) || type == Boolean.class || type.isPrimitive())) {
					continue;
				}
				try {
					field.setAccessible(true);
					Object value = field.get(bo);
					if (value != null) {
						map.put(prefix + field.getName(), String.valueOf(value));
					}
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
		return map;
	}

	/**
	 * The pairs of boToParamMap, in the same order.
	 */
	public static List<NameValuePair> boToNameValuePairList(Object bo, String prefix) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> entry : boToParamMap(bo, prefix).entrySet()) {
			list.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		return list;
	}

	/**
	 * A later pair with a repeated name overwrites the earlier one. A null list gives an empty map.
	 */
	public static Map<String, String> paramListToMap(List<NameValuePair> paramList) {
		Map<String, String> map = new HashMap<String, String>();
		if (paramList != null) {
			for (NameValuePair nvp : paramList) {
				map.put(nvp.getName(), nvp.getValue());
			}
		}
		return map;
	}

	/**
	 * 同步POST请求: posts the form fields with the session, on the calling thread (never the UI
	 * thread), and returns the reply text.
	 *
	 * @throws SessionTimeOutException the session ended; jsessionid is cleared
	 * @throws UnauthorizedException the server refused the request
	 * @throws ServerErrorException the reply held a top-level "exception" key
	 * @throws IOException network failure or an HTTP error status
	 */
	public static String requestSync(String url, List<NameValuePair> params)
			throws IOException, SessionTimeOutException, UnauthorizedException, ServerErrorException {
		String sid = jsessionid;
		HttpURLConnection conn = (HttpURLConnection) new URL(sid != null ? url + ";jsessionid=" + sid : url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Charset", "utf-8");
			conn.setRequestProperty("accept-encoding", "gzip");
			conn.setRequestProperty("Cookie", "JSESSIONID=" + sid + "; sid=" + sid);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);

			StringBuilder body = new StringBuilder();
			if (params != null) {
				for (NameValuePair nvp : params) {
					if (body.length() > 0) {
						body.append('&');
					}
					body.append(URLEncoder.encode(nvp.getName(), CHARSET)).append('=')
							.append(nvp.getValue() == null ? "" : URLEncoder.encode(nvp.getValue(), CHARSET));
				}
			}
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes(CHARSET));
			out.close();

			int status = conn.getResponseCode();
			if (status < 200 || status >= 300) {
				throw new IOException("服务器返回错误状态: " + status);
			}
			byte[] data = readAll(conn.getInputStream());
			String result = getRealString(data);

			Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
			for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
				if (header.getKey() != null && !header.getValue().isEmpty()) {
					headers.put(header.getKey(), header.getValue().get(0));
				}
			}
			NetworkResponse response = new NetworkResponse(status, data, headers, false);
			if (RequestHelper.isSessionTimeout(response, result)) {
				jsessionid = null;
				throw new SessionTimeOutException();
			}
			if (RequestHelper.isUnauthorized(response)) {
				throw new UnauthorizedException();
			}
			try {
				Object json = new JSONTokener(result).nextValue();
				if (json instanceof JSONObject && ((JSONObject) json).has("exception")) {
					throw new ServerErrorException(((JSONObject) json).getString("exception"));
				}
			} catch (JSONException e) {
				// 非JSON的回复原样返回
			}
			return result;
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * 回复内容转为字符串: the requests ask for gzip, so a body starting with the gzip magic bytes
	 * is unzipped first; the text is UTF-8.
	 */
	public static String getRealString(byte[] data) throws IOException {
		if (data.length > 1 && (data[0] & 0xff) == 0x1f && (data[1] & 0xff) == 0x8b) {
			data = readAll(new GZIPInputStream(new ByteArrayInputStream(data)));
		}
		return new String(data, CHARSET);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} finally {
			in.close();
		}
		return out.toByteArray();
	}
}
