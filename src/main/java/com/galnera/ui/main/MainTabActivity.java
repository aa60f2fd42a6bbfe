/*
 * Main screen on the ActionListener presenter base. A fresh back key needs a second press within
 * two seconds to finish, while onBackPressed lets fragments act first and otherwise exits the app.
 * On destroy, cached events are uploaded off the UI thread.
 */
package com.galnera.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.galnera.common.ddb.UMDO;
import com.pop.top.callflash.callerid.R;

import java.util.Map;

import app.ads.ActionListener;
import app.ads.AppExitHelper;
import app.ads.BackgroundExecutor;
import app.ads.EventCache;
import app.ads.EventUploader;
import app.ads.FragmentBackHandler;
import app.ads.MainPresenter;
import app.ads.MainView;
import app.ads.StatusBarHelper;

public class MainTabActivity extends ActionListener<MainPresenter, MainView> implements MainView {
	/**
	 * Milliseconds of the last back press that showed the hint; it starts at 0, so the first press
	 * always shows it.
	 */
	public long lastBackPressTime;

	@Override
	public MainPresenter createPresenter() {
		return new MainPresenter(this);
	}

	@Override
	public MainView getView() {
		return this;
	}

	@Override
	public int getLayoutId() {
		return R.layout.a8;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		StatusBarHelper statusBarHelper = StatusBarHelper.with(this);
		statusBarHelper.setStatusBarColor(R.color.ba);
		statusBarHelper.apply();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// A null or empty map sends nothing.
				Map<String, UMDO> eventDOList = EventCache.getAll();
				if (eventDOList != null && eventDOList.size() > 0) {
					EventUploader.upload(eventDOList);
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Fragments see the press first. The app exits only when no fragment handles it.
		if (!FragmentBackHandler.dispatchBackPress(this)) {
			super.onBackPressed();
			AppExitHelper.exit(this);
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Later getIntent calls then return this intent instead of the launching one.
		setIntent(intent);
		presenter.handleIntent(intent);
	}

	/**
	 * 处理back按键
	 */
	public void handleBackPress() {
		// Example: the first press at 10,000 ms shows the toast and stores 10,000; a press at
		// 11,500 ms differs by 1,500, so the activity finishes, but one at 13,000 ms would show
		// the toast again.
		if (System.currentTimeMillis() - lastBackPressTime > 2000) {
			Toast.makeText(this, R.string.bx, Toast.LENGTH_SHORT).show();
			lastBackPressTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 ignores auto-repeat events, so holding back counts once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			handleBackPress();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
