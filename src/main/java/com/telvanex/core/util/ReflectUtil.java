/*
 * Reads, writes and creates objects by reflection, using property names or dotted paths such as
 * "slave.carInfo". getAttributeValue and setAttributeValue try a declared field first and fall
 * back to a get or set method through invokeMethod. On the setter path, getMethodParamType and
 * convertToCorrectType shape the argument, and createObject fills null intermediate objects along
 * a dotted path. objectToMap uses getAttributeValue to turn an object graph into nested maps. All
 * methods are static and share no state, and most failures are printed or swallowed, so they show
 * up only as a null result or a skipped write.
 */
package com.telvanex.core.util;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.sql.Date;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings({"rawtypes","unchecked"})
public class ReflectUtil {


	
	/**
	 * 創建一個對象（不帶構造函數入參）
	 * @param className
	 * @return
	 */
	public static Object createObject(String className){
		// Only the declared no-argument constructor is used. Any reflective failure leaves obj
		// null after printing: a missing class, no such constructor, one that cannot be accessed,
		// or an exception thrown inside it.
		Object obj = null;
		Class[] clsArray = new Class[0];
		Object[] objArray = new Object[0];
		try {
			Constructor constructor = Class.forName(className)
					.getDeclaredConstructor(clsArray);
			obj = constructor.newInstance(objArray);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return obj;
	}
	
	/**
	 * 通過方法名調用對象的公有方法
	 * 
	 * @param obj
	 * @param methodName
	 * @param params
	 * @return
	 */
	public static Object invokeMethod(Object obj, String methodName,
			Object[] params) {
		Object result = null;
		// Methods match on name and parameter count only, not on parameter types. With overloads
		// of the same arity, the first match in getDeclaredMethods order is taken, and only the
		// runtime class's own methods are searched.
		Method[] methods = obj.getClass().getDeclaredMethods();
		Method method = null;
		for (int i = 0; i < methods.length; i++) {
			if ((methods[i].getName()).equals(methodName)
					&& params.length == methods[i].getParameterTypes().length) {
				method = methods[i];
				break;
			}
		}
		// The search falls back to the direct superclass only; methods declared higher up are not
		// found.
		if (method == null) {
			methods = obj.getClass().getSuperclass().getDeclaredMethods();
			for (int i = 0; i < methods.length; i++) {
				if ((methods[i].getName()).equals(methodName)
						&& params.length == methods[i].getParameterTypes().length) {
					method = methods[i];
					break;
				}
			}
		}
		if (method == null) {
			System.out.println("Error:找不到方法 + " + methodName);
			result = null;
		} else {
			try {
				// A matching method that is not public is found but never invoked, so the result
				// stays null. Exceptions from the call, including ones thrown by the target
				// method, also end as null.
				if(Modifier.isPublic(method.getModifiers())){
					result = method.invoke(obj, params);
				}
			} catch(IllegalArgumentException e){
				System.out.println("IllegalArgumentException Error:methodName="
						+ method.getName());
			} catch (IllegalAccessException | InvocationTargetException e) {
				// 調用失敗時返回null
			}
		}
		return result;
	}

	/**
	 * 根據屬性名稱得到屬性值
	 * 
	 * 注意：
	 * 1.無法直接讀取該屬性時調用對應的get方法
	 * @param obj
	 * @param attributeName
	 * @return
	 */
	public static Object getAttributeValue(Object obj, String attributeName) {
		// A null object gives null, which also ends a dotted walk: once a segment resolves to
		// null, each later segment returns null.
		if (obj == null) {
			obj = null;
			// 如果字段名稱為“slave.carInfo”
		} else if (attributeName.indexOf(".") > -1) {
			// Each segment is resolved against the previous result, so "slave.carInfo" reads slave
			// from obj and then carInfo from that value; Map and bean segments can be mixed.
			String[] attributeNameArray = attributeName.split("\\.");
			for (int i = 0; i < attributeNameArray.length; i++) {
				obj = getAttributeValue(obj, attributeNameArray[i]);
			}
		} else {
			if (obj instanceof Map) {
				Map mapObj = (Map) obj;
				// A missing key and a key mapped to null both give null.
				obj = mapObj.get(attributeName);
			} else {
				try {
					// getDeclaredField sees only fields declared on the runtime class itself, so
					// inherited fields reach the getter fallback below.
					Field field = obj.getClass().getDeclaredField(
							attributeName);
					field.setAccessible(true);
					obj = field.get(obj);
				} catch (IllegalArgumentException | SecurityException | IllegalAccessException | NoSuchFieldException e) {
					// The getter fallback turns "carInfo" into "getCarInfo". Only the get prefix
					// is tried, and a getter that is missing or not public makes the result null.
					String methodName = "get"
							+ attributeName.substring(0, 1).toUpperCase()
							+ attributeName.substring(1,
							attributeName.length());
					Object[] params = new Object[0];
					obj = invokeMethod(obj, methodName, params);
				}
			}
		}
		return obj;
	}

	/**
	 * 對象的屬性賦值
	 * @param obj
	 * @param attributeName
	 * @param value
	 */
	public static void setAttributeValue(Object obj, String attributeName,
										 Object value) {
		if (obj != null) {
			if (attributeName.indexOf(".") > -1) {
				String[] attributeNameArray = attributeName.split("\\.");
				// Walks the path down to the parent of the last segment, creating only the
				// children that are still null, then writes the value into the last segment.
				for (int i = 0; i < attributeNameArray.length - 1; i++) {
					Field declaredField;
					try {
						// Each intermediate segment must be a field declared on the current
						// object's own class. If it is not, the method returns without writing
						// anything.
						declaredField = obj.getClass().getDeclaredField(
								attributeNameArray[i]);
					} catch (SecurityException | NoSuchFieldException e) {
						return;
					}
					Object newObj = getAttributeValue(obj, attributeNameArray[i]);
					if (newObj == null) {
						// The missing child is built from the field's declared type through
						// createObject, then stored with a recursive set, so the field-or-setter
						// rules apply to it too.
						String attrClassName = declaredField.getType().getName();
						newObj = ReflectUtil.createObject(attrClassName);
						setAttributeValue(obj, attributeNameArray[i], newObj);
					}
					obj = newObj;
				}
				setAttributeValue(obj, attributeNameArray[attributeNameArray.length - 1], value);
			} else {
				if (obj instanceof Map) {
					Map mapObj = (Map) obj;
					// A Map target takes the whole undotted name as key, and the value is stored
					// without conversion.
					mapObj.put(attributeName, value);
				} else {
					try {
						Field field = obj.getClass().getDeclaredField(
								attributeName);
						field.setAccessible(true);
						// On success the method returns at once, so the setter below runs only
						// when the field is missing or the value cannot be assigned to it.
						field.set(obj, value);
						return;
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
					} catch (IllegalAccessException | IllegalArgumentException e) {
						e.printStackTrace();
					}
					String methodName = "set"
							+ attributeName.substring(0, 1).toUpperCase()
							+ attributeName.substring(1,
							attributeName.length());
					// The setter's parameter type decides the conversion, e.g. "12" becomes
					// Integer 12 for setAge(Integer). If there is no one-argument method of that
					// name, the write is skipped silently.
					Class paramType = ReflectUtil.getMethodParamType(obj,
							methodName);
					if (paramType != null) {
						Object[] params =
								{convertToCorrectType(value,paramType)};
						ReflectUtil.invokeMethod(obj, methodName, params);
					}
				}
			}
		}
	}

	/**
	 * 轉換為正確的類型對象
	 * @param from
	 * @param to
	 * @return
	 */
	public static Object convertToCorrectType(Object from, Class to) {
		Object result = from;
		String fromStr = String.valueOf(from);
		// A null from, an empty string and the text "null" all convert to null before any type is
		// checked.
		if(!isValid(fromStr)) {
			result = null;
		}else {
			try {
				// Types are matched by the exact name of these wrapper classes and java.sql.Date.
				// Primitive targets such as int.class and all other types keep the original
				// object. If parsing throws, e.g. "abc" to Integer, the original object is
				// returned.
				if (Double.class.getName().equals(to.getName())) {
					result = Double.valueOf(fromStr);
				} else if (Float.class.getName().equals(to.getName())) {
					result = Float.valueOf(fromStr);
				} else if (Integer.class.getName().equals(to.getName())) {
					result = Integer.valueOf(fromStr);
				} else if (Long.class.getName().equals(to.getName())) {
					result = Long.valueOf(fromStr);
				} else if (Date.class.getName().equals(to.getName())) {
					// Date.valueOf expects year-month-day text in the JDBC escape form.
					result = Date.valueOf(fromStr);
				}
				// An array target never matches the scalar branches above, so result is still from
				// at this point. It is wrapped in a one-element array typed by from's own class,
				// e.g. "5" for Integer[] becomes a String[] holding "5".
				if (to.isArray() && !from.getClass().isArray()) {
					Object tmpResult = Array.newInstance(from.getClass(), 1);
					Array.set(tmpResult, 0, result);
					result = tmpResult;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 取得方法的參數類型
	 * @param obj
	 * @param methodName
	 * @return
	 */
	public static Class getMethodParamType(Object obj, String methodName) {
		Class result = null;
		Method[] methods = obj.getClass().getDeclaredMethods();
		// Unlike invokeMethod, this loop has no break, so among several one-argument methods with
		// this name the last in getDeclaredMethods order wins.
		for (int i = 0; i < methods.length; i++) {
			if ((methods[i].getName()).equals(methodName)
					&& 1 == methods[i].getParameterTypes().length) {
				result = methods[i].getParameterTypes()[0];
			}
		}
		if (result == null) {
			methods = obj.getClass().getSuperclass().getDeclaredMethods();
			for (int i = 0; i < methods.length; i++) {
				if ((methods[i].getName()).equals(methodName)
						&& 1 == methods[i].getParameterTypes().length) {
					result = methods[i].getParameterTypes()[0];
				}
			}
		}
		return result;
	}

	private static boolean isValid(Object obj) {
		String objStr = String.valueOf(obj);
		// Only the empty string and the text "null" are rejected; String.valueOf turns a null
		// reference into that text.
		return objStr != null && !"".equals(objStr) && !"null".equals(objStr);
	}


	/**
	 * 將bo對象轉換為Map對象
	 * 
	 * @param obj
	 * @return Map對象
	 */
	public static Object objectToMap(Object obj) {
		if (obj != null) {
			// These six classes become their toString text, so Integer 5 maps to "5". Other
			// scalars, such as Short or Character, go through the field walk below. Collections
			// are returned as they are, with their elements not converted.
			if (obj.getClass() == String.class
					|| obj.getClass() == Integer.class
					|| obj.getClass() == Double.class
					|| obj.getClass() == Float.class
					|| obj.getClass() == Long.class
					|| obj.getClass() == Boolean.class) {
				obj = obj.toString();
			} else if (Collection.class.isAssignableFrom(obj.getClass())) {
				// 集合對象原樣返回
			} else {
				// Any other object becomes a HashMap keyed by declared field name, with values
				// converted recursively. Inherited and static fields are not included.
				Map objMap = new HashMap();
				Field[] fields = obj.getClass().getDeclaredFields();
				for (int i = 0; i < fields.length; i++) {
					if (Modifier.isStatic(fields[i].getModifiers())) {
						continue;
					}
					// Each value is read through getAttributeValue, so a field that cannot be read
					// falls back to its getter.
					Object value = ReflectUtil.getAttributeValue(obj,
							fields[i].getName());
					objMap.put(fields[i].getName(), objectToMap(value));
				}
				obj = objMap;
			}
		}
		// The result is null, a String, the original Collection or a HashMap, so callers must
		// check which type they got.
		return obj;
	}

}
