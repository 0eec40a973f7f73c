/*
 * Shows a help pager. On create it stores icon_created=true in the "one_time" preferences, then
 * adds a horizontally paged scroll view, sized to the screen width, to the layout. The activity
 * closes itself when the pager reports its last page. The pager holds one row whose only child is
 * a screen-wide ImageView with no image set.
 */
package com.mirivia.pencilsketch;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class HelpScreen extends Activity{

	private LinearLayout container;
	private PagedScrollView pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		
		// Writing this flag marks that the help screen has been shown.
		SharedPreferences prefs = getSharedPreferences("one_time", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("icon_created", true);
		// commit writes synchronously, so the flag is on disk before the rest of setup runs.
		editor.commit();
		
		Display display = getWindowManager().getDefaultDisplay();
		// Width in pixels. It is passed to the pager and also used as the page view width, so one
		// child fills exactly one pager step.
		int width = display.getWidth();
		
		pager = new PagedScrollView(this,width);
		// setOverScrollMode only exists from API 9, so the guard avoids calling it on older
		// platforms.
		if(Build.VERSION.SDK_INT >= 9){
			pager.setOverScrollMode(RelativeLayout.OVER_SCROLL_NEVER);
		}
		
		pager.setHorizontalScrollBarEnabled(false);
		pager.setVerticalScrollBarEnabled(false);
		pager.setOnLastPageListener(new PagedScrollView.OnLastPageListener() {
			
			@Override
			public final void onLastPage() {
				Log.i("check","onend");
				// Finishing returns to whichever activity launched the help screen.
				HelpScreen.this.finish();
			}
		});
		container = (LinearLayout) findViewById(R.id.layer);
		container.addView(pager);
		
		
		LinearLayout linCont = new LinearLayout(this); 
		linCont.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		ImageView imgView = new ImageView(this);
		
		ImageView imgView2 = new ImageView(this);
		// Matches the pager width so this view occupies exactly one page.
		imgView2.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
		
	    linCont.addView(imgView2);
	    
	    pager.addView(linCont);
	}
}
