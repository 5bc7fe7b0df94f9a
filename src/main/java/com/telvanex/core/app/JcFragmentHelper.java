/*
 * Wires annotated members of a fragment or activity to views by reflection, resolving id names on
 * the class given to setRid, which must be set before any other call. initViewMemberByAnnotation
 * fills ViewBind fields and adds GBK byte-length limits, initClickBindByAnnotation routes clicks
 * to ClickBind methods with a one-second lockout, and the annotationValidate overloads check
 * notEmpty EditTexts and toast the first empty one. Missing ids and reflection errors are printed
 * and skipped, not thrown.
 */
package com.telvanex.core.app;

import android.app.Activity;
import android.app.Fragment;
import android.text.InputFilter;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import com.telvanex.core.app.annotation.ClickBind;
import com.telvanex.core.app.annotation.Validation;
import com.telvanex.core.app.annotation.ViewBind;
import com.telvanex.core.util.ByteLengthFilter;
import com.telvanex.core.util.Services;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * <p>Fragment辅助类</p>
 *
 */
public class JcFragmentHelper {

	/**
	 * Class whose public static int fields map id names to view ids, read through
	 * getField(id).getInt(null).
	 */
	private static Class rid;

    /**
     * 请求注解前，先设置
     * @param rid
     */
	public static void setRid(Class rid) {
		JcFragmentHelper.rid = rid;
	}

	/**
     * <p>根据注解获取Fragment里的View成员</p>
     * 说明：当获取到的字段为EditText时，会根据{@link Validation}的maxByteLength方法的值，设置输入的byte长度<br/>
     * 注：对于复合控件，暂时不能进行验证
     * @param fragment
     * @param view
     */
    public static void initViewMemberByAnnotation(Object fragment, View view) {
    	// getDeclaredFields covers only the object's own class, not inherited fields.
    	Field[] fields = fragment.getClass().getDeclaredFields();
    	for (int i=0; i<fields.length; i++) {
    		Field field = fields[i];
    		ViewBind viewAnnotation = field.getAnnotation(ViewBind.class);
    		
    		//如果没有注解的Field，直接跳过
    		if (viewAnnotation == null) continue;
    		
    		String id;
    		// An empty id falls back to the field name: a field etName resolves rid.etName.
    		if (Services.isEmpty(viewAnnotation.id())) {
    			//如果注解的id为空时，就从rid里找字段名称定义的ID值
    			id = field.getName();
    		}else {
    			id = viewAnnotation.id();
    		}
        	try {
    			// getInt(null) reads a static field; an unknown name throws NoSuchFieldException
    			// and only this field is skipped.
    			int idValue = rid.getField(id).getInt(null);
				View targetView = view.findViewById(idValue);
				// When the view is not found the field keeps its current value.
				if (targetView != null) {	
					//设置可以访问非公共变量
					field.setAccessible(true);
					//赋值
					field.set(fragment, targetView);
					
					//为当前字段加入Filter（注：对于复合控件，暂时不能进行验证）
					if (targetView instanceof EditText) {	
						Validation validationAnno = field.getAnnotation(Validation.class);
				    	//如果没有注解或者byte长度不大于0时，直接跳过
				    	if (validationAnno != null && validationAnno.maxByteLength() > 0) {
				    		EditText targetET = (EditText)targetView;
						
				    		 // setFilters replaces any filters already on the EditText, such as a
				    		 // maxLength from the layout.
				    		 targetET.setFilters(new InputFilter[] {
				        			new ByteLengthFilter(validationAnno.maxByteLength(), "GBK")
				        	});
				    	}
					}
				}
			} catch (NoSuchFieldException e) {
				//异常表示该ID在R文件中找不到
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
    	}
    }
    
    /**
     * 注解方式处理View的Click事件（每次点击后，只能在间隔一秒后才能点击）
     * @param fragment
     * @param view
     */
    public static void initClickBindByAnnotation(final Object fragment, View view) {
    	// Each annotated method is invoked with the clicked view as its single argument.
    	Method[] methods = fragment.getClass().getDeclaredMethods();
    	for (int i=0; i<methods.length; i++) {
    		final Method method = methods[i];
    		ClickBind clickAnnotation = method.getAnnotation(ClickBind.class);
    		
    		//如果没有注解的方法，直接跳过
    		if (clickAnnotation == null) continue;
    		
    		String id = clickAnnotation.id();
        	try {
    			int idValue = rid.getField(id).getInt(null);
				View targetView = view.findViewById(idValue);
				if (targetView != null) {	
					//为设置Click事件
					targetView.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(final View v) {
							// Disabling before the call and re-enabling 1000 ms later in finally
							// drops repeated taps, even when the method throws.
							v.setClickable(false);
							try {
								//设置可以访问非公共变量
								method.setAccessible(true);
								//调用当前方法
								method.invoke(fragment, v);
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							} catch (InvocationTargetException e) {
								e.printStackTrace();
							}finally {
								v.postDelayed(new Runnable() {
									
									@Override
									public void run() {
										v.setClickable(true);
									}
								}, 1000L);	
									
							}
						}
					});
				}
			} catch (NoSuchFieldException e) {
				//异常表示该ID在R文件中找不到
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
    	}
    }
    
    
    /**
     * 通过注解方式验证必须录入的属性（注：对于复合控件，暂时不能进行验证）
     * @param fragment
     * @return
     */
    public static boolean annotationValidate(Object fragment) {
    	Field[] fields = fragment.getClass().getDeclaredFields();
    	for (int i=0; i<fields.length; i++) {
    		Field field = fields[i];
    		Validation validationAnno = field.getAnnotation(Validation.class);
    		
    		//如果没有注解或者不必须赋值，直接跳过
    		if (validationAnno == null || !validationAnno.notEmpty()) continue;
    		
    		//设置可以访问非公共变量
			field.setAccessible(true);
    		try {
    			View fieldObj = (View)field.get(fragment);
    			
    			//对于复合控件，暂时不进行验证
    			if (!(fieldObj instanceof EditText)) {	
    				continue;
				}
    			EditText fieldEditText = (EditText)fieldObj;
    			String value = fieldEditText.getText().toString();
    			// Stops at the first empty field in declared order and focuses it.
    			if (Services.isEmpty(value)) {
    				String fieldName = validationAnno.fieldName();
    				fieldEditText.requestFocus();
    				 // Anything other than an android.app.Fragment or an Activity (JcActivityHelper) is
    				 // cast to the support Fragment.
    				 if (fragment instanceof Fragment) {
    					 Toast.makeText(((Fragment)fragment).getActivity(), fieldName+"不能为空", Toast.LENGTH_LONG).show();
					}else if (fragment instanceof Activity) {
						Toast.makeText((Activity)fragment, fieldName+"不能为空", Toast.LENGTH_LONG).show();
					}else {
						Toast.makeText(((android.support.v4.app.Fragment)fragment).getActivity(), fieldName+"不能为空", Toast.LENGTH_LONG).show();
					}
    				return false;
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
    	}
    	// Reached only when no notEmpty EditText is empty.
    	return true;
    }
    
    
    /**
     * 通过注解方式验证指定的必须录入的属性
     * @param fieldName
     * @param fragment
     * @return
     */
    public static boolean annotationValidate(String fieldName, Object fragment) {
    	// Stays true when the field is missing or not marked notEmpty, so an unknown name passes.
    	boolean result = true;
    	try {
    		Field field = fragment.getClass().getDeclaredField(fieldName);
    		Validation validationAnno = field.getAnnotation(Validation.class);
    		
    		//如果没有注解或者不必须赋值，直接跳过
    		if (validationAnno == null || !validationAnno.notEmpty()) return result;
    		
    		//设置可以访问非公共变量
    		field.setAccessible(true);
    		EditText fieldEditText = (EditText)field.get(fragment);
    		if (Services.isEmpty(fieldEditText.getText().toString())) {
    			String fieldNameAnno = validationAnno.fieldName();
    			fieldEditText.requestFocus();
    			 if (fragment instanceof Fragment) {
					 Toast.makeText(((Fragment)fragment).getActivity(), fieldNameAnno+"不能为空", Toast.LENGTH_LONG).show();
				}else if (fragment instanceof Activity) {
					Toast.makeText((Activity)fragment, fieldNameAnno+"不能为空", Toast.LENGTH_LONG).show();
				}else {
					Toast.makeText(((android.support.v4.app.Fragment)fragment).getActivity(), fieldNameAnno+"不能为空", Toast.LENGTH_LONG).show();
				}
    			result = false;
			}
		}catch (NoSuchFieldException e) {
			//异常表示该字段在当前类中找不到
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
    	return result;
    }
}
