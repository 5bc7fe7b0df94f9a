/*
 * Copies values between a BaseBO and a form by reflection. Each field declared directly on the
 * object's runtime class is matched to the child view whose tag equals the field name.
 * fillViewValues pushes field values into the views and viewToBo reads them back. In both
 * directions, fields without a matching view are skipped, and inherited fields are never visited
 * because getDeclaredFields returns only the class's own fields.
 */
package com.telvanex.core.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvanex.core.bo.BaseBO;
import com.telvanex.core.component.JcComboEditText;
import com.telvanex.core.component.JcRadioGroup;
import com.telvanex.core.component.JcTextView;
import com.telvanex.core.data.LocalDataManager;

import java.lang.reflect.Field;
import java.math.BigDecimal;

public class FormViewUtil {

	public static void fillViewValues(BaseBO bo, View view) {
		Class<?> clazz = bo.getClass();
		Field[] fields = clazz.getDeclaredFields();
		for (Field f : fields) {
			String fName = f.getName();
			View fv = view.findViewWithTag(fName);
			if (fv == null) {
				continue;
			}

			Object value = ReflectUtil.getAttributeValue(bo, fName);
			// A null field leaves the view showing whatever it held before.
			if (value == null) {
				continue;
			}
			String sValue = value.toString();

			// The custom widgets are tested before the generic EditText and TextView branches so
			// that they receive the raw value through setValue.
			if (fv instanceof JcRadioGroup) {
				JcRadioGroup frg = (JcRadioGroup) fv;
				frg.setValue(sValue);
			} else if (fv instanceof JcComboEditText) {
				JcComboEditText fcet = (JcComboEditText) fv;
				fcet.setValue(sValue);
			} else if (fv instanceof EditText) {
				EditText fet = (EditText) fv;
				fet.setText(sValue);
			} else {
				if (fv instanceof TextView) {
					TextView ftv;
					if (fv instanceof JcTextView) {
						JcTextView jctv = (JcTextView) fv;
						if (Services.isNotEmpty(jctv.getDmlx())) {
							// A dmlx containing '#' is used as a mask pattern for
							// Services.maskFormat. Any other dmlx is passed with the value to
							// LocalDataManager.getDmmc, and that result is shown instead of the
							// raw value.
							if (jctv.getDmlx().contains("#")) {
								jctv.setText(Services.maskFormat(sValue, jctv.getDmlx()));
								continue;
							} else {
								jctv.setText(LocalDataManager.getInstance().getDmmc(jctv.getDmlx(), sValue));
								continue;
							}
						}
					}
					// Reached for plain TextViews and for JcTextViews whose dmlx is empty.
					ftv = (TextView) fv;
					ftv.setText(sValue);
				}
			}
		}
	}

	public static void viewToBo(View view, BaseBO bo) {
		Class<?> clazz = bo.getClass();
		Field[] fields = clazz.getDeclaredFields();
		for (Field f : fields) {
			String fName = f.getName();
			View fv = view.findViewWithTag(fName);
			if (fv == null) {
				continue;
			}

			if (fv instanceof JcComboEditText) {
				JcComboEditText cet = (JcComboEditText) fv;
				ReflectUtil.setAttributeValue(bo, fName, cet.getValue());
			} else if (fv instanceof JcRadioGroup) {
				JcRadioGroup rg = (JcRadioGroup) fv;
				ReflectUtil.setAttributeValue(bo, fName, rg.getValue());
			} else if (fv instanceof EditText) {
				EditText et = (EditText) fv;
				// Only String and the boxed numeric types are converted, so fields of other types,
				// including primitives such as int, keep their value. Views that are not one of
				// the three input kinds, such as plain TextViews, are never read back.
				Class<?> type = f.getType();
				if (type.equals(String.class)) {
					ReflectUtil.setAttributeValue(bo, fName, et.getText().toString());
				} else if (type.equals(Integer.class) || type.equals(Long.class) || type.equals(Double.class)
						|| type.equals(BigDecimal.class)) {
					String value = et.getText().toString();
					// Empty text leaves a numeric field unchanged. Text such as "12a" makes the
					// parse throw NumberFormatException out of this method.
					if (!TextUtils.isEmpty(value)) {
						if (type.equals(Integer.class)) {
							ReflectUtil.setAttributeValue(bo, fName, Integer.parseInt(value));
						} else if (type.equals(Long.class)) {
							ReflectUtil.setAttributeValue(bo, fName, Long.parseLong(value));
						} else if (type.equals(Double.class)) {
							ReflectUtil.setAttributeValue(bo, fName, Double.parseDouble(value));
						} else if (type.equals(BigDecimal.class)) {
							ReflectUtil.setAttributeValue(bo, fName, new BigDecimal(value));
						}
					}
				}
			}

		}
	}
}
