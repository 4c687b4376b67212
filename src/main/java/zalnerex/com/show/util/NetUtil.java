/*
 * Reports connectivity through the system ConnectivityManager. getNetState tells Wi-Fi from
 * mobile, isNet checks the active network, and isNetToast also tells the user when no network is
 * available.
 */
package zalnerex.com.show.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import zalnerex.com.show.R;

public class NetUtil {

	/**
	 * These are the return codes of getNetState. NET_DISCONNECTED is the default when neither
	 * radio reports CONNECTED.
	 */
	public static final int NET_MOBILE = 0;

	public static final int NET_WIFI = 1;

	public static final int NET_DISCONNECTED = 2;

	private NetUtil() {
	}

	public static int getNetState(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getNetworkInfo can return null on devices without that radio, so each result is checked.
		NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo.State wifiState = wifiInfo != null ? wifiInfo.getState() : null;
		int state = NET_DISCONNECTED;
		if (NetworkInfo.State.CONNECTED == wifiState) {
			state = NET_WIFI;
		}
		// The mobile check runs after the Wi-Fi check and overwrites its result, so when both are
		// connected the result is NET_MOBILE.
		NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo.State mobileState = mobileInfo != null ? mobileInfo.getState() : null;
		if (NetworkInfo.State.CONNECTED == mobileState) {
			state = NET_MOBILE;
		}
		return state;
	}

	public static boolean isNet(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			// Returns true only when the active network is both connected and in the CONNECTED
			// state.
			if (networkInfo != null && networkInfo.isConnected()) {
				if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}

	public static boolean isNetToast(Context context) {
		Context appContext = context.getApplicationContext();
		ConnectivityManager manager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// Uses isAvailable, a different test from isNet's connection checks. When it fails, the
		// no-network message from resources is shown before returning false.
		if (info == null || !info.isAvailable()) {
			Toast.makeText(appContext, R.string.no_network, Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
}
