package com.telvanex.core.util;

import com.telvanex.core.vo.QueryCondition;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务端JSON回复转为对象. A list reply is {"resultList":[...], "queryCondition":{...}}, a single
 * object reply is {"vo":{...}}.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class JsonUtil {

	/**
	 * JSON对象转为clazz的实例: every non-static field of clazz and its superclasses takes the
	 * value of the key with the field's name. Missing keys and JSON null leave the field null;
	 * text is converted to the field's boxed number type ("" stays null); fields of other types
	 * (lists, byte arrays) are left alone. A null json gives null.
	 */
	public static Object convertJsonToObject(JSONObject json, Class clazz) {
		if (json == null) {
			return null;
		}
		Object obj;
		try {
			obj = clazz.newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException("无法创建 " + clazz.getName(), e);
		}
		for (Class c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				String name = field.getName();
				if (Modifier.isStatic(field.getModifiers()) || !json.has(name) || json.isNull(name)) {
					continue;
				}
				Class type = field.getType();
				Object value;
				if (type == String.class) {
					value = json.optString(name);
				} else if (type == Boolean.class) {
					value = json.optBoolean(name);
				} else {
					value = ReflectUtil.convertToCorrectType(json.optString(name), type);
				}
				if (value == null || !type.isInstance(value)) {
					continue;
				}
				try {
					field.setAccessible(true);
					field.set(obj, value);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}

	/**
	 * The elements of "resultList" as clazz instances, in reply order. A missing or null
	 * "resultList" gives an empty list.
	 */
	public static <T> List<T> resultListJsonToList(String jsonStr, Class<T> clazz) throws JSONException {
		JSONObject root = new JSONObject(jsonStr);
		List<T> list = new ArrayList<T>();
		JSONArray resultList = root.optJSONArray("resultList");
		if (resultList != null) {
			for (int i = 0; i < resultList.length(); i++) {
				list.add((T) convertJsonToObject(resultList.getJSONObject(i), clazz));
			}
		}
		return list;
	}

	/**
	 * 代码下载的回复(CodeTableListDownload.do): the codes are the "resultList" of a list reply.
	 */
	public static <T> List<T> codeJsonStringToList(String jsonStr, Class<T> clazz) throws JSONException {
		return resultListJsonToList(jsonStr, clazz);
	}

	/**
	 * The "vo" object of a reply as a clazz instance.
	 */
	public static Object voJsonToBo(String jsonStr, Class clazz) throws JSONException {
		return convertJsonToObject(new JSONObject(jsonStr).getJSONObject("vo"), clazz);
	}

	/**
	 * The "queryCondition" object of a list reply; a new, empty QueryCondition when it is absent.
	 */
	public static QueryCondition resultJsonToQueryCondition(String jsonStr) throws JSONException {
		JSONObject qc = new JSONObject(jsonStr).optJSONObject("queryCondition");
		return qc == null ? new QueryCondition() : (QueryCondition) convertJsonToObject(qc, QueryCondition.class);
	}
}
