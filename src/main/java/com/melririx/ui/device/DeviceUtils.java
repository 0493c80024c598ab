/*
 * Static Android helpers: reading asset files as text or drawables with null on failure, and
 * vibration feedback as a single pulse or a delayed double pulse. They also fetch the app's
 * package info with an empty fallback and choose the tablet layout from a forced setting or the
 * screen size configuration.
 */
package com.melririx.ui.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;

import com.melririx.ui.view.settings.SettingsView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static helpers. vibrationEnabled is process-wide and gates both vibrate and playOkIndicator.
 */
public class DeviceUtils {

	private static final Logger logger = LoggerFactory.getLogger(DeviceUtils.class);
	private static boolean vibrationEnabled = true;
	
	/**
	 * Copies the asset in 1 KB chunks and decodes it with the platform default charset; any
	 * exception, not only a missing file, is logged as not found and returns null.
	 */
	public static String readAssetText(Context context, String fileName) {
		String result = null;
			AssetManager assetManager = context.getAssets();
			InputStream in = null;
			try {
				in = assetManager.open(fileName);
		        ByteArrayOutputStream out = new ByteArrayOutputStream();
		        byte[] buffer = new byte[1024];
		        int read = in.read(buffer);
		        while(read!=-1) {
		        	out.write(buffer, 0, read);
		        	read = in.read(buffer);
		        }
		        result = out.toString();
			} catch(Exception e) {
				logger.warn("Asset file "+fileName+" not found.");
			} finally {
				if(in!=null) {
					try {
						in.close();
					} catch (IOException e) {
						//do nothing
					}
				}
			}
		return result;
	}

	/**
	 * Returns null when the asset cannot be opened, otherwise whatever Drawable.createFromStream
	 * gives; the finally block closes the stream even on the early return.
	 */
	public static Drawable loadAssetDrawable(Context context, String fileName) {
		Drawable result = null;
		InputStream ims = null;
		try {
		    ims = context.getAssets().open(fileName);
		    result = Drawable.createFromStream(ims, null);
		}
		catch(IOException ex)
		{
		    return null;
		}
		finally {
			if(ims!=null) {
				try {
					ims.close();
				} catch (IOException e) {
					//do nothing
				}
			}
		}
	    return result;
	}

	public static void vibrate(Context c) {
		if(vibrationEnabled) {
			Vibrator vib = (Vibrator) c.getSystemService(Context.VIBRATOR_SERVICE);
			// A fixed 50 ms pulse.
			vib.vibrate(50);
		}
	}
	
	public static void playOkIndicator(Context c) {
		if(vibrationEnabled) {
			vibrate(c);
			// The thread vibrates again after 200 ms, giving a double pulse; vibrate rechecks the
			// flag, so disabling it in between drops the second pulse.
			new OkIndicatorThread("OkIndicatorThread", c).start();
		}
	}
	
	/**
	 * On NameNotFoundException this returns an empty PackageInfo rather than null, so callers get
	 * default field values instead of a null.
	 */
	public static PackageInfo getPackageInfo(Context context) {
		PackageInfo pi;
		try {
			pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			pi = new PackageInfo();
		}
		return pi;
	}

	/**
	 * The forced extra-large setting wins; otherwise only an xlarge screen counts, so large
	 * screens get the phone layout.
	 */
	public static boolean useTabletLayout(Context context) {
		boolean tablet = SettingsView.isForceXLargeLayout(context);
		if(!tablet) {
			tablet = isXLargeScreen(context);
		}
		return tablet;
	}
	public static boolean isXLargeScreen(Context context) {
		// Masks the size bits and compares for equality, so xlarge does not count as large and
		// large does not count as xlarge.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}
	public static boolean isLargeScreen(Context context) {
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static void setVibrationEnabled(boolean enabled) {
		vibrationEnabled = enabled;
	}
	
}
