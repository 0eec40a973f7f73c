package com.mirivia.pencilsketch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class MyGallery extends Gallery {
	
	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MyGallery(Context context){
		super(context);
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// handle the tap, then also treat it as a press
		boolean result = super.onSingleTapUp(e);
		// Also passing the tap to onDown makes a tap register as a press as well.
		this.onDown(e);
		return result;
	}
	
	
}
