/*
 * An EditText that holds a date-time as a digit string and changes it only through a dialog
 * holding a date picker and a 24-hour time picker. init fills empty text with Services.getDqsj(),
 * parses it into the year to minute fields, then builds the dialog. A click, or the view gaining
 * focus, parses the text into the pickers and opens the dialog. Confirming writes the pickers back
 * as yyyyMMddHHmm followed by "00". The fields are shared by parsing and writing, and month stays
 * zero-based to match DatePicker.
 */
package com.telvanex.core.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import com.zjjc.core.R;
import com.telvanex.core.util.Services;

/**
 * 增强日期时间输入框
 */
public class JcDateTimeEditTextEx extends EditText{

	//日期控件，安卓SDK自带
	private DatePicker datePicker;
	
	//时间控件
	private TimePicker timePicker;
	private View datetimePickerView;
	
	//提示框窗口
	private AlertDialog dialog;
	
	/**
	 * Month is zero-based (0 is January). The setters below only store into these fields and never
	 * touch the text or the pickers, so the next parse or pick overwrites them.
	 */
	private int year,month,day,hour,minute;
	
    public JcDateTimeEditTextEx(Context context) {
		super(context);
		init(context);
	}
    public JcDateTimeEditTextEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
    }
    
    public JcDateTimeEditTextEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
    }
	
   private void init(Context context){
	   // Both parses in init run while datePicker is still null, so they fill only the fields.
	   if(TextUtils.isEmpty(getText())){
		   String dqsj = Services.getDqsj();
		   setText(dqsj);
		   textToDatetimePicker();
	   }
	   textToDatetimePicker();
	   // The inflated layout must contain views with the ids datepicker and timepicker, or the
	   // casts below get null.
	   datetimePickerView = LayoutInflater.from(getContext()).inflate(R.layout.datetimepicker, null);
	   datePicker = (DatePicker)datetimePickerView.findViewById(R.id.datepicker);
	   timePicker = (TimePicker)datetimePickerView.findViewById(R.id.timepicker);
	   timePicker.setIs24HourView(true);//设置为24小时模式
	   
	   //对话框
	   AlertDialog.Builder builder = new AlertDialog.Builder(context);
	   builder.setTitle("请选择日期时间").setView(datetimePickerView)
	   		.setPositiveButton("确定", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					datetimePickerToText();
				}
	   }).setNegativeButton("取消", null);
	   dialog = builder.create();
	   // Parsing before show makes the pickers reflect any setText done since the last pick.
	   setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				textToDatetimePicker();
				dialog.show();
			}
		});
		// Focus opens the same dialog, so reaching the field with the keyboard also shows the
		// pickers.
		setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					textToDatetimePicker();
					dialog.show();
				}
			}
		});
		setFocusable(true);
		setClickable(true);
		// TYPE_NULL means no text input class, so the value is meant to change only through the
		// dialog.
		this.setInputType(InputType.TYPE_NULL);
		this.setBackgroundDrawable(context.getResources().getDrawable(android.R.drawable.btn_dropdown));
    }
   
	/**
	 * Left-pads to two digits, for example 7 becomes "07"; values of two or more digits are
	 * returned unchanged.
	 */
	private String pad(int n){
		String value = String.valueOf(n);
		if(value.length() < 2){
			value="0" + value;
		}
		return value;
	}
	
	/**
	 * 时间输入框中的，初始化到时间控件中
	 */
	private void textToDatetimePicker(){
		//如果时间输入框的值不足12位，则认为值有问题，不设置
		if(getText().length() >= 12){
			// Reads the text as yyyyMMddHHmm into the fields and the pickers; under 12 characters
			// both keep their old values, and a non-digit in the first 12 throws NumberFormatException.
			year = Integer.parseInt(getText().subSequence(0, 4).toString());
			// For "202403051430", month becomes 2, which is March as DatePicker counts months.
			month = Integer.parseInt(getText().subSequence(4, 6).toString()) - 1;
			day = Integer.parseInt(getText().subSequence(6, 8).toString());
			hour = Integer.parseInt(getText().subSequence(8, 10).toString());
			minute = Integer.parseInt(getText().subSequence(10, 12).toString());
			// init parses the text before the pickers are made.
			if(datePicker != null){
				datePicker.updateDate(year, month, day);
				timePicker.setCurrentHour(hour);
				timePicker.setCurrentMinute(minute);
			}
		}
		
	}
	
	/**
	 * 时间控件中的，输入到时间输入框
	 */
	private void datetimePickerToText(){
		year = datePicker.getYear();
		month = datePicker.getMonth();
		day = datePicker.getDayOfMonth();
		hour = timePicker.getCurrentHour();
		minute = timePicker.getCurrentMinute();
		
		// Picking 5 March 2024 at 14:30 gives month 2, so pad(3) yields "202403051430" plus "00",
		// which is "20240305143000". The year is not padded, and parsing reads only the first 12
		// characters, so the seconds are ignored.
		setText(year + pad(month+1) + pad(day) + pad(hour) + pad(minute) + "00");
	}

	public int getYear() {
		return year;
	}
	public void setYear(int year) {
		this.year = year;
	}
	public int getMonth() {
		return month;
	}
	public void setMonth(int month) {
		this.month = month;
	}
	public int getDay() {
		return day;
	}
	public void setDay(int day) {
		this.day = day;
	}
	public int getHour() {
		return hour;
	}
	public void setHour(int hour) {
		this.hour = hour;
	}
	public int getMinute() {
		return minute;
	}
	public void setMinute(int minute) {
		this.minute = minute;
	}
	
}
