/*
 * An auto-complete text field whose suggestion list comes from an FhAdapter filling two text views
 * per row from the "fh" and "zt" keys. Every constructor installs that adapter through init, and
 * choosing a suggestion puts only its "fh" value into the field.
 */
package com.telvanex.lg.dj.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import com.telvanex.lg.dj.R;
import com.telvanex.lg.dj.data.adapter.FhAdapter;

import java.util.Map;

public class JcFhAutoCompleteTextView extends AutoCompleteTextView {

	public JcFhAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public JcFhAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public JcFhAutoCompleteTextView(Context context) {
		super(context);
		init();
	}
	
	@Override
	protected CharSequence convertSelectionToString(Object selectedItem) {
		// Each suggestion is cast to a Map; a row without an "fh" key yields null, and a
		// non-String value under that key throws ClassCastException.
		String fh = (String)((Map)selectedItem).get("fh");
		return fh;
	}
	
	private void init(){
		// The key array and the view-id array are written in matching order, "fh" beside fhTV and
		// "zt" beside ztTV, so change both together.
		setAdapter(new FhAdapter(
				getContext(), 
				R.layout.fh_dropdownlist_item, 
				new String[] {"fh","zt"},
				new int[] {R.id.fhTV,R.id.ztTV}));
	}

}
