/*
 * Auto-complete field whose suggestions come from a local code table named by the dmlx XML
 * attribute, read through LocalDataManager. Picking a suggestion while the popup is open records
 * that row's _id column as the field's value. setValue goes the other way: it stores a code and
 * shows its name from getDmmc.
 */
package com.telvanex.core.component;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.sqlite.SQLiteCursor;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.AutoCompleteTextView;

import com.zjjc.core.R;
import com.telvanex.core.data.LocalDataManager;

public class JcAutoCompleteTextView extends AutoCompleteTextView {

	private String dmlx;

	private String value;
	public JcAutoCompleteTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context,attrs);
	}

	public JcAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context,attrs);

	}

	public JcAutoCompleteTextView(Context context) {
		super(context);
		init(context,null);
	}
	/**
	 * Returning true lets filtering run with no typed characters, so focusing an empty field can
	 * list every entry.
	 */
	@Override
    public boolean enoughToFilter() 
	{ 
        return true; 
    } 
	@Override
	protected CharSequence convertSelectionToString(Object selectedItem) {
		// Rows are assumed to be SQLite cursors, as produced by the code cursor adapter bound in
		// init.
		SQLiteCursor row = (SQLiteCursor)selectedItem;
		
		if(this.isPopupShowing())
		{
			this.value = row.getString(row.getColumnIndex("_id"));
		}
		return super.convertSelectionToString(selectedItem);
	}
	@Override
    
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) 
    { 
        // The filtering runs only on gaining focus; losing focus only passes on to super.
        if(focused){
            // Replaces a null text with an empty one so performFiltering below gets a non-null
            // constraint.
            if (getText() == null) { 
            	
                setText(""); 
            
            } 
            super.onFocusChanged(focused, direction, previouslyFocusedRect); 
            Log.i("atv focus changed","focused="+focused+",text="+getText());
            performFiltering(getText(), 0); 
            
        }else{
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    } 
	private void init(Context context, AttributeSet attrs) {
		if (attrs != null) {
			// The adapter is bound only when the XML gives a non-empty dmlx, and the cast below
			// needs an Activity context.
			TypedArray a = context.obtainStyledAttributes(
					attrs, R.styleable.JcCombo);
			CharSequence dmlx = a.getText(R.styleable.JcCombo_dmlx);
			if (dmlx != null && dmlx.length()>0) {
				this.dmlx = dmlx.toString();
				setAdapter(LocalDataManager.getInstance(null).getCodeCursorAdapter((Activity)context, this.dmlx));
			}
		}

	}

	/**
	 * Returns empty rather than null when nothing has been picked or set.
	 */
	public String getValue() {
		if(value==null){
			value = "";
		}
		return value;
	}

	public void setValue(String value) {
		this.value = value;
		
		this.setText(LocalDataManager.getInstance(null).getDmmc(dmlx, value));
	}
	public String getDmlx() {
		return dmlx;
	}

	/**
	 * Only changes the stored dmlx; the adapter bound in init is not rebuilt.
	 */
	public void setDmlx(String dmlx) {
		this.dmlx = dmlx;
	}
	public void setDmlx(Activity activity,String dmlx) {
		this.dmlx = dmlx;
	}
}
