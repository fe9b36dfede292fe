/*
 * Settings screen that shows the app version, a notification toggle kept in RecoverPrefs, and
 * subscription management for users with a subscription. Clicks go to one onClick. It sends the
 * user to the Play Store subscription page for the first enabled product, opens an email client
 * for feedback, shares the store link through a chooser, or flips the notification preference.
 * Intent failures in the feedback and share paths are caught so the screen stays open.
 */
package com.game.humpbackwhale.recover.files.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.blankj.utilcode.util.ToastUtils;
import com.game.humpbackwhale.recover.files.R;
import com.game.humpbackwhale.recover.files.databinding.ActivitySettingBinding;
import com.game.humpbackwhale.recover.files.dialog.CancelSubsDialog;
import com.game.humpbackwhale.recover.files.utils.RecoverPrefs;
import com.game.humpbackwhale.recover.files.utils.WindowInsetsUtil;
import com.lxj.xpopup.core.BasePopupView;

import com.lxj.xpopup.XPopup;

import app.billing.BillingConfig;

public class SettingActivity extends BaseActivity implements View.OnClickListener
{
	public ActivitySettingBinding binding;
	public String storeUrl = "https://play.google.com/store/apps/details?id=com"
			+ ".game.humpbackwhale.recover.files";

	private void onNavigationClicked(View view)
	{
		onBackPressed();
	}

	public static void start(Context context)
	{
		Intent intent = new Intent(context, SettingActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		binding = DataBindingUtil
				.setContentView(this, R.layout.activity_setting);
		WindowInsetsUtil.applyStatusBarPadding(this, binding.titleBar, true);
		binding.setOnClickListener(this);
		binding.tvVersion.setText("1.5.9");
		binding.toolbar
				.setNavigationOnClickListener(this::onNavigationClicked);

		// The icon starts out matching the stored preference, and the switch handler below keeps
		// the two in step.
		if(RecoverPrefs.getInstance().isSettingNotify())
		{
			binding.ivNotificationSwitch.setImageResource(R.drawable.ic_setting_open);
		}else {
			binding.ivNotificationSwitch.setImageResource(R.drawable.ic_setting_close);
		}

		// Without any subscription the management row is hidden, so the subscription click
		// normally comes only from subscribers.
		if(!BillingConfig.hasAnySubscription()) {
			binding.subscriptionLayout.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v)
	{
		if(v.getId() == R.id.setting_btn)
		{
			// Products are checked in a fixed order: annual, then monthly, then trial, then test.
			// For example, a user with both annual and trial enabled is sent to the annual page.
			// With none enabled, the cancel dialog is shown.
			if(BillingConfig.isAnnualEnabled()) {
				openSubscriptions(SettingActivity.this,
						"recover_files_annual");
			} else if(BillingConfig.isMonthlyEnabled()) {
				openSubscriptions(SettingActivity.this,
						"ecover_files_monthly");
			} else if(BillingConfig.isFreeEnabled()) {
				openSubscriptions(SettingActivity.this,
						"recover_files_trial");
			} else if(BillingConfig.isTestSubs()) {
				openSubscriptions(SettingActivity.this,
						"NO DATA");
			} else {
				BasePopupView dialog = new CancelSubsDialog(this);
				dialog.popupInfo = new XPopup.Builder(this).popupInfo;
				dialog.show();
			}
		}
		else if(v.getId() == R.id.setting_feedback)
		{
			Intent intent = new Intent(Intent.ACTION_SENDTO); // 它的Uri以 mailto: 开头，以便让邮件客户端处理它
			intent.setData(Uri.parse("mailto:"));
			intent.putExtra(Intent.EXTRA_EMAIL, new String[]{
					getResources().getString(R.string.email_bluewhale)});// 电子邮件
			String subject = "";
			intent.putExtra(Intent.EXTRA_SUBJECT, subject); // 默认主题
			String text = "";
			intent.putExtra(Intent.EXTRA_TEXT, text);
			// If no app handles the mailto intent, startActivity throws ActivityNotFoundException,
			// and a toast is shown instead.
			try
			{
				startActivity(intent);
			}
			catch(ActivityNotFoundException e)
			{
				// 提示未安装邮件app
				ToastUtils.showShort(R.string.add_mailbox);
			}
		}
		else if(v.getId() == R.id.setting_share)
		{
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_TEXT, storeUrl);
			shareIntent.setType("text/plain");
			// Wrapping the share intent in a chooser lets the user pick the target app each time.
			shareIntent = Intent
					.createChooser(shareIntent, getString(R.string.setting_share));
			try
			{
				startActivity(shareIntent);
			}
			catch(ActivityNotFoundException e)
			{
				e.printStackTrace();
			}
		}
		else if(v.getId() == R.id.setting_notification_switch)
		{
            // The icon is set before the preference is written. Both read from and write to the
            // same RecoverPrefs flag, so one tap always inverts the state.
            if(RecoverPrefs.getInstance().isSettingNotify()) {
				binding.ivNotificationSwitch.setImageResource(R.drawable.ic_setting_close);
				RecoverPrefs.getInstance().setSettingNotify(false);
			}else {
				binding.ivNotificationSwitch.setImageResource(R.drawable.ic_setting_open);
				RecoverPrefs.getInstance().setSettingNotify(true);
			}
		}
	}

	public void openSubscriptions(Context context, String subsId) {
		// The product id and this app's package name are added as query parameters to the Play
		// Store subscription URL.
		String url = "https://play.google.com/store/account/subscriptions?sku=" + subsId + "&package=" + context.getPackageName();
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// Pinning the package routes the view intent to the Play Store app. This method has no
		// catch, so if that app is absent the ActivityNotFoundException reaches the caller.
		intent.setPackage("com.android.vending");
		context.startActivity(intent);
	}
}
