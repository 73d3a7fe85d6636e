/*
 * Lets the user switch between the default skin and a night skin read from "BlackFantacy.skin"
 * under ZipUtil.CSTM_ZIP_DIR. The current skin is taken as default when SkinManager has none
 * loaded, and the button labels mark the current one. Switching to default deletes the stored skin
 * object, clears the account's skin name and applies the default. Switching to night only calls
 * SkinManager.applySkin with a SkinChangeCallback. That path leaves the flag and labels to other
 * classes, which reach them through the static accessors.
 */
package com.ralreno.oncon.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.TitleView;

import java.io.File;

import unnamed.AccountManager;
import unnamed.LogoClickListener;
import unnamed.NightSkinClickListener;
import unnamed.DefaultSkinClickListener;
import unnamed.SkinChangeCallback;
import unnamed.ZipUtil;
import unnamed.SerializableFileStore;
import unnamed.SkinConfigConstant;
import unnamed.SkinManager;

public class SettingSkinActivity extends BaseActivity {

	private TitleView titleView;
	private Button defaultSkinButton;
	private Button nightSkinButton;
	private ImageView logoView;
	/**
	 * True while the default skin is in use. It guards both switch methods so each acts only when
	 * the other skin is current.
	 */
	private boolean isDefaultSkin = true;

	public static void triggerNightSkin(SettingSkinActivity activity) {
		activity.applyNightSkin();
	}

	/**
	 * Returns the value just stored, so a caller can set and use it in one expression.
	 */
	public static boolean setDefaultSkinFlag(SettingSkinActivity activity, boolean isDefaultSkin) {
		activity.isDefaultSkin = isDefaultSkin;
		return activity.isDefaultSkin;
	}

	public static Button getNightSkinButton(SettingSkinActivity activity) {
		return activity.nightSkinButton;
	}

	public static Button getDefaultSkinButton(SettingSkinActivity activity) {
		return activity.defaultSkinButton;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_skin);
		initViews();
	}

	private void initViews() {
		titleView = (TitleView) findViewById(R.id.title);

		defaultSkinButton = (Button) findViewById(R.id.set_default_skin);
		nightSkinButton = (Button) findViewById(R.id.set_night_skin);

		logoView = (ImageView) findViewById(R.id.logo);
		logoView.setOnClickListener(new LogoClickListener(this));

		// Set from SkinManager on each creation, so the labels match the skin actually loaded.
		isDefaultSkin = !SkinManager.getInstance().isSkinLoaded();
		if (isDefaultSkin) {
			defaultSkinButton.setText("官方默认(当前)");
			nightSkinButton.setText("黑色幻想");
		} else {
			nightSkinButton.setText("黑色幻想(当前)");
			defaultSkinButton.setText("官方默认");
		}

		nightSkinButton.setOnClickListener(new NightSkinClickListener(this));
		defaultSkinButton.setOnClickListener(new DefaultSkinClickListener(this));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.common_title_TV_left) {
			finish();
		}
	}

    public void switchToDefaultSkin() {
		// Does nothing when the default skin is already current.
		if (!isDefaultSkin) {
			// The stored skin object, the account's skin name and the applied skin are all reset,
			// so the default holds after a restart too.
			SerializableFileStore.deleteObject(SkinConfigConstant.skinDirName, MyApplication.getInstance());
			AccountManager.getInstance().setSkinName("");
			SkinManager.getInstance().applyDefaultSkin();
			Toast.makeText(getApplicationContext(), "切换成功", Toast.LENGTH_SHORT)
					.show();
			defaultSkinButton.setText("官方默认(当前)");
			nightSkinButton.setText("黑色幻想");
			isDefaultSkin = true;
		}
	}

	private void applyNightSkin() {
		// Does nothing unless the default skin is current.
		if (isDefaultSkin) {
			// The file name is appended to CSTM_ZIP_DIR with no separator, so that directory
			// string must end with one.
			File skinFile = new File(ZipUtil.CSTM_ZIP_DIR + "BlackFantacy.skin");
			SkinManager.getInstance().applySkin(skinFile.getAbsolutePath(), new SkinChangeCallback(this));
		}
	}
}
