/*
 * Builds and shows a two-button confirmation dialog in one call.
 */
package com.tormevex.etool.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

public class DialogUtils {

    /**
     * Asks to confirm; the ok button runs onOk, the cancel button only closes the dialog.
     */
    public static void showConfirm(String title, String message, String ok, String cancel, Activity activity,
                                          final View.OnClickListener onOk) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog's own positive button is passed as the View, so a
                        // View.OnClickListener written for ordinary buttons can be reused here;
                        // the dialog closes by itself after either button.
                        onOk.onClick(((AlertDialog) dialog).getButton(which));
                    }
                })
                .setNegativeButton(cancel, null).show();
    }
}
