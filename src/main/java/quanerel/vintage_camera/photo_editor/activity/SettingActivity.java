/*
 * Settings screen that binds six switches and a date-format spinner to the static getters and
 * setters in Settings. For each control it attaches the listener first and then applies the stored
 * value, so any callback raised by that initial set only writes back what was just read. The
 * screen also shows the app's version name and offers buttons to rate the app, share an invite and
 * close. setAd creates the ad helper that onBackPressed later uses to show an interstitial.
 */
package quanerel.vintage_camera.photo_editor.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.suke.widget.SwitchButton;

import java.util.Arrays;

import quanerel.vintage_camera.photo_editor.R;
import quanerel.vintage_camera.photo_editor.util.Settings;
import quanerel.vintage_camera.photo_editor.util.UtilityAdClass;

public class SettingActivity extends BaseActivity {
    private SwitchButton highResolution, volume_capture, date_stamp_enabled, invert, auto_save;
    PackageInfo packageInfo;

    /**
     * Called when the activity is first created.
     */


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);
        // Called before the controls are wired, so utilityAdClass exists before any back press.
        // That field and mMyApplication are not declared in this class and come from BaseActivity.
        setAd();
        String yymmdd = getString(R.string.yy_mm_dd);
        String mmddyy = getString(R.string.mm_dd_yy);
        String ddmmyy = getString(R.string.dd_mm_yy);
        Spinner spin = findViewById(R.id.date_stamp_format);
        // The order of these three labels must match Settings.date_Format, because onItemSelected
        // uses the spinner position as an index into that array.
        spin.setAdapter(getSpinnerAdapter(this, new String[]{yymmdd, mmddyy, ddmmyy}));
        spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapter, View view, int pos, long l) {
                Settings.setDATE_STAMP_FORMAT(Settings.date_Format[pos]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // indexOf returns -1 when the stored format is not one of the entries in date_Format.
        spin.setSelection(Arrays.asList(Settings.date_Format).indexOf(Settings.DateStampFormat()));
        SwitchButton torchFlash = findViewById(R.id.torch_flash);
        torchFlash.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton switchView, boolean isChecked) {
                Settings.setTORCH_FLASH(isChecked);
            }
        });
        torchFlash.setChecked(Settings.check_torch_flash());

        auto_save = findViewById(R.id.auto_save);
        auto_save.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton switchView, boolean isChecked) {
                Settings.setAUTO_SAVE_PHOTOS(isChecked);

            }
        });
        auto_save.setChecked(Settings.AutoSavePhotos());
        date_stamp_enabled = findViewById(R.id.date_stamp_enabled);
        date_stamp_enabled.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton switchView, boolean isChecked) {
                Settings.setSTAMP_ACTIVE(isChecked);
            }
        });
        date_stamp_enabled.setChecked(Settings.TimeStampActive());
        invert = findViewById(R.id.invert);
        invert.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton switchView, boolean isChecked) {
                Settings.setMIRROR_FEATURE(isChecked);
            }
        });
        invert.setChecked(Settings.check_mirror_feature_enable());
        highResolution = findViewById(R.id.highResolution);
        highResolution.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton switchView, boolean isChecked) {
                Settings.setHIGH_RESOLUTION(isChecked);
            }
        });
        highResolution.setChecked(Settings.check_high_resolution_effect());
        volume_capture = findViewById(R.id.volume_capture);
        volume_capture.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton switchView, boolean isChecked) {
                Settings.setVOLUME_DOWN_CAPTURE(isChecked);
            }
        });
        volume_capture.setChecked(Settings.VolumeDownCapture());
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        try {
            // Looks up this app's own package to show its versionName. If the lookup fails,
            // packageInfo stays null and "1.0.0" is shown instead.
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo != null) {
            ((TextView) findViewById(R.id.version)).setText(packageInfo.versionName);
        } else {
            ((TextView) findViewById(R.id.version)).setText("1.0.0");
        }
        findViewById(R.id.rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RateApp(SettingActivity.this);
            }
        });

        findViewById(R.id.invite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                invite(SettingActivity.this);
            }
        });
    }

    public void setAd() {
        utilityAdClass = new UtilityAdClass(SettingActivity.this,
                mMyApplication.vintageCameraAdClass.isGoogle, mMyApplication.vintageCameraAdClass.isFourth,
                findViewById(R.id.adViewContainer));

        utilityAdClass.loadInterstitial(getResources().getString(R.string.gInterstitial4),
                getResources().getString(R.string.fInterstitial4));

        utilityAdClass.showBanner(getResources().getString(R.string.gbanner4),
                getResources().getString(R.string.fbanner4));
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first, so the interstitial shows as the screen closes.
        super.onBackPressed();
        utilityAdClass.showInterstitial();
    }

    /**
     * Opens a share chooser with the share text followed by the app's store web page. Any
     * exception, including none of the apps accepting the intent, is swallowed silently.
     */
    private void invite(Activity activity) {
        try {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text) + " " + "http://play.google.com/store/apps/details?id=" + activity.getPackageName() + "\n\n");
            activity.startActivity(Intent.createChooser(sendIntent, activity.getString(R.string.share_title)));
        } catch (Exception e) {

        }
    }

    private SpinnerAdapter getSpinnerAdapter(Context context, String[] formats) {
        // The closed spinner uses the app's white item layout; the open list uses the platform's
        // standard dropdown row.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.simple_white_spinner_item, formats);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }


    /**
     * Static so other activities can call it. The "rate" flag in the preferences file named after
     * the package is set before the store opens, so it is true even if the user never actually
     * rates.
     */
    public static void RateApp(Activity act) {
        SharedPreferences sharedPreferences = act.getSharedPreferences(act.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("rate", true);
        editor.apply();
        String packageName = act.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // The store-app URI is tried first. If no activity can handle it, the store's web page is
        // opened in a browser instead.
        try {
            act.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
