/*
 * Activity versions of the JcFragmentHelper calls. Each one forwards to the fragment helper,
 * passing the activity as the object that holds the annotated fields and, for view lookups, the
 * window's DecorView as the root.
 */
package com.telvanex.core.app;

import android.app.Activity;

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
		// The whole window's DecorView is the search root, so any view in the window can be bound,
		// not only those under the content layout.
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
		return JcFragmentHelper.annotationValidate(activity);
	}

	/**
	 * 通过注解方式验证指定的必须录入的属性
	 * @param fieldName
	 * @param activity
	 * @return
	 */
	public static boolean annotationValidate(String fieldName, Activity activity) {
		return JcFragmentHelper.annotationValidate(fieldName, activity);
	}
}
