/*
 * Settings screen with toggles for call flash, vibrate and LED flash, a back button and a link to
 * collections. Each toggle writes its setting, starts or stops the related controller where one
 * exists, and logs the choice to analytics. FlashStateReceiver lets broadcasts push state in: it
 * flips a box with its listener detached, then applies the change directly. The boxes must be
 * bound by initViews before the receiver touches them.
 */
package com.galnera.ui.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.galnera.ui.collection.CollectionActivity;
import com.pop.top.callflash.callerid.R;

import app.ads.ActionListener;
import app.ads.AnalyticsTracker;
import app.ads.CallFlashController;
import app.ads.CallFlashSwitch;
import app.ads.CollectionCounter;
import app.ads.CollectionUtils;
import app.ads.FlashLightController;
import app.ads.LedFlashSetting;
import app.ads.ReceiverRegistry;
import app.ads.SettingsPresenter;
import app.ads.SettingsView;
import app.ads.StatusBarHelper;
import app.ads.VibrateSetting;

public class SettingsActivity extends ActionListener<SettingsPresenter, SettingsView>
		implements SettingsView, CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	public TextView collectionCountView;

	/**
	 * Held in fields, unlike the vibrate box, because FlashStateReceiver changes them later.
	 */
	public CheckBox callFlashCheckBox;

	public CheckBox ledFlashCheckBox;

	@Override
	public SettingsPresenter createPresenter() {
		return new SettingsPresenter(this);
	}

	@Override
	public SettingsView getView() {
		return this;
	}

	@Override
	public int getLayoutId() {
		return R.layout.af;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarHelper statusBarHelper = StatusBarHelper.with(this);
		statusBarHelper.setStatusBarColor(R.color.ba);
		statusBarHelper.apply();
		FlashStateReceiver receiver = new FlashStateReceiver();

		IntentFilter filter = new IntentFilter();
		// Two actions set the call flash box, one turns LED flash on, and one refreshes the
		// collection count.
		filter.addAction("um_action_check_phonecolor_switch_close");
		filter.addAction("um_action_check_phonecolor_switch_open");
		filter.addAction("um_action_set_flash_light_success");
		filter.addAction("um_action_refresh_collocation_size");

		ReceiverRegistry.register(this, filter, receiver);

		initViews();
	}

	/**
	 * init views
	 */
	public final void initViews() {
		findViewById(R.id.cj).setOnClickListener(this);
		findViewById(R.id.c0).setOnClickListener(this);

		collectionCountView = findViewById(R.id.f_);
		callFlashCheckBox = findViewById(R.id.e7);
		CheckBox vibrateCheckBox = findViewById(R.id.e6);
		ledFlashCheckBox = findViewById(R.id.e5);

		// Saved states are set before listeners attach, so these calls trigger no callback and log
		// nothing.
		callFlashCheckBox.setChecked(CallFlashSwitch.isEnabled());
		vibrateCheckBox.setChecked(VibrateSetting.isEnabled());
		ledFlashCheckBox.setChecked(LedFlashSetting.isEnabled());

		callFlashCheckBox.setOnCheckedChangeListener(this);
		vibrateCheckBox.setOnCheckedChangeListener(this);
		ledFlashCheckBox.setOnCheckedChangeListener(this);

		updateCollectionCount();
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		switch (compoundButton.getId()) {
			case R.id.e7:
				if (isChecked) {
					// If any required permission is missing, the box stays checked on screen while
					// the stored switch is left as it was and a permission request is made
					// instead.
					if (!CollectionUtils.isMissingAny(getRequiredPermissions())) {
						CallFlashSwitch.enable();
						CallFlashController.start(this);
					} else {
						requestRequiredPermissions(false, new int[0]);
					}
				} else {
					CallFlashSwitch.disable();
					CallFlashController.stop(this);
				}
				// Logged for every toggle, including when the permission request path ran.
				AnalyticsTracker.get(this).track(this, "click_enable_call_flash",
						isChecked ? "open" : "close");
				break;

			case R.id.e6:
				if (isChecked) {
					VibrateSetting.enable();
				} else {
					VibrateSetting.disable();
				}
				AnalyticsTracker.get(this).track(this, "click_vibrate",
						isChecked ? "open" : "close");
				break;

			case R.id.e5:
				// Type 3 of the flash controller is switched together with the stored LED setting;
				// the receiver's success branch does the same pair for the on case.
				FlashLightController.getInstance(this).forType(3).setEnabled(isChecked);
				if (isChecked) {
					LedFlashSetting.enable();
				} else {
					LedFlashSetting.disable();
				}
				AnalyticsTracker.get(this).track(this, "click_led_flash",
						isChecked ? "open" : "close");
				break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.c0:
				// The on-screen back button goes through onBackPressed, so it acts like the system
				// back.
				onBackPressed();
				break;
			case R.id.cj:
				Intent intent = new Intent(this, CollectionActivity.class);
				startActivity(intent);
				AnalyticsTracker.get(this).track(this, "click_my_collections");
				break;
		}
	}

	public final void updateCollectionCount() {
		// A count of 0 or less hides the badge with INVISIBLE, which keeps its space in the
		// layout; a count of 3 shows "3".
		int collectionCount = CollectionCounter.getCount();
		if (collectionCount > 0) {
			collectionCountView.setVisibility(View.VISIBLE);
			collectionCountView.setText(String.valueOf(collectionCount));
		} else {
			collectionCountView.setVisibility(View.INVISIBLE);
		}
	}

	public class FlashStateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action == null || TextUtils.isEmpty(action)) {
				return;
			}
			switch (action) {
				case "um_action_check_phonecolor_switch_close":
					// The boxes change with no listener, so no user click is logged and nothing is
					// asked or started twice; each branch does the work itself.
					callFlashCheckBox.setOnCheckedChangeListener(null);
					callFlashCheckBox.setChecked(false);
					callFlashCheckBox.setOnCheckedChangeListener(SettingsActivity.this);
					CallFlashSwitch.disable();
					CallFlashController.stop(SettingsActivity.this);
					break;

				// The box is set without reaching onCheckedChanged, so the permission check there
				// is skipped and the switch is enabled directly.
				case "um_action_check_phonecolor_switch_open":
					callFlashCheckBox.setOnCheckedChangeListener(null);
					callFlashCheckBox.setChecked(true);
					callFlashCheckBox.setOnCheckedChangeListener(SettingsActivity.this);
					CallFlashSwitch.enable();
					CallFlashController.start(SettingsActivity.this);
					break;

				case "um_action_set_flash_light_success":
					// Only the on case arrives by broadcast; LED flash is turned off only through
					// the box.
					ledFlashCheckBox.setOnCheckedChangeListener(null);
					ledFlashCheckBox.setChecked(true);
					ledFlashCheckBox.setOnCheckedChangeListener(SettingsActivity.this);
					FlashLightController.getInstance(SettingsActivity.this).forType(3).setEnabled(true);
					LedFlashSetting.enable();
					break;

				case "um_action_refresh_collocation_size":
					// Rereads the count so the badge matches after the broadcast.
					updateCollectionCount();
					break;

				default:
					break;
			}
		}
	}
}
