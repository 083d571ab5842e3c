/*
 * Builds the app's dialogs in code: a title-less countdown made from a single large TextView, and
 * two confirm-or-cancel prompts that differ only in message and button label. The countdown comes
 * back unshown, and its ticks start only from the show listener. Each tick checks that the dialog
 * is still showing, which is how closing it early ends the chain.
 */
package quanerel.vintage_camera.photo_editor.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

/**
 * The app's small dialogs: the capture countdown and the confirmations before save and delete.
 */
public class Dialogs {

    /**
     * Returns a dialog, not yet shown, that counts down from seconds once shown, one step a
     * second. At zero it dismisses itself and then runs the runnable. Dismissed or cancelled
     * earlier, it stops and the runnable never runs.
     */
    public static Dialog setTimerTextDialog(Activity activity, final Runnable runnable, final int seconds) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final TextView text = new TextView(activity);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(72);
        text.setPadding(64, 32, 64, 32);
        text.setText(String.valueOf(seconds));
        dialog.setContentView(text);
        // Bound to the main looper, so setText and dismiss run on the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                handler.postDelayed(new Runnable() {
                    // left lives in this one Runnable, so reposting this carries the count on.
                    // With seconds 3, the text reads 3 at show, 2 after 1 s, 1 after 2 s, and at 3
                    // s left reaches 0, so the dialog is dismissed and the runnable runs.
                    int left = seconds;

                    @Override
                    public void run() {
                        if (!dialog.isShowing()) {
                            return;
                        }
                        left--;
                        // With seconds of 1, 0 or below, the first tick, 1 s after show, already
                        // dismisses and runs.
                        if (left > 0) {
                            text.setText(String.valueOf(left));
                            handler.postDelayed(this, 1000);
                        } else {
                            // Dismissed first, so the runnable starts with the dialog already
                            // closed.
                            dialog.dismiss();
                            runnable.run();
                        }
                    }
                }, 1000);
            }
        });
        return dialog;
    }

    public static void DeleteDialog(Activity activity, Runnable yes, Runnable no) {
        confirm(activity, "Delete the selected picture(s)?", "Delete", yes, no);
    }

    public static void SaveDialog(Activity activity, Runnable yes, Runnable no) {
        confirm(activity, "Save the selected picture(s) to the gallery?", "Save", yes, no);
    }

    /**
     * A null runnable does nothing beyond closing the dialog.
     */
    private static void confirm(Activity activity, String message, String action, final Runnable yes, final Runnable no) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(action, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // AlertDialog buttons close the dialog on their own; the null checks only
                        // make each runnable optional.
                        if (yes != null) {
                            yes.run();
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (no != null) {
                            no.run();
                        }
                    }
                })
                .show();
    }
}
