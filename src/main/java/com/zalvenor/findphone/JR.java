/*
 * Application class whose onCreate opens the FindPhoneData preferences. Static getters and setters
 * read and write them. One lazily created instance carries shared process state: screen size, ad
 * counter, the current ring player and the ringing flag.
 */
package com.zalvenor.findphone;

import android.app.Application;
import android.content.SharedPreferences;
import android.media.MediaPlayer;

public class JR extends Application {
	public static JR instance = null;

	public int screenHeight = 1280;
	public int screenWidth = 720;

	public int adCounter = 0;
	public int adInterval = 2;

	public MediaPlayer mediaPlayer;

	/**
	 * Null until onCreate runs, so every static getter and setter depends on the application
	 * having been created first.
	 */
	static SharedPreferences savePreferences;
	static SharedPreferences.Editor editor;

	public boolean isRinging = false;

	public JR() {
		super();
	}

	public static String getPhoneNumber() {
		return savePreferences.getString("PhoneNumber", "");
	}

	public static void setPhoneNumber(String num) {
		// commit writes synchronously, so the new value is stored before the call returns.
		editor.putString("PhoneNumber", num).commit();
	}

	public static void setPhoneCheck(boolean chk) {
		editor.putBoolean("PhoneCheck", chk).commit();
	}
	
	
	public static String getMessage() {
		return savePreferences.getString("Message", "Find.My.Phone");
	}

	public static void setMessageCheck(boolean chk) {
		editor.putBoolean("MessageCheck", chk).commit();
	}
	
	public static boolean isPhoneCheck(){
		return savePreferences.getBoolean("PhoneCheck", false);
	}
	
	public static boolean isMessageCheck(){
		return savePreferences.getBoolean("MessageCheck", true);
	}

	public static JR getInstance() {
		// instance is assigned only here, so every caller shares this one object and its fields.
		if (instance == null) {
			instance = new JR();
		}
		return instance;
	}

	public float scaleWidth(float value) {
		// Scales a size given for a 720-pixel-wide design. For example, width 1080 and value 50
		// give 1080*50/720 = 75.
		return (screenWidth * value) / 720.0f;
	}

	@Override
	public void onCreate() {

		super.onCreate();

		savePreferences = getSharedPreferences("FindPhoneData", MODE_PRIVATE);
		editor = savePreferences.edit();

	}

}
