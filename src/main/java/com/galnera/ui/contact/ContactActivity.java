/*
 * Contact screen that gives the ActionListener base a presenter built with getPresenterParam,
 * itself as the view, and its layout; it adds no lifecycle logic of its own.
 */
package com.galnera.ui.contact;

import com.pop.top.callflash.callerid.R;

import app.ads.ActionListener;
import app.ads.ContactPresenter;
import app.ads.ContactView;

public class ContactActivity extends ActionListener<ContactPresenter, ContactView> implements ContactView {
	@Override
	public ContactPresenter createPresenter() {
		return new ContactPresenter(this, getPresenterParam());
	}

	@Override
	public ContactView getView() {
		return this;
	}

	@Override
	public int getLayoutId() {
		return R.layout.a6;
	}
}
