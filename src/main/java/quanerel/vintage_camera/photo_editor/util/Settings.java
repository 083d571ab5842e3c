/*
 * Keeps user preferences in a static holder backed by the private "pref" SharedPreferences file,
 * plus the app-wide RealmDB. CreatePref must run before any getter or setter, because each one
 * dereferences sharedPreferences, which stays null until then. Each getter reads its key once into
 * a static cache field and returns that cache afterwards. Each setter updates the cache and writes
 * asynchronously with apply. The timer count is never stored and goes back to 0 in a new process.
 */
package quanerel.vintage_camera.photo_editor.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Settings {
    private static final String FILE_NAME = "pref";
    private static final String KEY_AUTO_SAVE_PHOTOS = "KEY_AUTO_SAVE_PHOTOS";
    private static final String KEY_DATE_STAMP_FORMAT = "KEY_DATE_STAMP_FORMAT";

    private static final String KEY_LIGHTLEAK_EFFECT_ENABLED = "KEY_LIGHTLEAK_EFFECT_ENABLED";
    private static final String KEY_3D_EFFECT_ENABLED = "KEY_3D_EFFECT_ENABLED";
    private static final String KEY_HIGH_RESOLUTION = "KEY_HIGH_RESOLUTION";
    private static final String KEY_MIRROR_FEATURE_ENABLED = "KEY_MIRROR_FEATURE_ENABLED";
    private static final String KEY_DUST_EFFECT_ENABLED = "KEY_DUST_EFFECT_ENABLED";
    private static final String KEY_ASPECT_RATIO = "KEY_ASPECT_RATIO";
    private static final String TIME_STAMP_ACTIVE = "TIME_STAMP_ACTIVE";
    private static final String VOLUME_DOWN_CAPTURE = "VOLUME_DOWN_CAPTURE";
    private static final String KEY_TORCH_FLASH = "KEY_TORCH_FLASH";

    private static Boolean m3dEffect;
    private static Integer mAspect_Ratio;
    private static Integer quality = 0;
    private static Boolean LeakEffect;
    private static Boolean TorchEffect;
    private static Boolean HighResolution;
    private static Boolean DustEffect;
    private static Boolean MirrorEffect;
    private static Boolean mTimeStamp;
    private static Boolean mVolumeDown;
    private static Integer timerCount;
    /**
     * Null until initRealmDatabase runs, after which the same wrapper is shared.
     */
    private static RealmDB mRealmDB;
    /**
     * Unlike the other caches this one is package-private, so same-package code can set it without
     * writing the preference.
     */
    static Boolean mAutoSave;

    private static String mDateStamp;

    /**
     * Entry 0 is the default DateStampFormat returns when nothing has been saved.
     */
    public static final String[] date_Format = {"yy MM dd", "MM dd yy", "dd MM yy"};

    /**
     * getTimerCount starts at the first entry, 0.
     */
    public static final int[] mTimerCount = {0, 3, 10};

    private static SharedPreferences sharedPreferences;

    /**
     * The first call reads the stored value, defaulting to 0; later calls skip SharedPreferences
     * even if the file changes elsewhere.
     */
    public static Integer keyAspect_Ratio() {
        if (mAspect_Ratio == null) {
            mAspect_Ratio = sharedPreferences.getInt(KEY_ASPECT_RATIO, 0);
        }
        return mAspect_Ratio;
    }

    /**
     * A null argument is cached and then fails on unboxing in putInt, leaving the cache set but
     * nothing written.
     */
    public static void setASPECT_RATIO(Integer aspectRatio) {
        mAspect_Ratio = aspectRatio;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_ASPECT_RATIO, mAspect_Ratio);
        editor.apply();

    }

    /**
     * Defaults to false, so photos are not auto-saved until the user turns it on.
     */
    public static boolean AutoSavePhotos() {
        if (mAutoSave == null) {
            mAutoSave = sharedPreferences.getBoolean(KEY_AUTO_SAVE_PHOTOS, false);

        }
        return mAutoSave;
    }

    /**
     * The time stamp and volume-down capture options both default to true.
     */
    public static boolean TimeStampActive() {
        if (mTimeStamp == null) {
            mTimeStamp = sharedPreferences.getBoolean(TIME_STAMP_ACTIVE, true);
        }
        return mTimeStamp;
    }

    public static boolean VolumeDownCapture() {
        if (mVolumeDown == null) {
            mVolumeDown = sharedPreferences.getBoolean(VOLUME_DOWN_CAPTURE, true);
        }
        return mVolumeDown;
    }

    public static String DateStampFormat() {
        if (mDateStamp == null) {
            mDateStamp = sharedPreferences.getString(KEY_DATE_STAMP_FORMAT, date_Format[0]);
        }
        return mDateStamp;
    }

    /**
     * Returns null if neither CreatePref nor initRealmDatabase has run.
     */
    public static RealmDB getDataBase() {
        return mRealmDB;
    }

    public static Integer getTimerCount() {
        if (timerCount == null) {
            timerCount = 0;
        }

        return timerCount;
    }

    /**
     * Only the first call constructs the database; later calls ignore their context.
     */
    public static void initRealmDatabase(Context context) {
        if (mRealmDB == null) {
            mRealmDB = new RealmDB(context);
        }
    }

    /**
     * Calling this again swaps the preferences file handle but leaves all cached values as they
     * were.
     */
    public static void CreatePref(Context context) {
        sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        initRealmDatabase(context);
    }

    /**
     * Light leak, dust and mirror default to true; 3D, high resolution and torch default to false.
     */
    public static Boolean check_leak_effect() {
        if (LeakEffect == null) {
            LeakEffect = sharedPreferences.getBoolean(KEY_LIGHTLEAK_EFFECT_ENABLED, true);
        }

        return LeakEffect;
    }

    public static Boolean check_3d_effect() {
        if (m3dEffect == null) {
            m3dEffect = sharedPreferences.getBoolean(KEY_3D_EFFECT_ENABLED, false);
        }

        return m3dEffect;
    }

    public static Boolean check_high_resolution_effect() {
        if (HighResolution == null) {
            HighResolution = sharedPreferences.getBoolean(KEY_HIGH_RESOLUTION, false);
        }

        return HighResolution;
    }

    public static Boolean check_dust_effect() {
        if (DustEffect == null) {
            DustEffect = sharedPreferences.getBoolean(KEY_DUST_EFFECT_ENABLED, true);
        }

        return DustEffect;
    }

    public static Boolean check_mirror_feature_enable() {
        if (MirrorEffect == null) {
            MirrorEffect = sharedPreferences.getBoolean(KEY_MIRROR_FEATURE_ENABLED, true);
        }

        return MirrorEffect;
    }

    public static Boolean check_torch_flash() {
        if (TorchEffect == null) {
            TorchEffect = sharedPreferences.getBoolean(KEY_TORCH_FLASH, false);
        }
        return TorchEffect;
    }


    /**
     * The new value is visible to getters at once, while the disk write from apply happens in the
     * background.
     */
    public static void setAUTO_SAVE_PHOTOS(boolean value) {
        mAutoSave = value;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_AUTO_SAVE_PHOTOS, mAutoSave);
        editor.apply();
    }

    public static void setDATE_STAMP_FORMAT(String value) {
        mDateStamp = value;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_DATE_STAMP_FORMAT, mDateStamp);
        editor.apply();
    }

    public static void setLIGHTLEAK_EFFECT(boolean value) {
        LeakEffect = value;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_LIGHTLEAK_EFFECT_ENABLED, LeakEffect);
        editor.apply();
    }

    public static void set3D_EFFECT(boolean value) {
        m3dEffect = value;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_3D_EFFECT_ENABLED, m3dEffect);
        editor.apply();
    }

    public static void setHIGH_RESOLUTION(boolean value) {
        HighResolution = value;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_HIGH_RESOLUTION, HighResolution);
        editor.apply();
    }

    public static void setDUST_EFFECT(boolean value) {
        DustEffect = value;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_DUST_EFFECT_ENABLED, DustEffect);
        editor.apply();
    }

    /**
     * Takes a boxed Boolean, so null is cached and then fails when putBoolean unboxes it;
     * setTORCH_FLASH behaves the same.
     */
    public static void setMIRROR_FEATURE(Boolean value) {
        MirrorEffect = value;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_MIRROR_FEATURE_ENABLED, MirrorEffect);
        editor.apply();
    }

    /**
     * Sets the in-memory timer value; nothing is persisted.
     */
    public static void setTimerCount(int value) {
        timerCount = value;
    }

    /**
     * Writes the primitive parameter directly rather than the cached field.
     */
    public static void setSTAMP_ACTIVE(boolean value) {
        mTimeStamp = value;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(TIME_STAMP_ACTIVE, value);
        editor.apply();
    }

    public static void setVOLUME_DOWN_CAPTURE(boolean value) {
        mVolumeDown = value;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(VOLUME_DOWN_CAPTURE, value);
        editor.apply();
    }

    public static void setTORCH_FLASH(Boolean value) {
        TorchEffect = value;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_TORCH_FLASH, TorchEffect);
        editor.apply();
    }
}
