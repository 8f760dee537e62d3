/*
 * Settings and alert screen. The user turns call- and SMS-triggered ringing on or off and enters
 * or picks the trusted number; the screen also shows a banner and periodic interstitial ads.
 * onCreate scales every view to the screen, wires the listeners, then branches. With the "Open"
 * extra set by the call or SMS handlers, it shows the found layout with a shaking logo. Otherwise
 * it shows a splash for two seconds, starts CallDetectService and reveals the main layout.
 * Settings go through JR's preference helpers, and leaving the screen stops the shared ring
 * player.
 */
package com.zalvenor.findphone;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends Activity implements View.OnClickListener {

	LinearLayout mainLayout, tabLayout, checkLayout, detailBox, editLayout,
			foundLayout;
	FrameLayout topFrame, adFrame;
	TextView titleText, enableText, bodyText, enterText, foundText, splashText;
	Button callButton, messageButton, foundRateButton, foundShareButton;
	CheckBox callCheck, messageCheck;
	EditText phoneEdit;
	ImageView logoImage, lineImage, contactImage, rateImage, shareImage;
	/**
	 * 1 is the call tab and 2 is the SMS tab. onCreate starts on 2.
	 */
	int tabMode = 2;

	ScrollView scrollView;
	/**
	 * Shared with the call and SMS handlers, so the media player stopped here is the one they
	 * started.
	 */
	JR app = JR.getInstance();
	InterstitialAd interstitialAd;

	Typeface font;
	Animation shakeAnimation;

	/**
	 * Body text for the call tab, set by selectTab(1).
	 */
	String callText = "Hello,\nAdd your other mobile number,\nSo if you lose your mobile or your friend hide your mobile,\nJust call using this added number to your mobile number and your mobile will ringing even if mobile is in silent or vibrate mode so you can find it easily.\nKeep this app in your mobile.\n\nEnjoy the app. :-)";
	/**
	 * Body text for the SMS tab, set by selectTab(2).
	 */
	String messageText = "Hello,\nIf you lose your mobile or your friend hide your mobile then no worry,\nJust SMS\n\n\"find.my.phone\"\n\nto your mobile number and your mobile will Ringing so you can find it.\nAnd Don't worry if your mobile is in silent or vibrate mode, then also it will Ringing.\nKeep this app in your mobile.\n\nEnjoy the app. :-)";

	/**
	 * Receives message 123 from AdLoadListener on the main thread and then reveals the banner
	 * frame.
	 */
	Handler adHandler;

	/**
	 * Reapplies the number-entry rows after the call checkbox changes. It does nothing on the SMS
	 * tab, where selectTab(2) has already hidden them.
	 */
	void updateCheckVisibility() {
		if (app.isPhoneCheck()) {
			if (tabMode == 1) {
				enterText.setVisibility(View.VISIBLE);
				editLayout.setVisibility(View.VISIBLE);
				phoneEdit.setVisibility(View.VISIBLE);
				lineImage.setVisibility(View.VISIBLE);
			}
		} else {
			if (tabMode == 1) {
				enterText.setVisibility(View.GONE);
				editLayout.setVisibility(View.GONE);
				lineImage.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Switches tabs. It records tabMode, shows only that tab's checkbox with its stored state,
	 * swaps the tab colours and body text, and on the call tab shows the number rows only while
	 * the call feature is on.
	 */
	private void selectTab(int tabType) {
		tabMode = tabType;
		if (tabType == 1) {
			// setChecked fires the change listener only when the state actually changes, and that
			// listener writes the same stored value back.
			callCheck.setChecked(app.isPhoneCheck());
			callCheck.setVisibility(View.VISIBLE);
			messageCheck.setVisibility(View.GONE);

			callButton.setBackgroundColor(getResources().getColor(
					R.color.tab_select));
			messageButton.setBackgroundColor(getResources().getColor(
					R.color.tab_unselect));

			// These rows are made visible first, and the branch below hides them again when the
			// call feature is off.
			editLayout.setVisibility(View.VISIBLE);
			phoneEdit.setVisibility(View.VISIBLE);
			enterText.setVisibility(View.VISIBLE);
			lineImage.setVisibility(View.VISIBLE);
			bodyText.setText(callText);
			if (app.isPhoneCheck()) {
				lineImage.setVisibility(View.VISIBLE);
				enterText.setVisibility(View.VISIBLE);
				phoneEdit.setVisibility(View.VISIBLE);
				editLayout.setVisibility(View.VISIBLE);
				
			} else {
				lineImage.setVisibility(View.GONE);
				enterText.setVisibility(View.GONE);
				editLayout.setVisibility(View.GONE);
			}
		} else if (tabType == 2) {
			messageCheck.setChecked(app.isMessageCheck());
			callCheck.setVisibility(View.GONE);
			messageCheck.setVisibility(View.VISIBLE);

			messageButton.setBackgroundColor(getResources().getColor(
					R.color.tab_select));
			callButton.setBackgroundColor(getResources().getColor(
					R.color.tab_unselect));

			editLayout.setVisibility(View.GONE);
			phoneEdit.setVisibility(View.GONE);
			enterText.setVisibility(View.GONE);
			lineImage.setVisibility(View.GONE);
			bodyText.setText(messageText);
		}
	}

	/**
	 * Handles the contact picker started with request code 1. It reads the picked row's phone
	 * number and stores it only when Patterns.PHONE accepts it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				Uri contactData = data.getData();
				ContentResolver cr = getContentResolver();
				// The result URI points at the single phone row that was picked, so the cursor's
				// first row holds the number.
				Cursor c = cr.query(contactData, null, null, null, null);
				c.moveToFirst();

				String number = c
						.getString(c
								.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
				String number1 = c
						.getString(c
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				c.close();

				if (Patterns.PHONE.matcher(number1).matches()) {
					// Setting the edit text below also fires the text watcher, which stores the
					// same number again.
					app.setPhoneNumber(number1);
					phoneEdit.setText("" + app.getPhoneNumber());
				} else {
					// A number that fails the pattern is not stored, and the old value stays.
					Toast.makeText(getApplicationContext(),
							"Not a valid number", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Stops any ring that the call or SMS handlers started when the user leaves with back.
		stopRingtone();
	}

	/**
	 * Every button first counts toward the interstitial interval through showAdIfDue, then runs
	 * its own action.
	 */
	@Override
	public void onClick(View v) {
		if (v == callButton) {
			showAdIfDue();
			selectTab(1);
		} else if (v == messageButton) {
			showAdIfDue();
			selectTab(2);
		} else if (v == contactImage) {
			showAdIfDue();
			// Request code 1 is the code onActivityResult checks.
			Intent pickContactIntent = new Intent(Intent.ACTION_PICK,
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI); // Show
																			// user
																			// only
																			// contacts
																			// w/
																			// phone
																			// numbers
			startActivityForResult(pickContactIntent, 1);
		} else if (v == rateImage || v == foundRateButton) {
			showAdIfDue();
			// Opens the store app's page for this package. If no app handles the market scheme, it
			// falls back to the web URL.
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=" + getPackageName())));
			} catch (android.content.ActivityNotFoundException anfe) {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id="
								+ getPackageName())));
			}
		} else if (v == shareImage || v == foundShareButton) {
			showAdIfDue();
			// Sends shareText as plain text. onCreate has already appended the store link to it. A
			// device with no share target only gets a toast.
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_TEXT, shareText);
			try {
				startActivity(share);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(getApplicationContext(),
						"No Application can found", Toast.LENGTH_SHORT).show();
			}
		}

	}

	String shareText = "Hey, If you lost your phone then you can find your phone from this app. You can download from here";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Keeps the display on while this window is showing.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// These measured sizes replace the 1280 by 720 defaults in JR and feed every scaling
		// formula below, as well as scaleWidth.
		app.screenHeight = metrics.heightPixels;
		app.screenWidth = metrics.widthPixels;

		mainLayout = (LinearLayout) findViewById(R.id.main_linear);
		topFrame = (FrameLayout) findViewById(R.id.top_frame);
		titleText = (TextView) findViewById(R.id.title_text);
		tabLayout = (LinearLayout) findViewById(R.id.tab_linear);
		callButton = (Button) findViewById(R.id.call_btn);
		messageButton = (Button) findViewById(R.id.message_btn);
		checkLayout = (LinearLayout) findViewById(R.id.check_linear);
		detailBox = (LinearLayout) findViewById(R.id.detail_box);
		enableText = (TextView) findViewById(R.id.enable_text);
		callCheck = (CheckBox) findViewById(R.id.check_call);
		messageCheck = (CheckBox) findViewById(R.id.check_message);
		enterText = (TextView) findViewById(R.id.enter_text);
		phoneEdit = (EditText) findViewById(R.id.phone_edit);
		scrollView = (ScrollView) findViewById(R.id.scrollView1);
		bodyText = (TextView) findViewById(R.id.text);
		adFrame = (FrameLayout) findViewById(R.id.ad_frame);

		lineImage = (ImageView) findViewById(R.id.line);
		contactImage = (ImageView) findViewById(R.id.contact_btn);
		editLayout = (LinearLayout) findViewById(R.id.edit_linear);
		foundLayout = (LinearLayout) findViewById(R.id.found_linear);
		logoImage = (ImageView) findViewById(R.id.logo);
		foundText = (TextView) findViewById(R.id.found_text);
		splashText = (TextView) findViewById(R.id.splash_text);
		rateImage = (ImageView) findViewById(R.id.rate);
		shareImage = (ImageView) findViewById(R.id.share);

		foundRateButton = (Button) findViewById(R.id.found_rate);
		foundShareButton = (Button) findViewById(R.id.found_share);

		// Heights scale from a 1280-pixel-tall design. On a 1920-pixel screen, the top frame is
		// 1920*100/1280 = 150 pixels.
		int topframesize = (app.screenHeight * 100) / 1280;

		LinearLayout.LayoutParams topframeparam = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, topframesize);
		topFrame.setLayoutParams(topframeparam);

		int titleHeight = (app.screenHeight * 120) / 1280;
		LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, titleHeight);
		tabParams.topMargin = (app.screenHeight * 3) / 1280;
		tabLayout.setLayoutParams(tabParams);

		// On a 720-pixel-wide screen this gives 720*1140/1280 = 641 pixels.
		int detailwidth = (app.screenWidth * 1140) / 1280;
		LinearLayout.LayoutParams detailparams = new LinearLayout.LayoutParams(
				detailwidth, LayoutParams.WRAP_CONTENT);
		detailparams.topMargin = (app.screenHeight * 25) / 1280;
		detailBox.setLayoutParams(detailparams);

		int checkwidth = (app.screenWidth * 1100) / 1280;
		int checkHeight = (app.screenHeight * 120) / 1280;
		LinearLayout.LayoutParams checkparams = new LinearLayout.LayoutParams(
				checkwidth, checkHeight);
		checkLayout.setLayoutParams(checkparams);

		// The checkbox is a square sized from the height: a 1280-pixel-tall screen gives 70 by 70.
		int checkheight = (app.screenHeight * 70) / 1280;
		LinearLayout.LayoutParams checkboxparam = new LinearLayout.LayoutParams(
				checkheight, checkheight);
		// Horizontal margins use the 720-wide base, so a 1080-wide screen gets 1080*10/720 = 15
		// pixels.
		checkboxparam.leftMargin = (app.screenWidth * 10) / 720;
		callCheck.setLayoutParams(checkboxparam);
		messageCheck.setLayoutParams(checkboxparam);

		// The entry label reuses the checkbox row's width and the 70-on-1280 height.
		LinearLayout.LayoutParams enterparams = new LinearLayout.LayoutParams(
				checkwidth, checkheight);
		enterparams.topMargin = (app.screenHeight * 30) / 1280;
		enterText.setLayoutParams(enterparams);

		int editheight = (app.screenHeight * 100) / 1280;
		LinearLayout.LayoutParams editparams = new LinearLayout.LayoutParams(
				checkwidth, editheight);
		editparams.topMargin = (app.screenHeight * 5) / 1280;
		editparams.bottomMargin = (app.screenHeight * 15) / 1280;
		editLayout.setLayoutParams(editparams);

		int contImHeight = (app.screenHeight * 70) / 1280;
		LinearLayout.LayoutParams contparams = new LinearLayout.LayoutParams(
				contImHeight, contImHeight);
		contparams.leftMargin = (app.screenWidth * 15) / 720;
		contparams.rightMargin = (app.screenWidth * 15) / 720;
		contactImage.setLayoutParams(contparams);

		int padding = (app.screenWidth * 20) / 720;
		phoneEdit.setPadding(padding, 0, padding, 0);

		// Weight 1 lets the scroll view take whatever space is left in the vertical layout.
		LinearLayout.LayoutParams scrollparams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
		// All four scroll margins come from the screen width. At 1080 wide, integer division gives
		// 16-pixel side margins and a 33-pixel top margin.
		scrollparams.leftMargin = (app.screenWidth * 20) / 1280;
		scrollparams.topMargin = (app.screenWidth * 40) / 1280;
		scrollparams.rightMargin = (app.screenWidth * 20) / 1280;
		scrollparams.bottomMargin = (app.screenWidth * 20) / 1280;
		scrollView.setLayoutParams(scrollparams);

		int lineheight = (app.screenHeight * 4) / 1280;
		LinearLayout.LayoutParams lineparams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, lineheight);
		lineImage.setLayoutParams(lineparams);

		// The logo is a square about half the screen width. At 720 wide its side is 350 pixels.
		int logosize = (app.screenWidth * 350) / 720;
		LinearLayout.LayoutParams logoparams = new LinearLayout.LayoutParams(
				logosize, logosize);
		logoparams.bottomMargin = (app.screenHeight * 20) / 1280;
		logoImage.setLayoutParams(logoparams);

		// The rate and share icons share one size and sit at opposite sides of their frame,
		// centred vertically.
		int ratesize = (app.screenHeight * 70) / 1280;
		FrameLayout.LayoutParams rateparams = new FrameLayout.LayoutParams(
				ratesize, ratesize, Gravity.LEFT | Gravity.CENTER_VERTICAL);
		rateparams.leftMargin = (app.screenWidth * 10) / 720;
		rateImage.setLayoutParams(rateparams);

		FrameLayout.LayoutParams shareparams = new FrameLayout.LayoutParams(
				ratesize, ratesize, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		shareparams.rightMargin = (app.screenWidth * 10) / 720;
		shareImage.setLayoutParams(shareparams);

		// The found buttons' existing params are edited in place without setLayoutParams. The
		// first layout has not run yet in onCreate, so the new sizes still take effect.
		LinearLayout.LayoutParams btnparams1 = (LayoutParams) foundRateButton
				.getLayoutParams();
		btnparams1.width = (app.screenWidth * 250) / 720;
		btnparams1.height = (app.screenHeight * 90) / 1280;
		btnparams1.topMargin = (app.screenHeight * 50) / 1280;

		LinearLayout.LayoutParams btnparams2 = (LayoutParams) foundShareButton
				.getLayoutParams();
		btnparams2.width = (app.screenWidth * 250) / 720;
		btnparams2.height = (app.screenHeight * 90) / 1280;
		btnparams2.topMargin = (app.screenHeight * 20) / 1280;

		// ------------------- FONT SIZE ---------------------------------

		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, app.scaleWidth(50));
		// Text sizes are raw pixels scaled by width. At 1080 wide, 45 becomes 67.5.
		callButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, app.scaleWidth(45));
		messageButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				app.scaleWidth(45));

		enableText.setTextSize(TypedValue.COMPLEX_UNIT_PX, app.scaleWidth(40));
		enterText.setTextSize(TypedValue.COMPLEX_UNIT_PX, app.scaleWidth(40));
		phoneEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, app.scaleWidth(38));
		bodyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, app.scaleWidth(40));

		foundText.setTextSize(TypedValue.COMPLEX_UNIT_PX, app.scaleWidth(50));
		splashText
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, app.scaleWidth(120));

		foundRateButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				app.scaleWidth(45));
		foundShareButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				app.scaleWidth(45));

		// ----------------------FONT------------------------------

		font = Typeface.createFromAsset(getAssets(), "Argos Regular.ttf");
		// The typeface is loaded from assets once and shared by all the text views below.
		titleText.setTypeface(font);
		callButton.setTypeface(font);
		messageButton.setTypeface(font);

		enableText.setTypeface(font);
		enterText.setTypeface(font);
		phoneEdit.setTypeface(font);
		bodyText.setTypeface(font);

		foundText.setTypeface(font);
		splashText.setTypeface(font);

		foundRateButton.setTypeface(font);
		foundShareButton.setTypeface(font);

		// One click handler serves every button and icon, and onClick tells them apart by
		// reference.
		callButton.setOnClickListener(this);
		messageButton.setOnClickListener(this);
		contactImage.setOnClickListener(this);
		rateImage.setOnClickListener(this);
		shareImage.setOnClickListener(this);
		foundRateButton.setOnClickListener(this);
		foundShareButton.setOnClickListener(this);

		callCheck
				.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton chkBox,
							boolean isCheckedState) {
						// Saves the call feature state, then refreshes the number rows, which
						// matters only on the call tab.
						app.setPhoneCheck(isCheckedState);
						updateCheckVisibility();
					}
				});

		messageCheck
				.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton chkBox,
							boolean isCheckedState) {
						// The SMS feature needs no layout change, so only the preference is saved.
						app.setMessageCheck(isCheckedState);
					}
				});

		phoneEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence charSequence, int start,
					int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence text, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Every edit is saved at once with no validation, unlike the contact-picker path.
				app.setPhoneNumber(phoneEdit.getText().toString());
			}
		});

		// The SMS tab is the starting tab, so the updateCheckVisibility call after it changes
		// nothing, since it acts only on tab 1.
		selectTab(2);
		updateCheckVisibility();

		// Filling the field from preferences also fires the text watcher, which writes the same
		// value back.
		phoneEdit.setText("" + app.getPhoneNumber());

		// ----------------ADS-----------------
		adFrame.setVisibility(View.GONE);
		// Returning false lets the Handler's own handleMessage run after this callback as well.
		adHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// The frame stays hidden until AdLoadListener reports a loaded banner with code
				// 123.
				if (msg.what == 123) {
					adFrame.setVisibility(View.VISIBLE);
				}
				return false;
			}
		});

		AdView adView = new AdView(MainActivity.this);
		adView.setAdUnitId(getResources().getString(R.string.banner_id));
		adView.setAdSize(AdSize.BANNER);
		// The listener gets adHandler so that its load callback posts back to this activity's
		// thread.
		adView.setAdListener(new AdLoadListener(this, adHandler));
		adFrame.addView(adView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));

		adView.loadAd(new AdRequest.Builder().build());

		// Only the call and SMS handlers set the "Open" extra, when they start the ring. It shows
		// the found layout and skips both the splash and the service start.
		if (getIntent().hasExtra("Open")) {
			splashText.setVisibility(View.GONE);
			mainLayout.setVisibility(View.GONE);
			foundLayout.setVisibility(View.VISIBLE);

			shakeAnimation = AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.shake);

			// Set animation to image
			logoImage.startAnimation(shakeAnimation);

		} else {
			splashText.setVisibility(View.VISIBLE);
			mainLayout.setVisibility(View.GONE);
			foundLayout.setVisibility(View.GONE);

			// The call service is started only on a normal launch. Starting it again makes the
			// service rebuild its monitor.
			Intent intent = new Intent(this, CallDetectService.class);
			startService(intent);

			// After two seconds, the splash is swapped for the main settings layout.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					splashText.setVisibility(View.GONE);
					mainLayout.setVisibility(View.VISIBLE);
					foundLayout.setVisibility(View.GONE);
				}
			}, 2000);

		}

		// Appends this package's store link, and the share action sends the combined text.
		shareText = shareText + "\nhttp://play.google.com/store/apps/details?id="
				+ getPackageName();

		// This launch counts toward the ad interval. With a fresh counter and interval 2, the
		// first button press then loads an interstitial.
		showAdIfDue();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroying the activity stops and releases any ring the handlers started.
		stopRingtone();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Stops and releases the shared player, then clears it so the call and SMS handlers create a
	 * new one next time. Errors are printed and ignored.
	 */
	private void stopRingtone() {
		try {
			if (app.mediaPlayer != null) {
				app.mediaPlayer.stop();
				app.mediaPlayer.reset();
				app.mediaPlayer.release();
				app.mediaPlayer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ---------------ADs------------------------

	final void showAdIfDue() {
		// The counter and interval live on the shared JR object, so the count carries across
		// activity instances in the process.
		app.adCounter++;
		// With interval 2, the first call raises the counter to 1. The second raises it to 2,
		// which resets it to 0 and loads an interstitial.
		if (app.adCounter >= app.adInterval) {
			app.adCounter = 0;
			// A new InterstitialAd is built for each due request.
			interstitialAd = new InterstitialAd(MainActivity.this);
			interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_id));
			interstitialAd.loadAd(new AdRequest.Builder().build());
			interstitialAd.setAdListener(new InterstitialListener(this, this));
		}
	}

}
