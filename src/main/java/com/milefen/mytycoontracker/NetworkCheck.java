package com.milefen.mytycoontracker;

import android.app.AlertDialog;
import android.content.Context;

public class NetworkCheck {

    /** Tells the user that there is no network connection. */
    public static void onCreateDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setMessage(R.string.no_network)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
