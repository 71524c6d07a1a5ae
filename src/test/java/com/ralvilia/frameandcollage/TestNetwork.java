/*
 * Puts Wi-Fi and mobile NetworkInfo entries into Robolectric's ConnectivityManager shadow. Online
 * makes Wi-Fi connected and mobile disconnected; offline makes both disconnected.
 */
package com.ralvilia.frameandcollage;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's default networks have no type name, which PhotoUtils.isNetworkConnected reads as
 * a device does: tests set the device online (Wi-Fi connected) or offline with this.
 */
public final class TestNetwork {

    public static void set(Context context, boolean online) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            boolean wifi = type == ConnectivityManager.TYPE_WIFI;
            boolean connected = online && wifi;
            // The arguments are detailed state, type, subtype 0, available true, and the connected
            // flag.
            NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                    : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
            ReflectionHelpers.setField(info, "mTypeName", wifi ? "WIFI" : "MOBILE");
            shadowOf(manager).setNetworkInfo(type, info);
        }
    }
}
