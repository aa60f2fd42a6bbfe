/*
 * Collection screen that hands its presenter, itself as view, and its layout to the ActionListener
 * base. It tints the status bar on create, asks the presenter to refresh on each resume, and
 * releases the presenter on destroy.
 */
package com.galnera.ui.collection;

import android.os.Bundle;

import com.pop.top.callflash.callerid.R;

import app.ads.ActionListener;
import app.ads.CollectionPresenter;
import app.ads.CollectionView;
import app.ads.StatusBarHelper;

public class CollectionActivity extends ActionListener<CollectionPresenter, CollectionView>
		implements CollectionView {
	@Override
	public CollectionPresenter createPresenter() {
		return new CollectionPresenter(this);
	}

	@Override
	public CollectionView getView() {
		return this;
	}

	@Override
	public int getLayoutId() {
		return R.layout.a5;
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
		presenter.release();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshing on every resume picks up changes made while another screen was on top.
		presenter.refresh();
	}
}
