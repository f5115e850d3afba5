package com.telsarel.certificate;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * Compares the MD5 of the app's signing certificate with the release digest and finishes the
 * activity when they differ. This project holds no release digest, so here it always refuses.
 */
public class CheckAppSignMD5Controller {
	private static final String RELEASE_MD5 = "";

	private static CheckAppSignMD5Controller instance = null;

	public static synchronized CheckAppSignMD5Controller getInstance() {
		if (instance == null) {
			instance = new CheckAppSignMD5Controller();
		}
		return instance;
	}

	public void initWithActivity(Activity activity) {
		boolean matched = false;
		try {
			Signature[] signatures = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
			for (Signature signature : signatures) {
				byte[] digest = MessageDigest.getInstance("MD5").digest(signature.toByteArray());
				StringBuilder md5 = new StringBuilder();
				for (byte b : digest) {
					md5.append(String.format("%02x", b & 0xff));
				}
				if (RELEASE_MD5.equalsIgnoreCase(md5.toString())) {
					matched = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!matched) {
			activity.finish();
		}
	}
}
