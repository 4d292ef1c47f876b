/*
 * Wraps the third-party no-internet dialog. verifyConnection builds a non-cancelable dialog with
 * French texts, with buttons to switch on Wi-Fi or mobile data and to leave airplane mode, and
 * destroy releases it. The caller learns only of an active connection, through its
 * InternetConnectionStatus callback.
 */
package net.elbenor.jeff.app.sosgarage.tools;

import android.app.Activity;

import org.imaginativeworld.oopsnointernet.ConnectionCallback;
import org.imaginativeworld.oopsnointernet.NoInternetDialog;

public class CheckInternetConnection {

    protected InternetConnectionStatus m_InternetConnectionStatusInterface;
    protected NoInternetDialog m_noInternetDialog;

    public void verifyConnection(Activity p_parentActivity, final InternetConnectionStatus p_InternetConnectionStatusInterface) {
        NoInternetDialog.Builder builder = new NoInternetDialog.Builder(p_parentActivity);
        builder.setConnectionCallback(new ConnectionCallback() {
            @Override
            public void hasActiveConnection(boolean hasActiveConnection) {
                // A lost connection triggers no callback; the caller hears nothing until a
                // connection is reported active.
                if(hasActiveConnection) {
                    p_InternetConnectionStatusInterface.onInternetConnectionOk();
                }
            }
        });
        builder.setCancelable(false);
        builder.setNoInternetConnectionTitle("Pas d'internet");
        builder.setNoInternetConnectionMessage("Verifiez votre connexion à internet");
        builder.setShowInternetOnButtons(true);
        builder.setPleaseTurnOnText("S'il vous plaît activer là");
        builder.setWifiOnButtonText("Le Wifi");
        builder.setMobileDataOnButtonText("3G/4G/5G");
        builder.setOnAirplaneModeTitle("Pas d'internet");
        builder.setOnAirplaneModeMessage("Vous êtes en mode avion.");
        builder.setPleaseTurnOffText("Coupez le s'il vous plâit.");
        builder.setAirplaneModeOffButtonText("Mode avion");
        builder.setShowAirplaneModeOffButtons(true);
        // Build the dialog.
        this.m_noInternetDialog = builder.build();
    }

    /**
     * Must follow verifyConnection, since it dereferences the dialog built there; afterwards the
     * field stays null until the next verifyConnection.
     */
    public void destroy(){
        // Destroy the dialog object.
        this.m_noInternetDialog.destroy();
        this.m_noInternetDialog = null;
    }

    public interface InternetConnectionStatus {
        void onInternetConnectionOk();
    }
}
