/*
 * Guide screen: a tap anywhere on the container closes it, an image slides sideways without end,
 * and the title is chosen from the "position" extra. The animation is kept in a field so onStop
 * can cancel it.
 */
package com.galnera.ui.guide;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazonaws.mobile.client.R;

import app.ads.DisplayUtils;

public class GuidePermissionActivity extends Activity {
	public TranslateAnimation slideAnimation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.pop.top.callflash.callerid.R.layout.a7);
		initViews();
	}

	public final void initViews() {
		TextView tv = findViewById(R.id.title);
		ImageView iv = findViewById(com.pop.top.callflash.callerid.R.id.c6);
		RelativeLayout relativeLayout = findViewById(com.pop.top.callflash.callerid.R.id.dm);
		ViewGroup.LayoutParams layoutParams = relativeLayout.getLayoutParams();
		// Forces the container to the full screen width, whatever the layout file sets.
		layoutParams.width = DisplayUtils.getScreenWidth(this);
		relativeLayout.setLayoutParams(layoutParams);
		relativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// Positions read in onCreate come before layout, so they are normally 0; the slide then
		// runs from a delta of 0 to 130 pixels relative to the view.
		float curPosX = iv.getX();
		float curPosY = iv.getY();
		float destPosX = curPosX + 130.0F;
		slideAnimation = new TranslateAnimation(curPosX, destPosX, curPosY, curPosY);
		slideAnimation.setDuration(1200);
		// Each repeat restarts from the beginning, one pass every 1200 ms.
		slideAnimation.setRepeatCount(Animation.INFINITE);
		iv.startAnimation(slideAnimation);
		// Values 1 and 2 pick other titles; 0, a missing extra or any other number keeps the
		// default string.
		int position = getIntent().getIntExtra("position", 0);
		int stringId = com.pop.top.callflash.callerid.R.string.cp;
		switch (position) {
			case 1:
				stringId = com.pop.top.callflash.callerid.R.string.cn;
				break;

			case 2:
				stringId = com.pop.top.callflash.callerid.R.string.co;
				break;
		}
		tv.setText(stringId);
	}

	@Override
	public void onStop() {
		super.onStop();
		if (null != slideAnimation) {
			slideAnimation.cancel();
		}
	}
}
