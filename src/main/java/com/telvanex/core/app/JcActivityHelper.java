package com.telvanex.core.app;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Toast;

import com.telvanex.core.app.annotation.Validation;
import com.telvanex.core.util.Services;

import java.lang.reflect.Field;

/**
 * <p>Activity辅助类（{@link JcFragmentHelper}的Activity版本）</p>
 * View成员与Click事件的注解处理交给JcFragmentHelper，以Activity的DecorView为根查找View
 */
public class JcActivityHelper {

	/**
	 * 请求注解前，先设置（与JcFragmentHelper共用同一个R.id）
	 * @param rid
	 */
	public static void setRid(Class rid) {
		JcFragmentHelper.setRid(rid);
	}

	/**
	 * <p>根据注解获取Activity里的View成员</p>
	 * 须在setContentView之后调用
	 * @param activity
	 */
	public static void initViewMemberByAnnotation(Activity activity) {
		JcFragmentHelper.initViewMemberByAnnotation(activity, activity.getWindow().getDecorView());
	}

	/**
	 * 注解方式处理View的Click事件（每次点击后，只能在间隔一秒后才能点击）
	 * @param activity
	 */
	public static void initClickBindByAnnotation(Activity activity) {
		JcFragmentHelper.initClickBindByAnnotation(activity, activity.getWindow().getDecorView());
	}

	/**
	 * 通过注解方式验证必须录入的属性（注：对于复合控件，暂时不能进行验证）
	 * @param activity
	 * @return
	 */
	public static boolean annotationValidate(Activity activity) {
		Field[] fields = activity.getClass().getDeclaredFields();
		for (int i=0; i<fields.length; i++) {
			Field field = fields[i];
			Validation validationAnno = field.getAnnotation(Validation.class);

			//如果没有注解或者不必须赋值，直接跳过
			if (validationAnno == null || !validationAnno.notEmpty()) continue;

			//设置可以访问非公共变量
			field.setAccessible(true);
			try {
				Object fieldObj = field.get(activity);

				//对于复合控件，暂时不进行验证
				if (!(fieldObj instanceof EditText)) {
					continue;
				}
				if (!validateEditText(activity, (EditText)fieldObj, validationAnno)) {
					return false;
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	/**
	 * 通过注解方式验证指定的必须录入的属性
	 * @param fieldName
	 * @param activity
	 * @return
	 */
	public static boolean annotationValidate(String fieldName, Activity activity) {
		boolean result = true;
		try {
			Field field = activity.getClass().getDeclaredField(fieldName);
			Validation validationAnno = field.getAnnotation(Validation.class);

			//如果没有注解或者不必须赋值，直接跳过
			if (validationAnno == null || !validationAnno.notEmpty()) return result;

			//设置可以访问非公共变量
			field.setAccessible(true);
			result = validateEditText(activity, (EditText)field.get(activity), validationAnno);
		} catch (NoSuchFieldException e) {
			//异常表示该字段在当前类中找不到
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 为空时聚焦该输入框并提示“xx不能为空”
	 */
	private static boolean validateEditText(Activity activity, EditText editText, Validation validationAnno) {
		if (Services.isEmpty(editText.getText().toString())) {
			editText.requestFocus();
			Toast.makeText(activity, validationAnno.fieldName()+"不能为空", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}
}
