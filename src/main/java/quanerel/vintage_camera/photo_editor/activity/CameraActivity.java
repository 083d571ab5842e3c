/*
 * Runs a camera screen on the legacy android.hardware.Camera API. The preview goes through an
 * EZFilter render pipeline with a lookup filter, picked from a horizontal list, into a
 * TextureFitView. On resume, SetCamera opens the camera, SetPreview and applyPreviewParameters
 * configure it, and the pipeline is built. On pause the camera is released. A capture runs
 * capture, then TakePhoto, then the JPEG callback, which works out the rotation. Decoding,
 * cropAndSaveBitmap and saveBitmap then run as background tasks, and a UI callback resets the lab
 * button once the application's processingCount reaches zero. Shared or gallery images are copied
 * to a temporary JPEG and handed to ImageFilterActivity.
 */
package quanerel.vintage_camera.photo_editor.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.support.media.ExifInterface;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.takwolf.android.aspectratio.AspectRatioLayout;

import ezfilter.EZFilter;
import ezfilter.core.FilterRender;
import ezfilter.core.GLRender;
import ezfilter.core.RenderPipeline;
import ezfilter.core.environment.FitViewHelper;
import ezfilter.core.environment.TextureFitView;
import ezfilter.media.record.RecordableRender;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.SortedSet;

import quanerel.vintage_camera.photo_editor.R;
import quanerel.vintage_camera.photo_editor.Render.DustType;
import quanerel.vintage_camera.photo_editor.Render.FilterType;
import quanerel.vintage_camera.photo_editor.Render.LightLeakType;
import quanerel.vintage_camera.photo_editor.Render.LookupRender;
import quanerel.vintage_camera.photo_editor.Render.VignetteType;
import quanerel.vintage_camera.photo_editor.adapter.FilterAdapter;
import quanerel.vintage_camera.photo_editor.camera.AspectRatio;
import quanerel.vintage_camera.photo_editor.camera.CameraSize;
import quanerel.vintage_camera.photo_editor.camera.Constants;
import quanerel.vintage_camera.photo_editor.camera.SizeMap;
import quanerel.vintage_camera.photo_editor.model.Picture;
import quanerel.vintage_camera.photo_editor.model.PictureNewSettings;
import quanerel.vintage_camera.photo_editor.util.Dialogs;
import quanerel.vintage_camera.photo_editor.util.ImageBitmapProcessor;
import quanerel.vintage_camera.photo_editor.util.PermissionHelper;
import quanerel.vintage_camera.photo_editor.util.RealmDB;
import quanerel.vintage_camera.photo_editor.util.Settings;
import quanerel.vintage_camera.photo_editor.util.Task;
import quanerel.vintage_camera.photo_editor.util.Utilities;
import quanerel.vintage_camera.photo_editor.util.UtilityAdClass;
import quanerel.vintage_camera.photo_editor.util.Utils;
import quanerel.vintage_camera.photo_editor.view.TapGestureLayout;

public class CameraActivity extends BaseActivity {
    @BindView(R.id.layout_crop)
    AspectRatioLayout mCropLayout;
    @BindView(R.id.layout_grid_1)
    LinearLayout mGrid1;
    @BindView(R.id.layout_grid_2)
    LinearLayout mGrid2;
    @BindView(R.id.button_lab)
    ImageView mLabButton;
    @BindView(R.id.button_flash)
    ImageButton mFlashButton;
    @BindView(R.id.button_dust)
    ImageButton mDustButton;
    @BindView(R.id.button_light_leak)
    ImageButton mLightLeakButton;
    @BindView(R.id.button_timer)
    ImageButton mTimerButton;
    @BindView(R.id.button_grid)
    ImageButton mGridButton;
    @BindView(R.id.text_filter_name)
    TextView mFilterNameText;
    @BindView(R.id.button_ratio)
    Button mRatioButton;
    @BindView(R.id.button_3d)
    ImageButton m3DButton;
    @BindView(R.id.button_capture)
    ImageButton mCaptureButton;
    @BindView(R.id.list_filter)
    RecyclerView mFilterList;
    @BindView(R.id.layout_aspect)
    AspectRatioLayout mAspectRatioLayout;
    @BindView(R.id.layout_grid)
    AspectRatioLayout mGridLayout;
    @BindView(R.id.render_view)
    TextureFitView mTextureFitView;
    @BindView(R.id.image_arrow)
    ImageView mArrowImage;
    /**
     * Filled by SetPreview with every preview size the open camera reports, and cleared first so a
     * camera switch does not mix sizes from two cameras; getDefaultAspectRatio reads its ratios.
     */
    private final SizeMap mPreviewSize = new SizeMap();
    /**
     * Set to Constants.DEFAULT_ASPECT_RATIO by SetPreview only while it is still null, so a value
     * already set survives camera reopening.
     */
    private AspectRatio mAspectRatio;
    private int screenOrientation;
    /**
     * Copied from CameraInfo.orientation each time SetCamera opens a camera; both sensor rotation
     * helpers build on it.
     */
    protected int sensorOrientation;
    /**
     * Parameters object read and edited by SetPreview and pushed to the camera once at the end of
     * applyPreviewParameters; focus and flash code fetch fresh parameters instead of using this
     * one.
     */
    private Camera.Parameters mParameters;
    /**
     * Filled by SetPreview with every picture size of the open camera, cleared first on each
     * reopen.
     */
    private final SizeMap mPictureSizes = new SizeMap();
    private Dialog dialog;
    private FilterAdapter mFilterAdapter;
    /**
     * Position of the chosen filter in FilterType.values(); TakePhoto copies it at capture time,
     * so a filter change during saving does not affect the photo being saved.
     */
    private int filterIndex = 0;
    /**
     * Milliseconds between a finished tap focus and mResetFocus restoring the default focus mode.
     */
    private final int focusResetDelay = 3000;
    /**
     * Lock held by the tap listener while it checks mCamera and reads the view size.
     */
    private final Object mSync = new Object();
    /**
     * onCreate sets this to true and goToLabs clears it, so onDestroy leaves the database open
     * after the user has gone to the lab screen.
     */
    private boolean closeDbOnDestroy = true;
    /**
     * Built by SetCamera; stays null until a camera opens, and filter list clicks are ignored
     * while it is null.
     */
    private RenderPipeline renderPipeline;
    /**
     * Current filter stage; SetFilters creates it before any camera is open so SetCamera can add
     * it to the new pipeline, and filter clicks replace it.
     */
    private FilterRender mFilterRender;
    private FilterType mFilterType;
    private Uri mUri;
    TapGestureLayout mTapGestureLayout;
    /**
     * Device orientation in 90 degree buckets (0, 90, 180 or 270) kept by OrientationEvent;
     * sensorRotationForDevice reads it.
     */
    private int mDeviceOrientation;
    /**
     * Device orientation snapped with 50 degree hysteresis by roundOrientation; the JPEG callback
     * uses it as the base rotation of the saved photo.
     */
    private int mCaptureOrientation;
    /**
     * Display rotation in degrees, refreshed by updateDisplayRotation whenever SetCamera opens a
     * camera.
     */
    private int mRotation;
    /**
     * The last end-point render of the pipeline that is a RecordableRender; onPause stops its
     * recording.
     */
    private RecordableRender mRecordableRender;
    /**
     * Reused holder that Camera.getCameraInfo fills for the camera being opened.
     */
    private final Camera.CameraInfo mCameraInfo = new Camera.CameraInfo();
    private Camera mCamera;
    /**
     * EXIF rotation in degrees of the most recent JPEG, written in the picture callback and passed
     * on to cropAndSaveBitmap.
     */
    private int exifRotation;
    private LinearLayoutManager mLinear;
    /**
     * Flash toggle; applyFlash maps it onto the camera, and with camera id 1 TakePhoto shows the
     * front flash view instead.
     */
    private boolean mIsFlash = false;
    private boolean gridOn = false;
    /**
     * Mutable copy of FilterType.values(), in the same order, shown by the filter adapter.
     */
    private ArrayList<FilterType> filterTypes;
    private OrientationEvent mOrientationEvent;
    /**
     * Starts at camera 0; switchCamera cycles it modulo the number of cameras. Id 1 gets the
     * front-camera branches for rotation, mirroring, display orientation and the flash view.
     */
    private int mCameraId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        setAd();
        // The tap overlay goes in at child index 1 of the aspect layout; it receives the focus
        // start and end calls made after a tap.
        mTapGestureLayout = new TapGestureLayout(this);
        mAspectRatioLayout.addView(mTapGestureLayout, 1);
        mOrientationEvent = new OrientationEvent(this);
        // CENTER_CROP fills the view with the preview and cuts off any overflow, so the tapped
        // view coordinates span the whole visible preview.
        mTextureFitView.setScaleType(FitViewHelper.ScaleType.CENTER_CROP);
        // Tap-to-focus gets the tap in view pixels. The camera work is posted through
        // postCameraTask with requireCamera true, so a tap that arrives after releaseCamera does
        // nothing.
        mTextureFitView.setAutofocusListener(new TextureFitView.setfocusListener() {
            @Override
            public void focusListener(float focusX, float focusY) {
                synchronized (mSync) {
                    if (mCamera == null) {
                        return;
                    }
                    // The view size is read when the tap happens, so the mapping into focus
                    // coordinates uses the size the user tapped on.
                    final int width = mTextureFitView.getWidth();
                    final int height = mTextureFitView.getHeight();
                    postCameraTask(null, true, new Runnable() {
                        @Override
                        public void run() {
                            final Camera.Parameters parameters = mCamera.getParameters();
                            Log.d("Result1", "Parameters1:- " + mCamera.getParameters());
                            Log.d("Result1", "Parameters2:- " + parameters.getSupportedFocusModes().size());
                            // Cameras with no focus modes, or without FOCUS_MODE_AUTO, ignore
                            // taps, because autoFocus below needs auto mode to focus on the tapped
                            // area.
                            if (parameters.getSupportedFocusModes().size() == 0) {
                                return;
                            }
                            if (!parameters.getSupportedFocusModes().
                                    contains(
                                            Camera.Parameters.FOCUS_MODE_AUTO)) {
                                return;
                            }
                            final PointF point = new PointF(focusX, focusY);
                            List<Camera.Area> focusList =
                                    getFocusAreas(point.x, point.y, width, height, getRotationDelta(0, 1));
                            // A one-element view of the inner, weight 1000 area, used where the
                            // camera accepts only a single area.
                            final List<Camera.Area> meteringList = focusList.subList(0, 1);
                            final int maxNumFocus = parameters.getMaxNumFocusAreas();
                            final int maxNumMetering = parameters.getMaxNumMeteringAreas();
                            // When a maximum is 0 the camera supports no such areas and the list
                            // is not set; when it allows 1 only the inner area is sent.
                            if (maxNumFocus > 0) {
                                parameters.setFocusAreas(maxNumFocus > 1 ? focusList : meteringList);
                            }
                            if (maxNumMetering > 0) {
                                parameters.setMeteringAreas(maxNumMetering > 1 ? focusList : meteringList);
                            }
                            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                            Log.d("Result1", "Parameters3:- " + parameters);
                            // A rejected parameter set is only logged; the focus attempt below
                            // still goes ahead with the camera's previous settings.
                            try {
                                mCamera.setParameters(parameters);
                            } catch (Exception e) {
                                Log.d("Error1", "error:" + e.getMessage());
                            }
                            // The overlay gets the tap point before focusing starts, and
                            // onFocusEnd later receives the focus result.
                            mTapGestureLayout.onFocusStart(point);
                            try {
                                mCamera.autoFocus(new Camera.AutoFocusCallback() {
                                    @Override
                                    public void onAutoFocus(boolean b, Camera camera) {
                                        mTapGestureLayout.onFocusEnd(b);
                                        // Each finished focus restarts the 3000 ms countdown to
                                        // mResetFocus. Removing the pending one first stops
                                        // repeated taps from stacking several resets.
                                        mMyHandler.removeCallbacks(mResetFocus);
                                        mMyHandler.postDelayed(mResetFocus, focusResetDelay);
                                    }
                                });
                            } catch (final RuntimeException ignore) {
                                mTapGestureLayout.onFocusEnd(false);
                            }
                        }
                    });
                }
            }
        });
        // Asks for storage and camera together when storage is not granted; otherwise it creates
        // the app folder.
        checkPermission();
        // The app folder is emptied only when write access is already held at creation.
        if (PermissionHelper.hasWriteStoragePermission(this)) {
            mMyApplication.ClearFolder();
        }
        // The database handle comes from Settings and is reopened if it is closed; onResume
        // repeats the same check.
        mRealmDB = Settings.getDataBase();
        if (mRealmDB != null && !mRealmDB.isOpen()) {
            mRealmDB.OpenDB();
        }
        closeDbOnDestroy = true;
        // The buttons show the persisted effect, timer and ratio settings before any interaction.
        update3DButton();
        updateLightLeakButton();
        updateDustButton();
        updateTimerButton();
        // Runs before onResume opens the camera, because SetCamera adds the mFilterRender created
        // here to the new pipeline.
        SetFilters();
        updateAspectRatio();
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        // A shared image is copied to a time-named temporary JPEG in the app folder, and that path
        // is handed to the editor. A failed copy opens nothing.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                Uri imageUri;
                try {
                    imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                    File tmpImageFile = new File(mMyApplication.getFolderFile(), "TMP_IMG_" + System.currentTimeMillis() + ".jpg");
                    // openInputStream throws FileNotFoundException, an IOException, for an
                    // unreadable URI, and the catch below handles it, so no editor opens.
                    Utilities.writeToFile(getContentResolver().openInputStream(imageUri), tmpImageFile);
                    Intent itt = new Intent(this, ImageFilterActivity.class);
                    itt.putExtra("image_path", tmpImageFile.getAbsolutePath());
                    startActivity(itt);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds the ad helper from two flags on the application object and the ad container view,
     * preloads the interstitial later shown by onBackPressed and by a successful gallery pick, and
     * shows a banner. The ids come from string resources.
     */
    public void setAd() {
        utilityAdClass = new UtilityAdClass(this, mMyApplication.vintageCameraAdClass.isGoogle,
                mMyApplication.vintageCameraAdClass.isFourth, findViewById(R.id.adViewContainer));
        utilityAdClass.loadInterstitial(getResources().getString(R.string.gInterstitial4), getResources().getString(R.string.fInterstitial4));
        utilityAdClass.showBanner(getResources().getString(R.string.gbanner2), getResources().getString(R.string.fbanner2));

    }

    /**
     * Used by postCameraTask and mResetFocus to skip camera calls once releaseCamera has set
     * mCamera to null.
     */
    private boolean checkCamera() {
        return mCamera != null;
    }

    /**
     * Picks the first supported mode in the order continuous picture, infinity, fixed; if none is
     * supported the mode is left as it was.
     */
    private void setDefaultFocusMode(Camera.Parameters param) {
        List<String> FocusModes = param.getSupportedFocusModes();
        if (FocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            param.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else if (FocusModes.contains(Camera.Parameters.FOCUS_MODE_INFINITY)) {
            param.setFocusMode(Camera.Parameters.FOCUS_MODE_INFINITY);
        } else if (FocusModes.contains(Camera.Parameters.FOCUS_MODE_FIXED)) {
            param.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
        }
    }

    /**
     * Defers the runnable to mMyHandler. The optional task gets a null result in both cases,
     * whether the runnable ran or was skipped, so anything waiting on it is released either way.
     */
    private void postCameraTask(final Task<Void> task, final boolean requireCamera, final Runnable runnable) {
        mMyHandler.post(new Runnable() {
            @Override
            public void run() {
                // Equivalent to requireCamera && mCamera == null: the runnable is skipped only
                // when a camera is required and none is open.
                if (!(!requireCamera || checkCamera())) {
                    if (task != null) {
                        task.setResult(null);
                    }
                } else {
                    runnable.run();
                    if (task != null) {
                        task.setResult(null);
                    }
                }
            }
        });
    }

    // Clears the tap focus/metering areas and restores the default focus mode
    private Runnable mResetFocus = new Runnable() {
        @Override
        public void run() {
            if (checkCamera()) {
                // Stops any focus still running before the tap areas are removed.
                mCamera.cancelAutoFocus();
                final Camera.Parameters parameters = mCamera.getParameters();
                final int maxNumFocusAreas = parameters.getMaxNumFocusAreas();
                final int maxNumMeteringAreas = parameters.getMaxNumMeteringAreas();
                if (maxNumFocusAreas > 0) {
                    // Passing null drops the tap area so the camera chooses its own; this only
                    // happens when the camera reported support for areas.
                    parameters.setFocusAreas(null);
                }
                if (maxNumMeteringAreas > 0) {
                    parameters.setMeteringAreas(null);
                }
                setDefaultFocusMode(parameters);
                mCamera.setParameters(parameters);
            }
        }
    };

    // Maps a view tap into the camera's -1000..1000 area space, rotated by the given degrees
    private static List<Camera.Area> getFocusAreas(final double x, final double y, final int width, final int height, final int degrees) {
        // Scales view pixels to -1000..1000; for example x = 540 in a 1080 wide view gives 0, and
        // x = 0 gives -1000.
        double tx = x / width * 2000 - 1000;
        double ty = y / height * 2000 - 1000;
        // Rotates by minus the degrees. With 90, cos is 0 and sin is -1, so rx = ty and ry = -tx;
        // a tap at the top right (1000, -1000) maps to (-1000, -1000).
        final double rad = -degrees * Math.PI / 180;
        final double cos = Math.cos(rad), sin = Math.sin(rad);
        final double rx = cos * tx - sin * ty;
        final double ry = sin * tx + cos * ty;
        // Two centred squares: 150 units with weight 1000 and 300 units with weight 100, so the
        // camera favours the small area but also weighs the wider one.
        final Rect bounds = getFocusRect(rx, ry, 150);
        final Rect wideBounds = getFocusRect(rx, ry, 300);
        final ArrayList<Camera.Area> areas = new ArrayList<Camera.Area>(2);
        areas.add(new Camera.Area(bounds, 1000));
        areas.add(new Camera.Area(wideBounds, 100));
        return areas;
    }

    /**
     * Builds a square of the given side around the point. Each edge is clamped to -1000..1000, so
     * squares near an edge shrink; x = 950 with size 150 gives left 875 and right 1000.
     */
    private static Rect getFocusRect(final double x, final double y, final double size) {
        final double h = size / 2;
        return new Rect((int) Math.max(x - h, -1000.0),
                (int) Math.max(y - h, -1000.0),
                (int) Math.min(x + h, 1000.0),
                (int) Math.min(y + h, 1000.0));
    }

    /**
     * The arguments are codes, not degrees. (0, 1) returns sensorRotationForDisplay(), (0, any
     * other) returns sensorRotationForDevice(), and every other pair is derived through 0 and
     * normalised to 0..359. Only (0, 1) is passed in this class.
     */
    public final int getRotationDelta(final int fromCode, final int toCode) {
        return fromCode == toCode ? 0 : fromCode == 0 ? toCode == 1 ? sensorRotationForDisplay() : sensorRotationForDevice() :
                toCode == 0 ? (-getRotationDelta(toCode, fromCode) + 360) % 360 :
                        (getRotationDelta(0, toCode) - getRotationDelta(0, fromCode) + 360) % 360;
    }

    /**
     * Back camera: sensor minus display, e.g. sensor 90 with display 0 gives 90. Front camera: the
     * negated sum, e.g. sensor 270 with display 0 gives (360 - 270) % 360 = 90.
     */
    private int sensorRotationForDisplay() {
        return mCameraId == 1 ? (360 - (sensorOrientation + mRotation) % 360) % 360 : (sensorOrientation - mRotation + 360) % 360;
    }

    /**
     * Back camera adds the device orientation, e.g. sensor 90 with device 270 gives 0; the front
     * camera subtracts it, wrapped into 0..359.
     */
    private int sensorRotationForDevice() {
        return mCameraId == 1 ? (sensorOrientation - mDeviceOrientation + 360) %
                360 : (sensorOrientation + mDeviceOrientation) % 360;
    }

    /**
     * Handles a share sent to an instance that is already running, using the same copy-and-open
     * steps as onCreate; the activity's stored intent is not replaced.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String action = intent.getAction();
        String type = intent.getType();
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                Uri imageUri = null;
                try {
                    imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                    File tmpImageFile = new File(mMyApplication.getFolderFile(), "TMP_IMG_" + System.currentTimeMillis() + ".jpg");
                    Utilities.writeToFile(getContentResolver().openInputStream(imageUri), tmpImageFile);
                    Intent itt = new Intent(this, ImageFilterActivity.class);
                    itt.putExtra("image_path", tmpImageFile.getAbsolutePath());
                    startActivity(itt);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void updateLightLeakButton() {
        if (Settings.check_leak_effect()) {
            mLightLeakButton.setImageResource(R.drawable.lightleaks_on);
        } else {
            mLightLeakButton.setImageResource(R.drawable.lightleaks_off);
        }
    }

    private void update3DButton() {
        if (Settings.check_3d_effect()) {
            m3DButton.setImageResource(R.drawable.e3d_on);
        } else {
            m3DButton.setImageResource(R.drawable.e3d_off);
        }
    }

    private void updateDustButton() {
        if (Settings.check_dust_effect()) {
            mDustButton.setImageResource(R.drawable.dust_on);
        } else {
            mDustButton.setImageResource(R.drawable.dust_off);
        }
    }


    /**
     * Settings values 0, 1 and 2 pick the off, 3 and 10 icons; any other value leaves the icon
     * unchanged.
     */
    private void updateTimerButton() {
        int val = Settings.getTimerCount();
        if (val == 0) {
            mTimerButton.setImageResource(R.drawable.timer_0);
        } else if (val == 1) {
            mTimerButton.setImageResource(R.drawable.timer_3);
        } else if (val == 2) {
            mTimerButton.setImageResource(R.drawable.timer_10);
        }
    }

    /**
     * The message is chosen from the state before the toggle, then the stored flag is flipped and
     * the icon redrawn from the new value.
     */
    @OnClick(R.id.button_3d)
    public void set3D() {
        if (Settings.check_3d_effect()) {
            setTextAnimation("3D Off");
        } else {
            setTextAnimation("3D On");
        }
        Settings.set3D_EFFECT(!Settings.check_3d_effect());
        update3DButton();
    }

    @OnClick(R.id.button_light_leak)
    public void setLightLeak() {
        if (Settings.check_leak_effect()) {
            setTextAnimation("Lightleak Off");
        } else {
            setTextAnimation("Lightleak On");
        }
        Settings.setLIGHTLEAK_EFFECT(!Settings.check_leak_effect());
        updateLightLeakButton();
    }

    @OnClick(R.id.button_dust)
    public void setDust() {
        if (Settings.check_dust_effect()) {
            setTextAnimation("Dust Off");
        } else {
            setTextAnimation("Dust On");
        }
        Settings.setDUST_EFFECT(!Settings.check_dust_effect());
        updateDustButton();
    }

    /**
     * Setting 1 shows the square crop overlay and a 1:1 grid. Any other value hides the overlay
     * and uses a 3:4 grid, though only 0 relabels the button.
     */
    private void updateAspectRatio() {
        Integer mType = Settings.keyAspect_Ratio();
        if (mType == 0) {
            mRatioButton.setText("4:3");
        } else if (mType == 1) {
            mRatioButton.setText("1:1");
        }
        if (mType == 1) {
            mCropLayout.setVisibility(View.VISIBLE);
            mGridLayout.setAspectRatio(1, 1);
        } else {
            mCropLayout.setVisibility(View.GONE);
            mGridLayout.setAspectRatio(3, 4);
        }
        mGridLayout.requestLayout();
    }

    @OnClick(R.id.button_ratio)
    public void changeAspectRatio() {
        // Toggles between the two values; any stored value other than 0 becomes 0.
        Settings.setASPECT_RATIO(Settings.keyAspect_Ratio() == 0 ? 1 : 0);
        updateAspectRatio();

    }

    /**
     * The interstitial is asked to show after finish() has been requested on this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        utilityAdClass.showInterstitial();
    }

    /**
     * Starts on EFFECT_TYPE_0. The selected flags live on the shared enum constants, so every one
     * is cleared before index 0 is marked, which clears any earlier selection.
     */
    private void SetFilters() {
        mFilterType = FilterType.EFFECT_TYPE_0;
        mFilterRender = new LookupRender(this, FilterType.EFFECT_TYPE_0.getIcon());
        filterTypes = new ArrayList<>(Arrays.asList(FilterType.values()));
        Log.d("TAGD", "filters:- " + filterTypes);
        for (FilterType filterType : filterTypes) {
            filterType.setSelected(false);
            Log.d("TAGD", "filters:- " + filterTypes);
        }
        filterTypes.get(0).setSelected(true);
        mFilterAdapter = new FilterAdapter(this, filterTypes);
        mLinear = new LinearLayoutManager(this);
        mLinear.setOrientation(LinearLayoutManager.HORIZONTAL);
        mFilterList.setLayoutManager(mLinear);
        mFilterAdapter.setHasStableIds(true);
        mFilterList.hasFixedSize();
        mFilterList.setAdapter(mFilterAdapter);
        // The click position indexes FilterType.values(), which matches the adapter's list because
        // filterTypes copies values() in order. The old render is removed before the new one is
        // added, so only one lookup filter is in the pipeline at a time.
        mFilterAdapter.setItemClickListener(new FilterAdapter.SetItemClick() {
            @Override
            public void OnItemClick(int position) {
                if (renderPipeline != null) {
                    renderPipeline.removeFilterRender(mFilterRender);
                    mFilterType = FilterType.values()[position];
                    filterIndex = position;
                    mFilterRender = new LookupRender(CameraActivity.this, mFilterType.getIcon());
                    renderPipeline.addFilterRender(mFilterRender);
                    setTextAnimation(mFilterType.getFullName());
                }
            }
        });
    }

    /**
     * Cancelling the running fade first lets quick repeated calls restart it. Each call fades the
     * label from opaque to transparent over 2000 ms and then hides it.
     */
    private void setTextAnimation(final String text) {
        if (mFilterNameText.getAnimation() != null) {
            mFilterNameText.getAnimation().cancel();
        }
        mFilterNameText.setText(text);
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(2000);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mFilterNameText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mFilterNameText.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mFilterNameText.startAnimation(animation);
    }

    /**
     * The request uses code 9999, and onRequestPermissionsResult checks only the first result
     * (storage) for it; camera access is requested alongside.
     */
    private void checkPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission
                            .WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA},
                    9999);
        } else {
            mMyApplication.MakeFolder();
        }
    }

    @OnClick(R.id.button_timer)
    public void timerCapture() {
        Integer nextCount = Settings.getTimerCount() + 1;
        // Cycles through 0, 1 and 2, which updateTimerButton shows as off, 3 and 10.
        if (nextCount >= 3) {
            nextCount = 0;
        }
        Settings.setTimerCount(nextCount);
        updateTimerButton();
    }

    /**
     * With a timer set, the dialog gets a Runnable that calls TakePhoto unless the activity is
     * finishing, plus the mTimerCount entry for the setting. Its dismiss listener enables the
     * capture button again and clears the dialog field. With no timer, TakePhoto runs at once and
     * any exception becomes a toast.
     */
    @OnClick(R.id.button_capture)
    public void capture() {
        final Integer timer = Settings.getTimerCount();
        if (timer != 0) {
            dialog = Dialogs.setTimerTextDialog(CameraActivity.this, new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    TakePhoto();
                }
            }, Settings.mTimerCount[timer]);
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mCaptureButton.setEnabled(true);
                    if (CameraActivity.this.dialog != null) {
                        CameraActivity.this.dialog.cancel();
                        CameraActivity.this.dialog = null;
                    }
                }
            });
            return;
        } else {
            try {
                TakePhoto();
            } catch (Exception x) {
                Toast.makeText(this, "Errror : " + x.toString(), Toast.LENGTH_LONG).show();
                Log.e("ErrorCamera", "Errror : " + x.toString());
            }
        }
    }


    /**
     * Does nothing without an open camera. The capture button stays disabled until the JPEG
     * callback, which stops a second takePicture before the first completes.
     */
    private void TakePhoto() {
        if (mCamera != null) {
            mCaptureButton.setEnabled(false);
            if (mCameraId == 1 && mIsFlash) {
                // With camera id 1 and the flash toggle on, the front_flash_screen view is shown
                // for 500 ms.
                findViewById(R.id.front_flash_screen).setVisibility(View.VISIBLE);
                mMyHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.front_flash_screen).setVisibility(View.GONE);
                    }
                }, 500);
            }
            // Paired with DismissDialog in the JPEG callback.
            ShowDialogDelayed(1000);
            // Only the JPEG callback is given; the shutter and raw callbacks are null.
            mCamera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(final byte[] data, final Camera camera) {
                    if (mFilterType != null) {
                        int filterTypeIndex = mFilterType.getfilterTypeIndex();
                        LogEffect("" + filterTypeIndex, mFilterType.getFullName(), "filter");
                    }
                    // Snapshot of the snapped orientation at the moment the picture arrives.
                    int orientation = mCaptureOrientation;
                    int exifDegrees = 0;
                    try {
                        // The EXIF rotation is read from the JPEG bytes; a read failure, or any
                        // orientation value other than the three rotations, counts as 0 degrees.
                        ExifInterface exif = new ExifInterface(new ByteArrayInputStream(data));
                        Log.d("Tag13", "ei  " + exif);
                        int pictureOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        Log.d("Tag13", "orientation  " + pictureOrientation);
                        if (pictureOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
                            exifDegrees = 90;
                        } else if (pictureOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
                            exifDegrees = 180;
                        } else if (pictureOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
                            exifDegrees = 270;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    exifRotation = exifDegrees;
                    // Adds the device orientation at capture time to the rotation the JPEG reports
                    // in EXIF. For example, mCaptureOrientation 90 with no EXIF rotation gives 90.
                    int rotation = (orientation + exifDegrees) % 360;
                    // Camera id 1 held at 90 or 270 gets an extra half turn; for example capture
                    // 90 with EXIF 0 gives 270.
                    if (mCameraId == 1 && (mCaptureOrientation == 90 || mCaptureOrientation == 270)) {
                        rotation += 180;
                    }
                    rotation %= 360;
                    final int finalRotation = rotation;
                    final int finalfilterIndex = filterIndex;
                    // The lab button spins while photos are processing; the save callback restores
                    // it once processingCount is back to zero.
                    mLabButton.setImageResource(R.drawable.spin_animation);
                    final AnimationDrawable frameAnimation = (AnimationDrawable) mLabButton.getDrawable();
                    if (frameAnimation != null) {
                        frameAnimation.start();
                    }
                    // Counted on the application object under its lock so several queued captures
                    // are tracked together; saveBitmap decrements it after saving or when it gives
                    // up.
                    synchronized (mMyApplication) {
                        mMyApplication.processingCount++;
                    }
                    // Decoding and rotating the JPEG run on the background handler, off the UI
                    // thread.
                    backgroundHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
                            Matrix matrix = new Matrix();
                            // Front-camera frames are turned 270 degrees here, before
                            // cropAndSaveBitmap applies finalRotation.
                            if (mCameraId == 1) {
                                matrix.postRotate(270);
                            }
                            // The true flag filters the pixels while the matrix transforms them;
                            // with an identity matrix the copy has the same size.
                            Bitmap rotated = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                            cropAndSaveBitmap(rotated, finalRotation, exifRotation, finalfilterIndex);

                        }

                    });
                    // takePicture stops the preview, so it is restarted here; the button is
                    // enabled again before the background save finishes, so captures can queue up.
                    DismissDialog();
                    mCamera.startPreview();
                    mCaptureButton.setEnabled(true);
                }

            });
        }
    }

    /**
     * Mirroring applies only to camera id 1 with the mirror setting on. The bitmap is resized and
     * then reoriented by the given rotation before cropping.
     */
    private void cropAndSaveBitmap(final Bitmap bitmap, final int orientation, final int exifOrientation, final int idx) {
        final boolean mirror = mCameraId == 1 && Settings.check_mirror_feature_enable();
        Bitmap bmp = ImageBitmapProcessor.resize(this, bitmap);
        final Bitmap extractThumbnail = Utilities.changeBitmapOrientation(orientation, bmp, mirror);
        int width = extractThumbnail.getWidth();
        int height = extractThumbnail.getHeight();
        int size = Math.min(width, height);
        int newWidth = size;
        int newHeight = size;
        // Setting 0 keeps a centred 4:3 frame. Setting 1 keeps a centred square. For example,
        // 720x1280 gives newHeight 960.
        if (Settings.keyAspect_Ratio() == 0) {
            if (width > height) {
                newWidth = (size * 4) / 3;
            } else {
                newHeight = (size * 4) / 3;
            }
        }
        // Crop sizes are clamped to the bitmap; for example 1000x1200 gives newHeight 1333, which
        // is cut to 1200. extractThumbnail takes a centred crop of that size.
        final Bitmap extractThumbnailBig = ThumbnailUtils.extractThumbnail(extractThumbnail,
                newWidth > width ? width : newWidth, newHeight > height ? height : newHeight);
        // The reoriented bitmap is recycled only when extractThumbnail returned a new object, so
        // the bitmap passed on is never recycled here.
        if (extractThumbnailBig != extractThumbnail) {
            extractThumbnail.recycle();
        }
        // Saving runs as a second background task, queued after any captures already waiting.
        backgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                saveBitmap(extractThumbnailBig, CameraActivity.this, mRealmDB, new Runnable() {
                    @Override
                    public void run() {
                        // The completion runnable is called from the background thread, so the
                        // icon reset is moved to the UI thread and skipped if the activity is
                        // finishing.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isFinishing()) {
                                    return;
                                }
                                if (mMyApplication.processingCount == 0) {
                                    mLabButton.setImageResource(R.drawable.selector_button_lab);
                                }
                            }
                        });
                    }
                }, idx);

            }
        });
    }


    /**
     * Asks for any image, request code 1889; setAction replaces the ACTION_PICK given to the
     * constructor with ACTION_GET_CONTENT.
     */
    @OnClick(R.id.button_gallery)
    public void selectImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, 1889);
    }

    /**
     * For request 1889 with RESULT_OK, the picked image is copied to a time-named temporary JPEG
     * and opened in ImageFilterActivity, then the interstitial is shown. With no URI an error
     * toast is shown, and a failed copy opens nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1889) {
            if (data != null) {
                mUri = data.getData();
            }
            if (mUri == null) {
                Utilities.showErrorToast(CameraActivity.this);
                return;
            }
            File tmpImageFile = new File(mMyApplication.getFolderFile(), "TMP_IMG_" + System.currentTimeMillis() + ".jpg");
            try {
                Utilities.writeToFile(getContentResolver().openInputStream(mUri), tmpImageFile);
                Intent itt = new Intent(CameraActivity.this, ImageFilterActivity.class);
                itt.putExtra("image_path", tmpImageFile.getAbsolutePath());
                startActivity(itt);
                utilityAdClass.showInterstitial();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears closeDbOnDestroy so that destroying this activity later does not close the database
     * the lab screen uses.
     */
    @OnClick({R.id.button_lab})
    public void goToLabs() {
        Intent intent = new Intent(this, ImageActivity.class);
        closeDbOnDestroy = false;
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        if (closeDbOnDestroy) {
            mRealmDB.close();
        }
        super.onDestroy();
    }

    /**
     * Runs on the background handler. It writes a plain file from the cropped bitmap, then one
     * with effects and the filter applied, and a cover scaled with ImageBitmapProcessor.resize to
     * 400, all under one timestamp. It then stores a Picture and its settings in the database and
     * runs the callback. Its exits for a non-null bitmap decrement processingCount.
     */
    public void saveBitmap(final Bitmap bm, final Context context, RealmDB dataBase, final Runnable runnable, final int idx) {
        // The database is set up from the application context if Settings has none, and the passed
        // handle falls back to Settings.
        if (Settings.getDataBase() == null) {
            Settings.initRealmDatabase(getApplicationContext());
        }
        if (dataBase == null) {
            dataBase = Settings.getDataBase();
        }
        RealmDB realmDB = dataBase.getInstance();
        if (bm == null) {
            Toast.makeText(context, R.string.photo_save_error, Toast.LENGTH_SHORT).show();
        } else {
            // The next id is taken before any file is written, and the Picture and its
            // PictureNewSettings share it.
            Long id = realmDB.getNextId();
            String timestamp = Utils.getTimestamp();
            File file = Utils.getFile(context, timestamp, bm, false);
            // Light leak and dust get a random index only when their setting is on, and index 0
            // otherwise; the vignette is always random. All three strengths are 0.5.
            int leakIdx = 0;
            if (Settings.check_leak_effect()) {
                leakIdx = new Random().nextInt(LightLeakType.values().length);
            }
            int dustIdx = 0;
            if (Settings.check_dust_effect()) {
                dustIdx = new Random().nextInt(DustType.values().length);
            }
            int vignetteIdx = new Random().nextInt(VignetteType.values().length);
            Date calendar = new Date();
            Bitmap finalBitmap = ImageBitmapProcessor.getSaveBitmap(this, bm, Settings.check_3d_effect(), leakIdx, 0.5f, dustIdx, 0.5f, vignetteIdx, 0.5f, Settings.TimeStampActive(), calendar);
            // When the effect bitmap is null, the database is closed, the count is decremented and
            // the callback runs, so the lab icon can still reset.
            if (finalBitmap == null) {
                realmDB.close();
                synchronized (mMyApplication) {
                    mMyApplication.processingCount--;
                }
                if (runnable != null) {
                    runnable.run();
                }
                return;
            }
            // idx selects the FilterType applied at full strength 1; its filterTypeIndex is also
            // stored in the settings below.
            Bitmap mainBtm = ImageBitmapProcessor.applyFilter(this, finalBitmap, idx, 1f);
            File originalPhotoFile = Utils.getFile(context, timestamp, mainBtm, true);
            File coverFile = Utils.getFile(context, timestamp + "_COVER",
                    ImageBitmapProcessor.resize(this, mainBtm, 400), true);
            // The filtered bitmap is recycled once the full-size and cover files have been made
            // from it.
            mainBtm.recycle();
            // A file that could not be written is reported and nothing is stored.
            if (file == null || originalPhotoFile == null || coverFile == null) {
                Toast.makeText(context, R.string.photo_save_error, Toast.LENGTH_SHORT).show();
                realmDB.close();
                synchronized (mMyApplication) {
                    mMyApplication.processingCount--;
                }
                if (runnable != null) {
                    runnable.run();
                }
                return;
            }
            // The last constructor argument is passed as null.
            Picture model = new Picture(id, file.getAbsolutePath(), originalPhotoFile.getAbsolutePath(), coverFile.getAbsolutePath(), null);
            PictureNewSettings typeSaved = new PictureNewSettings();
            typeSaved.setShowDate(Settings.TimeStampActive());
            // The enum positions used for drawing are turned into each type's own index before
            // storing, so the database holds those indices rather than positions.
            typeSaved.setFilterId(FilterType.values()[idx].getfilterTypeIndex());
            typeSaved.setID(id);
            typeSaved.setLightLeakId(LightLeakType.values()[leakIdx].getlightLeakIndex());
            typeSaved.setDustId(DustType.values()[dustIdx].getIndex());
            typeSaved.setVignetteId(VignetteType.values()[vignetteIdx].getvignetteIndex());
            typeSaved.setDustStrength(0.5f);
            typeSaved.setVignetteStrength(0.5f);
            typeSaved.setLightLeakStrength(0.5f);
            typeSaved.setFilterStrength(1f);
            typeSaved.setImageDate(calendar);
            typeSaved.setIs3D(Settings.check_3d_effect());
            realmDB.setModel(model, typeSaved);
            // With auto-save on, Utils.SaveImageToast receives the model's URI; otherwise a toast
            // says the photo was saved to the lab.
            if (Settings.AutoSavePhotos()) {
                Utils.SaveImageToast(model.getUri(), context);
            } else {
                Toast.makeText(context, R.string.photo_saved_lab, Toast.LENGTH_SHORT).show();
            }
            realmDB.close();
            Runtime.getRuntime().gc();
            synchronized (mMyApplication) {
                mMyApplication.processingCount--;
            }
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    /**
     * Turns on orientation tracking and reopens the database if needed. Without camera permission
     * it asks for it; otherwise it opens the current camera unless one is already open. The
     * capture and lab buttons are reset for a fresh start.
     */
    @Override
    public void onResume() {
        super.onResume();
        mOrientationEvent.enable();
        if (mRealmDB != null && !mRealmDB.isOpen()) {
            mRealmDB.OpenDB();
        }
        if (!PermissionHelper.hasCameraPermission(this)) {
            PermissionHelper.requestCameraPermission(this, false);
        } else {
            if (mCamera == null) {
                SetCamera(mCameraId);
            }
        }
        mCaptureButton.setEnabled(true);
        mLabButton.setImageResource(R.drawable.selector_button_lab);
    }

    /**
     * Converts the Surface rotation constant to degrees; any unlisted value counts as 0.
     */
    private void updateDisplayRotation() {
        switch (((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                mRotation = 90;
                break;
            case Surface.ROTATION_180:
                mRotation = 180;
                break;
            case Surface.ROTATION_270:
                mRotation = 270;
                break;
            default:
                mRotation = 0;
                break;
        }
    }

    /**
     * Any failure to open the camera shows a toast and finishes the activity. SetPreview runs
     * before the pipeline is built, so EZFilter gets the preview size chosen by
     * applyPreviewParameters.
     */
    private void SetCamera(int id) {
        Camera.getCameraInfo(id, mCameraInfo);
        try {
            mCamera = Camera.open(id);
            if (mCamera == null) {
                Toast.makeText(this, "Failed to connect to camera service", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                updateDisplayRotation();
                sensorOrientation = mCameraInfo.orientation;
                SetPreview();
                renderPipeline = EZFilter.input(mCamera, mCamera.getParameters().getPreviewSize()).addFilter(mFilterRender).into(mTextureFitView);
                List<GLRender> endPointRenders = renderPipeline.getEndPointRenders();
                // If more than one end-point render is recordable, the last one in the list is
                // kept.
                for (GLRender render : endPointRenders) {
                    if (render instanceof RecordableRender) {
                        mRecordableRender = (RecordableRender) render;
                    }
                }
            }
        } catch (Exception e) {
            Toast.makeText(this, "Failed to connect to camera service", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Lists the supported sizes, picks display orientation and rotation for portrait or landscape,
     * and then calls applyPreviewParameters. Any exception is only logged, so the camera keeps
     * whatever was already applied.
     */
    private void SetPreview() {
        try {
            mParameters = mCamera.getParameters();
            mPreviewSize.clear();
            for (Camera.Size size : mParameters.getSupportedPreviewSizes()) {
                mPreviewSize.add(new CameraSize(size.width, size.height));
            }
            mPictureSizes.clear();
            for (Camera.Size size : mParameters.getSupportedPictureSizes()) {
                mPictureSizes.add(new CameraSize(size.width, size.height));
            }
            if (mAspectRatio == null) {
                mAspectRatio = Constants.DEFAULT_ASPECT_RATIO;
            }
            List<String> FocusModes = mParameters.getSupportedFocusModes();
            if (FocusModes != null) {
                if (FocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    mParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                }
            }
            // In portrait, the front camera uses 360 minus the sensor angle, so a 270 sensor gives
            // a 90 degree display orientation.
            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                final Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(mCameraId, info);
                // The keys orientation and rotation are set as raw parameter strings.
                mParameters.set("orientation", "portrait");
                final int rotation;
                if (mCameraId == 1) {
                    mParameters.set("rotation", 270);
                    rotation = 360 - info.orientation;
                } else {
                    mParameters.set("rotation", 90);
                    rotation = info.orientation;
                }
                mCamera.setDisplayOrientation(rotation);
                mTextureFitView.setRotate90Degrees(0);
            } else {
                mParameters.set("orientation", "landscape");
                mCamera.setDisplayOrientation(0);
                mTextureFitView.setRotate90Degrees(1);
            }
            applyPreviewParameters();
        } catch (Exception e) {
            Log.d("TAGS", "error1 " + e.getMessage());
        }

    }

    /**
     * The loop body returns on its first pass. The result is the preview ratio equal to the
     * default, or null when no supported preview size has that ratio.
     */
    private AspectRatio getDefaultAspectRatio() {
        AspectRatio defaultRatio = null;
        while (true) {
            for (AspectRatio ratio : mPreviewSize.ratios()) {
                if (ratio.equals(Constants.DEFAULT_ASPECT_RATIO)) {
                    defaultRatio = ratio;
                    break;
                }
            }
            return defaultRatio;
        }
    }


    public void applyPreviewParameters() {
        // The preview and picture sizes are set to 1280x720 where the supported lists hold it;
        // otherwise the camera keeps its own.
        if (mParameters.getSupportedPreviewSizes().contains(mCamera.new Size(1280, 720))) {
            mParameters.setPreviewSize(1280, 720);
        }
        if (mParameters.getSupportedPictureSizes().contains(mCamera.new Size(1280, 720))) {
            mParameters.setPictureSize(1280, 720);
        }
        // 100 is the highest JPEG quality the parameters accept.
        mParameters.setJpegQuality(100);
        List<String> flashModes = mParameters.getSupportedFlashModes();
        if (flashModes != null) {
            if (flashModes.contains(Camera.Parameters.FLASH_MODE_AUTO)) {
                mParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
        }
        List<String> mFocus = mParameters.getSupportedFocusModes();
        if (mFocus != null) {
            if (mFocus.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                mParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
        }
        // Every change made in SetPreview and above reaches the camera only through this one call.
        mCamera.setParameters(mParameters);
    }

    /**
     * Returns the first size, in the set's iteration order, that covers the screen in both width
     * and height, swapping screen width and height when the orientation is 90 or 270. Returns null
     * when none is big enough.
     */
    private CameraSize getCamSize(SortedSet<CameraSize> cameraSizes) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenHeight = metrics.heightPixels;
        int screenWidth = metrics.widthPixels;
        if (isSideways(screenOrientation)) {
            int temp = screenHeight;
            screenHeight = screenWidth;
            screenWidth = temp;
        }
        for (CameraSize cameraSize : cameraSizes) {
            if (screenWidth <= cameraSize.getWidth() && screenHeight <= cameraSize.getHeight()) {
                return cameraSize;
            }
        }
        return null;
    }

    /**
     * For 9999 only the first result, storage, matters: denial shows a toast and finishes the
     * activity. For any other code the camera is opened if write storage access is held.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 9999) {
            if (PermissionHelper.hasWriteStoragePermission(this)) {
                SetCamera(mCameraId);
            }
        } else {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mMyApplication.MakeFolder();
            } else {
                Toast.makeText(this, "Storage permission is needed to run this application!".toUpperCase(), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @OnClick(R.id.button_switch_camera)
    public void switchCamera() {
        // Wraps modulo the camera count, so on a device with a single camera the same camera is
        // closed and reopened.
        mCameraId = (mCameraId + 1) % Camera.getNumberOfCameras();
        releaseCamera();
        SetCamera(mCameraId);
        // A newly opened camera starts with its own flash mode, so the current toggle is applied
        // again.
        applyFlash();
    }

    @OnClick(R.id.button_flash)
    public void turnOnOffFlash() {
        mIsFlash = !mIsFlash;
        setTextAnimation("Flash " + (mIsFlash ? "on" : "off"));
        mFlashButton.setImageResource(mIsFlash ? R.drawable.icon_flash_on : R.drawable.icon_flash_off);
        applyFlash();
    }

    /**
     * On turns on torch or on-flash depending on the torch setting, and off turns it off. Nothing
     * changes when FLASH_MODE_ON is not in the supported list or no camera is open.
     */
    private void applyFlash() {
        final Camera camera = mCamera;
        if (camera == null) {
            return;
        }
        if (mIsFlash) {
            final Camera.Parameters params = camera.getParameters();
            if (isFlashSupported(params)) {
                params.setFlashMode(Settings.check_torch_flash() ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_ON);
                mCamera.setParameters(params);
            }
            return;
        }

        final Camera.Parameters params = camera.getParameters();
        if (isFlashSupported(params)) {
            params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(params);
        }
    }

    /**
     * Both grid layers follow the same toggle, along with the icon and the fading label.
     */
    @OnClick(R.id.button_grid)
    public void turnOnOffGrid() {
        gridOn = !gridOn;
        setTextAnimation("Grid " + (gridOn ? "on" : "off"));
        mGridButton.setImageResource(gridOn ? R.drawable.icon_grid : R.drawable.icon_grid_off);
        mGrid1.setVisibility(gridOn ? View.VISIBLE : View.GONE);
        mGrid2.setVisibility(gridOn ? View.VISIBLE : View.GONE);
    }

    /**
     * A camera counts as having flash only when FLASH_MODE_ON is in its list; a null list means no
     * flash.
     */
    private boolean isFlashSupported(final Camera.Parameters params) {
        final List<String> modes = params.getSupportedFlashModes();
        if (modes == null) {
            return false;
        }
        for (final String mode : modes) {
            if (Camera.Parameters.FLASH_MODE_ON.equals(mode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stops orientation updates, releases the camera, stops any recording and dismisses a pending
     * timer dialog, whose dismiss listener enables the capture button again. The camera is
     * reopened in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        mOrientationEvent.disable();
        releaseCamera();
        if (mRecordableRender != null) {
            mRecordableRender.stopRecording();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        mLabButton.setImageResource(R.drawable.selector_button_lab);
    }

    /**
     * Stops the preview before releasing. Setting mCamera to null makes any camera task still
     * queued on the handler skip its camera calls.
     */
    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private int roundOrientation(int orientation, int orientationHistory) {
        boolean changeOrientation = false;
        // A history of -1 always snaps. mCaptureOrientation starts at 0, so the first reading is
        // compared against 0 instead of taking this branch.
        if (orientationHistory == -1) {
            changeOrientation = true;
        } else {
            // Angular distance is taken the short way round. With history 0, a reading of 40 keeps
            // 0; 60 gives (60 + 45) / 90 * 90 = 90; 300 is 60 away and gives 270; 350 is only 10
            // away and keeps 0.
            int dist = Math.abs(orientation - orientationHistory);
            dist = Math.min(dist, 360 - dist);
            changeOrientation = (dist >= 50);
        }
        if (changeOrientation) {
            return ((orientation + 45) / 90 * 90) % 360;
        }
        return orientationHistory;
    }

    /**
     * Toggles the filter list, turning the arrow to 90 degrees when the list is shown and -90 when
     * it is hidden.
     */
    @OnClick(R.id.button_filter_header)
    public void showHideFilter() {
        if (mFilterList.getVisibility() == View.VISIBLE) {
            mFilterList.setVisibility(View.GONE);
            mArrowImage.setRotation(-90);
        } else {
            mFilterList.setVisibility(View.VISIBLE);
            mArrowImage.setRotation(90);
        }
    }

    /**
     * With the volume setting on, both volume keys are consumed and so do not change the volume,
     * even when no photo is taken; otherwise they get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (Settings.VolumeDownCapture() && (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
            // The capture button is disabled while a capture is running.
            if (mCaptureButton.isEnabled()) {
                TakePhoto();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean isSideways(int orientation) {
        return orientation == 90 || orientation == 270;
    }

    /**
     * Turns raw sensor degrees into 90 degree buckets for mDeviceOrientation, for example 50
     * becomes 90 and 320 becomes 0. An unknown reading keeps the previous bucket, and only known
     * readings update mCaptureOrientation.
     */
    class OrientationEvent extends OrientationEventListener {
        OrientationEvent(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int newOrientation) {
            int orientation = 0;
            if (newOrientation == ORIENTATION_UNKNOWN) {
                if (mDeviceOrientation != ORIENTATION_UNKNOWN) {
                    orientation = mDeviceOrientation;
                }
            } else if (newOrientation >= 315 || newOrientation < 45) {
                orientation = 0;
            } else if (newOrientation >= 45 && newOrientation < 135) {
                orientation = 90;
            } else if (newOrientation >= 135 && newOrientation < 225) {
                orientation = 180;
            } else if (newOrientation >= 225 && newOrientation < 315) {
                orientation = 270;
            }
            if (orientation != mDeviceOrientation) {
                mDeviceOrientation = orientation;
            }
            if (newOrientation != ORIENTATION_UNKNOWN) {
                mCaptureOrientation = roundOrientation(newOrientation, mCaptureOrientation);
            }
        }
    }

}
