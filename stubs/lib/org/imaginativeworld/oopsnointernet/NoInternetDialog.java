// Stand-in for the Oops! No Internet library (not the real library), written from the app's calls.
package org.imaginativeworld.oopsnointernet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

/**
 * Follows connectivity through ConnectivityManager: at build and on each default-network change
 * it reads getActiveNetworkInfo(), then on the main thread shows an android.app.AlertDialog
 * while offline, hides it while online, and tells the ConnectionCallback.
 */
public class NoInternetDialog {
    private final Activity activity;
    private final Builder config;
    private final ConnectivityManager connectivityManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ConnectivityManager.NetworkCallback networkCallback;
    private AlertDialog dialog;
    private boolean dialogForAirplaneMode;
    private boolean destroyed;

    private NoInternetDialog(Builder builder) {
        this.activity = builder.activity;
        this.config = builder;
        this.connectivityManager =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                check();
            }

            @Override
            public void onLost(Network network) {
                check();
            }
        };
        check();
        connectivityManager.registerDefaultNetworkCallback(networkCallback);
    }

    /** Unregisters the network callback, dismisses the dialog and stops all reporting. */
    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        try {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        } catch (IllegalArgumentException ignored) {
            // was not registered
        }
        mainHandler.removeCallbacksAndMessages(null);
        hideDialog();
    }

    private void check() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        final boolean connected = info != null && info.isConnected();
        mainHandler.post(() -> apply(connected));
    }

    private void apply(boolean connected) {
        if (destroyed) {
            return;
        }
        if (connected) {
            hideDialog();
        } else {
            showOfflineDialog();
        }
        if (config.connectionCallback != null) {
            config.connectionCallback.hasActiveConnection(connected);
        }
    }

    private void showOfflineDialog() {
        boolean airplane = Settings.Global.getInt(activity.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
        if (dialog != null && dialog.isShowing() && dialogForAirplaneMode == airplane) {
            return; // already showing the right texts
        }
        hideDialog();
        if (activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder b = new AlertDialog.Builder(activity).setCancelable(config.cancelable);
        boolean buttons = airplane ? config.showAirplaneModeOffButtons : config.showInternetOnButtons;
        if (airplane) {
            b.setTitle(config.airplaneModeTitle)
                    .setMessage(join(config.airplaneModeMessage, buttons ? config.pleaseTurnOffText : null));
            if (buttons) {
                b.setPositiveButton(config.airplaneModeOffButtonText, null);
            }
        } else {
            b.setTitle(config.noInternetTitle)
                    .setMessage(join(config.noInternetMessage, buttons ? config.pleaseTurnOnText : null));
            if (buttons) {
                b.setPositiveButton(config.wifiOnButtonText, null)
                        .setNeutralButton(config.mobileDataOnButtonText, null);
            }
        }
        dialog = b.create();
        dialogForAirplaneMode = airplane;
        dialog.show();
        // Listeners set after show() so a button opens settings without closing the dialog.
        if (buttons) {
            openOnClick(AlertDialog.BUTTON_POSITIVE, airplane
                    ? Settings.ACTION_AIRPLANE_MODE_SETTINGS : Settings.ACTION_WIFI_SETTINGS);
            openOnClick(AlertDialog.BUTTON_NEUTRAL, Settings.ACTION_DATA_ROAMING_SETTINGS);
        }
    }

    private void hideDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private void openOnClick(int whichButton, final String action) {
        Button button = dialog.getButton(whichButton);
        if (button == null || button.getVisibility() != View.VISIBLE) {
            return;
        }
        button.setOnClickListener(v -> activity.startActivity(new Intent(action)));
    }

    private static String join(String message, String extra) {
        if (extra == null || extra.isEmpty()) {
            return message;
        }
        return message == null || message.isEmpty() ? extra : message + "\n\n" + extra;
    }

    public static class Builder {
        private final Activity activity;
        private ConnectionCallback connectionCallback;
        private boolean cancelable, showInternetOnButtons, showAirplaneModeOffButtons;
        private String noInternetTitle, noInternetMessage, pleaseTurnOnText, wifiOnButtonText,
                mobileDataOnButtonText, airplaneModeTitle, airplaneModeMessage, pleaseTurnOffText,
                airplaneModeOffButtonText;

        public Builder(Activity activity) { this.activity = activity; }

        public Builder setConnectionCallback(ConnectionCallback c) { connectionCallback = c; return this; }
        public Builder setCancelable(boolean b) { cancelable = b; return this; }
        public Builder setNoInternetConnectionTitle(String s) { noInternetTitle = s; return this; }
        public Builder setNoInternetConnectionMessage(String s) { noInternetMessage = s; return this; }
        public Builder setShowInternetOnButtons(boolean b) { showInternetOnButtons = b; return this; }
        public Builder setPleaseTurnOnText(String s) { pleaseTurnOnText = s; return this; }
        public Builder setWifiOnButtonText(String s) { wifiOnButtonText = s; return this; }
        public Builder setMobileDataOnButtonText(String s) { mobileDataOnButtonText = s; return this; }
        public Builder setOnAirplaneModeTitle(String s) { airplaneModeTitle = s; return this; }
        public Builder setOnAirplaneModeMessage(String s) { airplaneModeMessage = s; return this; }
        public Builder setPleaseTurnOffText(String s) { pleaseTurnOffText = s; return this; }
        public Builder setAirplaneModeOffButtonText(String s) { airplaneModeOffButtonText = s; return this; }
        public Builder setShowAirplaneModeOffButtons(boolean b) { showAirplaneModeOffButtons = b; return this; }

        public NoInternetDialog build() { return new NoInternetDialog(this); }
    }
}
