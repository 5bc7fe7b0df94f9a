/*
 * Date field that opens a DatePickerDialog on focus or tap and writes the picked date as eight
 * digits: the year, then a two-digit month and day. The year, month and day fields mirror that
 * date, with month zero-based as in Calendar and DatePicker. Before each opening they are re-read
 * from the first eight characters of the text, so the dialog starts at the shown date. One dialog
 * is built in init and reused.
 */
package com.telvanex.core.component;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class JcDateTimeEditText extends EditText {

	
	private int year;
	private  int month;
	private  int day;
	private  DatePickerDialog dialog;
	public JcDateTimeEditText(Context context) {
		super(context);
		init(context);
	}

	public JcDateTimeEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public JcDateTimeEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	/**
	 * Text already set from the layout is parsed. An empty field starts from the current date in a
	 * Locale.CHINA calendar.
	 */
	private void init(Context context){
		if(TextUtils.isEmpty(this.getText())){
			Calendar d = Calendar.getInstance(Locale.CHINA);  
		  
			Date myDate = new Date();
			 
			d.setTime(myDate);  
			year = d.get(Calendar.YEAR);  
			month = d.get(Calendar.MONTH);  
			day = d.get(Calendar.DAY_OF_MONTH);  
		}else if(getText().length()>=8){
			year = Integer.parseInt(getText().subSequence(0, 4).toString());
			// Subtracting one turns the stored two-digit month into the zero-based index the
			// dialog expects, so 01 becomes 0.
			month = Integer.parseInt(getText().subSequence(4, 6).toString())-1;
			day = Integer.parseInt(getText().subSequence(6, 8).toString());
				
		}
		
		dialog = new DatePickerDialog(context,
                 // 绑定监听器
                 new DatePickerDialog.OnDateSetListener()
                {
                	
                     public void onDateSet(DatePicker view
                               , int year, int monthOfYear, int dayOfMonth)
                     {
                    	 JcDateTimeEditText.this.year = year;
                    	 JcDateTimeEditText.this.month = monthOfYear;
                    	 JcDateTimeEditText.this.day = dayOfMonth;
                    	 // Adding one undoes the zero base, so month index 2 and day 5 append 03
                    	 // and 05 after the year.
                    	 setText(year+pad(monthOfYear+1)+pad(dayOfMonth));
                    	}
                         
                },
                // 设置初始日期
                year,month ,day  
           );
		this.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				
				if(hasFocus == true){
					// Text shorter than eight characters skips parsing, and the dialog keeps its
					// last date.
					if(getText().length()>=8){
						year = Integer.parseInt(getText().subSequence(0, 4).toString());
						month = Integer.parseInt(getText().subSequence(4, 6).toString())-1;
						day = Integer.parseInt(getText().subSequence(6, 8).toString());
						dialog.updateDate(year, month, day);
					}
					dialog.show();
				}						
			}
		});
		this.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				if(getText().length()>=8){
					year = Integer.parseInt(getText().subSequence(0, 4).toString());
					month = Integer.parseInt(getText().subSequence(4, 6).toString())-1;
					day = Integer.parseInt(getText().subSequence(6, 8).toString());
					dialog.updateDate(year, month, day);
				}
				dialog.show();					
			}
		});
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		this.setClickable(true);       		
		this.setInputType(InputType.TYPE_NULL);
		this.setBackgroundDrawable(context.getResources().getDrawable(android.R.drawable.btn_dropdown));  
	}
	/**
	 * Left-pads single digits with one zero; 7 gives 07, and 12 stays 12.
	 */
	private String pad(int n){
		String value = String.valueOf(n);
		if(value.length()<2){
			value = "0"+value;
		}
		return value;
	}

	public int getYear() {
		return year;
	}

	/**
	 * Setters change only the fields; the text and the dialog stay as they are. The next opening
	 * re-parses text of eight or more characters over them.
	 */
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


}
