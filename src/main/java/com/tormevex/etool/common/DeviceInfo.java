/*
 * Gathers device, app and telephony facts once, in a single lazily built instance. Network, screen
 * and device-id questions are answered live on each call. The constructor reads the build fields,
 * the app's version name, operator, country, operator name and Android ID. getOrientation,
 * getNetworkType, getNetworkSubtype, getDensity and getDeviceId query the system each time.
 * getInstance builds the instance on its first call, while peekInstance only returns it and gives
 * null before then.
 */
package com.tormevex.etool.common;

import static android.Manifest.permission.ACCESS_NETWORK_STATE;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.tormevex.etool.util.LogUtil;

public class DeviceInfo {

	/**
	 * The application context, so the long-lived instance does not hold on to whatever activity
	 * was passed in.
	 */
	private final Context appContext;

	private final ConnectivityManager connectivityManager;

	// Info about the Android device
	private final String manufacturer;

	private final String model;

	private final String product;

	// info in AndroidManifest
	private final String appVersion;

	private String networkOperator;

	private String networkCountry;

	private String operatorName;

	private String androidId;

	/**
	 * volatile so a thread reading it outside the lock sees a fully built object, as the
	 * double-checked locking in getInstance needs.
	 */
	private static volatile DeviceInfo instance;

	/**
	 * Single-letter codes returned by getOrientation.
	 */
	private static final String ORIENTATION_PORTRAIT = "p";
	private static final String ORIENTATION_LANDSCAPE = "l";
	private static final String ORIENTATION_SQUARE = "s";
	private static final String ORIENTATION_UNKNOWN = "u";

	/**
	 * Passed to fromCode when the permission is missing or no network is active. It matches no
	 * case, so it gives UNKNOWN.
	 */
	private static final int NO_NETWORK_CODE = -1;
	/**
	 * Checked in fromCode next to the ConnectivityManager type constants to pick ETHERNET.
	 */
	private static final int ETHERNET_CODE = 9;

	/**
	 * Coarse network type.
	 */
	public enum NetworkType {
		UNKNOWN	(0),
		ETHERNET(1),
		WIFI	(2),
		MOBILE	(3);

		private final int code;

		NetworkType(int code) {
			this.code = code;
		}

		/**
		 * Gives the code digits, not the name, so WIFI prints as "2".
		 */
		@Override
		public String toString() {
			return Integer.toString(code);
		}

		/** Converts between {@link ConnectivityManager} and our network codes. */
		private static NetworkType fromCode(int connectionManagerType) {
			// The five mobile variants all fold into MOBILE, and any unlisted type, including -1,
			// becomes UNKNOWN.
			switch (connectionManagerType) {
			case ConnectivityManager.TYPE_WIFI:
				return WIFI;
			case ConnectivityManager.TYPE_MOBILE:
			case ConnectivityManager.TYPE_MOBILE_MMS:
			case ConnectivityManager.TYPE_MOBILE_SUPL:
			case ConnectivityManager.TYPE_MOBILE_DUN:
			case ConnectivityManager.TYPE_MOBILE_HIPRI:
				return MOBILE;
			case ETHERNET_CODE:
				return ETHERNET;
			default:
				return UNKNOWN;
			}
		}
	}

	public static DeviceInfo getInstance(Context context) {
		// Reads the volatile field once on the fast path. The second check inside the lock stops
		// two threads that both saw null from building two instances.
		DeviceInfo localInstance = instance;
		if (localInstance == null) {
			synchronized (DeviceInfo.class) {
				localInstance = instance;
				if (localInstance == null) {
					instance = localInstance = new DeviceInfo(context);
				}
			}
		}
		return localInstance;
	}

	public static DeviceInfo peekInstance() {
		// Never builds an instance. The locked re-read only matters while the field still looks
		// null.
		DeviceInfo localInstance = instance;
		if (localInstance == null) {
			synchronized (DeviceInfo.class) {
				localInstance = instance;
			}
		}
		return localInstance;
	}

	private DeviceInfo(Context context) {
		// Context related.
		appContext = context.getApplicationContext();
		connectivityManager = (ConnectivityManager)
				appContext.getSystemService(Context.CONNECTIVITY_SERVICE);

		// Device info
		manufacturer = Build.MANUFACTURER;
		model = Build.MODEL;
		product = Build.PRODUCT;

		// App version
		appVersion = readVersionName(appContext);

		// Other
		TelephonyManager tm = (TelephonyManager)
				appContext.getSystemService(Context.TELEPHONY_SERVICE);

		networkOperator = tm.getNetworkOperator();
		// On CDMA phones with a ready SIM card, use the SIM operator instead.
		if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA
				&& tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
			networkOperator = tm.getSimOperator();
		}

		networkCountry = tm.getNetworkCountryIso();
		// A SecurityException leaves the operator name null instead of failing construction.
		try {
			operatorName = tm.getNetworkOperatorName();
		} catch (SecurityException se) {
			operatorName = null;
		}

		// Read once here and then only returned by getAndroidId.
		androidId = Settings.Secure.getString(context.getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);
	}

	private static String readVersionName(Context context) {
		String result = null;
		try {
			String packageName = context.getPackageName();
			PackageManager pm = context.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(packageName, 0 /* flags */);
			result = packageInfo.versionName;
		} catch (Exception e) {
			LogUtil.warn("Failed to retrieve PackageInfo#versionName.");
		}
		return result;
	}

	public String getOrientation() {
		// Maps the configuration value to a code. For example, landscape gives "l", and anything
		// not listed gives "u".
		int orientation = appContext.getResources().getConfiguration().orientation;
		String result = ORIENTATION_UNKNOWN;
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			result = ORIENTATION_PORTRAIT;
		} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			result = ORIENTATION_LANDSCAPE;
		} else if (orientation == Configuration.ORIENTATION_SQUARE) {
			result = ORIENTATION_SQUARE;
		}
		return result;
	}

	public NetworkType getNetworkType() {
		int networkType = NO_NETWORK_CODE;
		// Without ACCESS_NETWORK_STATE the active network is not asked for, and the result is
		// UNKNOWN, the same as having no network.
		if (appContext.checkCallingOrSelfPermission(ACCESS_NETWORK_STATE)
				== PackageManager.PERMISSION_GRANTED) {
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			networkType = (networkInfo == null) ? NO_NETWORK_CODE : networkInfo.getType();
		}
		return NetworkType.fromCode(networkType);
	}

	public String getDeviceId() {

		// A SecurityException or a missing telephony service yields an empty string.
		try {
			TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				return tm.getDeviceId();
			}
		} catch (SecurityException se) {
			return "";
		}
		return "";
	}

	public int getNetworkSubtype() {

		int networkSubType = NO_NETWORK_CODE;
		if (appContext.checkCallingOrSelfPermission(ACCESS_NETWORK_STATE)
				== PackageManager.PERMISSION_GRANTED) {
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			int networkType = (networkInfo == null) ? NO_NETWORK_CODE : networkInfo.getType();

			// The subtype is read only for mobile types. networkInfo is non-null here, because a
			// null one gives -1 and fromCode(-1) is UNKNOWN. Every other case returns -1.
			if (NetworkType.fromCode(networkType) == NetworkType.MOBILE) {
				networkSubType = networkInfo.getSubtype();
			}
		}
		return networkSubType;
	}

	public float getDensity() {
		// Read from the current resources on each call, so it follows configuration changes.
		return appContext.getResources().getDisplayMetrics().density;
	}

	public String getNetworkOperator() {
		return networkOperator;
	}

	public String getNetworkCountry() {
		return networkCountry;
	}

	public String getOperatorName() {
		return operatorName;
	}

	public String getAndroidId() {
		return androidId;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public String getModel() {
		return model;
	}

	public String getProduct() {
		return product;
	}

	public String getAppVersion() {
		return appVersion;
	}

}
