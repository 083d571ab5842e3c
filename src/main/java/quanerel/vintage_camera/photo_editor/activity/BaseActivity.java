package quanerel.vintage_camera.photo_editor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ProgressBar;

import quanerel.vintage_camera.photo_editor.util.RealmDB;
import quanerel.vintage_camera.photo_editor.util.UtilityAdClass;

/**
 * Base of every screen but MoreAppsActivity: the application, the ad helper each screen builds,
 * the database, a main-thread handler, one shared background thread and a busy dialog.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * One thread for the whole app, so saves run one after another and none is dropped when the
     * screen that queued it goes away.
     */
    private static HandlerThread mHandlerThread;
    private static Handler mBackgroundHandler;

    protected MyApplication mMyApplication;
    protected UtilityAdClass utilityAdClass;
    public RealmDB mRealmDB;
    protected final Handler mMyHandler = new Handler(Looper.getMainLooper());
    private Dialog mDialog;

    private final Runnable mShowDialog = new Runnable() {
        @Override
        public void run() {
            ShowDialog();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMyApplication = (MyApplication) getApplication();
    }

    public Handler backgroundHandler() {
        synchronized (BaseActivity.class) {
            if (mBackgroundHandler == null) {
                mHandlerThread = new HandlerThread("background");
                mHandlerThread.start();
                mBackgroundHandler = new Handler(mHandlerThread.getLooper());
            }
            return mBackgroundHandler;
        }
    }

    /**
     * Shows the busy dialog only if DismissDialog has not been called within ms, so quick work
     * shows no dialog.
     */
    public void ShowDialogDelayed(int ms) {
        mMyHandler.removeCallbacks(mShowDialog);
        mMyHandler.postDelayed(mShowDialog, ms);
    }

    public void ShowDialog() {
        if (isFinishing()) {
            return;
        }
        if (mDialog == null) {
            mDialog = new Dialog(this);
            mDialog.setContentView(new ProgressBar(this));
            mDialog.setCancelable(false);
        }
        mDialog.show();
    }

    /**
     * Safe from any thread: the work is posted to the main thread.
     */
    public void DismissDialog() {
        mMyHandler.post(new Runnable() {
            @Override
            public void run() {
                mMyHandler.removeCallbacks(mShowDialog);
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * Records the chosen effect. No analytics service is part of the app, so it is logged.
     */
    public void LogEffect(String id, String name, String kind) {
        Log.d("LogEffect", kind + " " + id + " " + name);
    }

    /**
     * The result comes back to the subclass's onActivityResult with request code 1889, the code
     * CameraActivity and ImageActivity handle.
     */
    public void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, 1889);
    }

    /**
     * Asks to rate the app until the rate page has been opened once (SettingActivity.RateApp sets
     * the "rate" flag in the package-named preferences).
     */
    public void checkPref() {
        if (getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getBoolean("rate", false)) {
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage("Do you like the photos? Please rate the app.")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SettingActivity.RateApp(BaseActivity.this);
                    }
                })
                .setNegativeButton("Later", null)
                .show();
    }

    @Override
    protected void onDestroy() {
        mMyHandler.removeCallbacks(mShowDialog);
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }
}
