/*
 * Lets the user restyle one photo with a live GPU effect chain, then save it with the chosen
 * settings. onCreate reads the path and optional record id from the intent and loads any stored
 * PictureNewSettings. It fills the four effect lists and the date spinner, then decodes the bitmap
 * on a worker thread. It builds a five-stage pipeline into the render view: dust, light leak,
 * vignette, date overlay, colour lookup. Each later choice swaps one stage at its fixed pipeline
 * index, and the seekbar sets the strength of whichever list is shown. Saving re-renders from the
 * file on a background handler and writes image files plus a database record.
 */
package quanerel.vintage_camera.photo_editor.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.angads25.toggle.interfaces.OnToggledListener;
import com.github.angads25.toggle.model.ToggleableView;
import com.github.angads25.toggle.widget.LabeledSwitch;

import ezfilter.EZFilter;
import ezfilter.core.FilterRender;
import ezfilter.core.RenderPipeline;
import ezfilter.core.environment.FitViewHelper;
import ezfilter.core.environment.TextureFitView;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import quanerel.vintage_camera.photo_editor.R;
import quanerel.vintage_camera.photo_editor.Render.DustType;
import quanerel.vintage_camera.photo_editor.Render.FilterType;
import quanerel.vintage_camera.photo_editor.Render.LightLeakType;
import quanerel.vintage_camera.photo_editor.Render.LookupRender;
import quanerel.vintage_camera.photo_editor.Render.NormalOverlayRender;
import quanerel.vintage_camera.photo_editor.Render.ScreenOverlayRender;
import quanerel.vintage_camera.photo_editor.Render.SourceOverlayRender;
import quanerel.vintage_camera.photo_editor.Render.VignetteType;
import quanerel.vintage_camera.photo_editor.adapter.DustAdapter;
import quanerel.vintage_camera.photo_editor.adapter.FilterAdapter;
import quanerel.vintage_camera.photo_editor.adapter.LightLeakAdapter;
import quanerel.vintage_camera.photo_editor.adapter.VignetteAdapter;
import quanerel.vintage_camera.photo_editor.model.Picture;
import quanerel.vintage_camera.photo_editor.model.PictureNewSettings;
import quanerel.vintage_camera.photo_editor.util.ExifUtil;
import quanerel.vintage_camera.photo_editor.util.ImageBitmapProcessor;
import quanerel.vintage_camera.photo_editor.util.RealmDB;
import quanerel.vintage_camera.photo_editor.util.Settings;
import quanerel.vintage_camera.photo_editor.util.UtilityAdClass;
import quanerel.vintage_camera.photo_editor.util.Utils;

/**
 * All editing state lives in these fields: the UI thread, the worker thread started in onCreate
 * and the save task on the background handler all read them.
 */
public class ImageFilterActivity extends BaseActivity {

    /**
     * Set to fit-centre scaling in onCreate before the pipeline is attached to it; every stage
     * swap ends with requestRender on this view.
     */
    @BindView(R.id.render_view)
    TextureFitView mRenderView;
    /**
     * Its toggle only writes mIs3D; the lookup stage and the save path are the only readers.
     */
    @BindView(R.id.checkbox_3d)
    LabeledSwitch checkBox3D;
    @BindView(R.id.button_menu_dust)
    Button mMenuDustButton;
    @BindView(R.id.button_menu_light_leak)
    Button mMenuLightLeakButton;
    @BindView(R.id.button_menu_vignette)
    Button mMenuVignetteButton;
    @BindView(R.id.button_menu_filter)
    Button mMenuFilterButton;
    @BindView(R.id.list_dust)
    RecyclerView mDustList;
    @BindView(R.id.list_light_leak)
    RecyclerView mLightLeakList;
    @BindView(R.id.list_vignette)
    RecyclerView mVignetteList;
    @BindView(R.id.list_filter)
    RecyclerView mFilterList;
    /**
     * Covers the screen until 300 ms after the pipeline is built.
     */
    @BindView(R.id.layout_loading)
    View mLoadingView;
    @BindView(R.id.spinner_choose_date)
    Spinner mChooseDateSpinner;
    /**
     * The listener divides progress by 100, so progress 75 becomes a strength of 0.75.
     */
    @BindView(R.id.seekbar)
    SeekBar mSeekbar;
    @BindView(R.id.layout_seekbar)
    View mSeekbarLayout;
    @BindView(R.id.text_seekbar)
    TextView mSeekbarText;
    /**
     * Built from FilterType.values() in SetFilters, so a list position equals the enum ordinal;
     * the same holds for the other type lists.
     */
    ArrayList<FilterType> filterTypes = new ArrayList<>();
    ArrayList<DustType> dustTypes = new ArrayList<>();

    private String mImagePath;
    private Long mPictureId;
    private PictureNewSettings mPictureNewSettings;
    private Bitmap mImageBitmap;
    private ArrayList<VignetteType> vignetteTypes = new ArrayList<>();
    ArrayList<LightLeakType> lightLeakTypes = new ArrayList<>();

    private DustAdapter mDustAdapter;
    private LightLeakAdapter mLightLeakAdapter;
    private VignetteAdapter mVignetteAdapter;
    private FilterAdapter mFilterAdapter;
    private SpinnerAdapter mSpinnerAdapter;
    /**
     * Last spinner entry that applied a date choice (0, 1 or 2). The date dialog's cancel button
     * returns the spinner to it; picking a day in the dialog does not change it.
     */
    private int mPosition;
    /**
     * Position of the current lookup filter. The filter list listener compares against it to
     * detect a repeated tap, and savePhoto captures it.
     */
    private int mFilterIndex;
    FilterRender mLightLeakTypeRender;
    FilterRender mDustTypeRender;
    FilterRender mVignetteTypeRender;
    FilterRender mNormalOverlayRender;
    LookupRender mLookupRender;
    private FilterType filterType;
    private LightLeakType lightLeakType;
    private VignetteType vignetteType;
    FilterType mFilterType;
    /**
     * Positions of the current light leak, dust and vignette. Position 0 always maps to a
     * pass-through FilterRender, so it means no effect.
     */
    private int item_lightLeak, item_Dust, item_vignette;
    Date mPictureDate;
    /**
     * Fixed when the activity is created, so the "Current Date" label and the date it applies stay
     * the same while the screen is open.
     */
    Date mCurrentDate = new Date();
    /**
     * Date drawn by the overlay stage. It starts at creation time, so a restored record that turns
     * the date on without a picture date shows that time.
     */
    private Date mFinalDate = new Date();
    private boolean mIsDateShow;
    private boolean mIs3D;
    /**
     * Defaults used until saved settings or the seekbar change them; saveBitmap stores all four.
     */
    private float mLightLeakStrength = 0.5f;
    private float mDustStrength = 0.5f;
    private float mFilterStrength = 1f;
    private float mVignetteStrength = 0.75f;
    /**
     * Null until the worker thread builds it. Every Set... method and setNormalOverlayRender does
     * nothing while it is null, which is why saved choices are reapplied by polling.
     */
    private RenderPipeline mRenderPipeline;
    /**
     * Fixed slots matching the addFilter order in onCreate. A swap removes one stage and re-adds
     * its replacement at the same slot, so the order dust, light leak, vignette, date, lookup is
     * kept.
     */
    private int mLightLeakIndex=1, mDustTypeIndex=0, mVignetteTypeIndex=2, mNormalIndex=3, mLookupIndex=4;
    PictureNewSettings pictureNewSettings;
    /**
     * Size of the decoded preview bitmap, written on the worker thread. It feeds the dust aspect
     * ratio and the size of the date overlay bitmap.
     */
    int mWidth, mHeight;
    /**
     * Cleared 300 ms after the pipeline is built, or by onPause; restoreSelectionsWhenReady waits
     * for it.
     */
    private boolean mIsLoading = true;
    private Handler handler = new Handler();
    /**
     * Which list is visible: 0 dust, 1 light leak, 2 vignette, 3 filter. applyStrength routes the
     * seekbar value by this number.
     */
    private int mListIndex = 0;
    /**
     * Preview decode box: screen width by width * 4 / 3, so a 1080-pixel-wide screen asks for 1080
     * x 1440.
     */
    private int decodeHeight;
    private int decodeWidth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_image);
        ButterKnife.bind(this);
        setAd();
        // A record id means an existing picture is re-edited; -1 means a new picture, and
        // saveBitmap then takes a fresh id from the database.
        mImagePath = getIntent().getStringExtra("image_path");
        mPictureId = getIntent().getLongExtra("picture_id", -1);

        // Without a path nothing can be decoded, so the screen closes before touching the
        // database.
        if (mImagePath == null) {
            finish();
            return;
        }
        mRealmDB = Settings.getDataBase();
        if (!mRealmDB.isOpen()){
            mRealmDB.OpenDB();
        }

        // Loaded before setPictureDate and SetFilters, because the first falls back to the stored
        // date and the second restores the stored selections.
        if (mPictureId != -1) mPictureNewSettings = mRealmDB.getPictureSettings(mPictureId);

        // The date must be known before SetSpinner, which offers a "Picture Date" entry only when
        // one was found.
        setPictureDate();
        SetSpinner();

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        decodeWidth = size.x;
        decodeHeight = decodeWidth * 4 / 3;

        // Runs before the worker thread starts. It resets item_lightLeak, item_Dust and
        // mFilterType to their first entries, so the pipeline is first built from those, and it
        // schedules the restore polling.
        this.SetFilters();
        this.mRenderView.setScaleType(FitViewHelper.ScaleType.FIT_CENTER);


        new Thread(new Runnable() {
            @Override
            public void run() {
                // Decoding and orientation run off the UI thread. A null result from either step
                // shows a toast and closes the screen on the UI thread.
                mImageBitmap = ImageBitmapProcessor.decodeFile(mImagePath, decodeWidth, decodeHeight);
                mImageBitmap = ExifUtil.getExifOrientation(mImagePath, mImageBitmap);
                if (mImageBitmap == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ImageFilterActivity.this, "Cannot load photo! Please try again.", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
                    return;
                }

                // Read after orientation handling, so later overlays match the bitmap that is
                // actually shown.
                mWidth = mImageBitmap.getWidth();
                mHeight = mImageBitmap.getHeight();

                // A stage at index 0 still gets a pass-through FilterRender, so the pipeline
                // always has five stages and the fixed slot indices stay valid.
                if (item_lightLeak != 0)
                    mLightLeakTypeRender = new ScreenOverlayRender(ImageFilterActivity.this, lightLeakTypes.get(item_lightLeak).getIcon());
                else
                    mLightLeakTypeRender = new FilterRender();

                if (item_Dust == 0) {
                    mDustTypeRender = new FilterRender();
                } else {
                    // The ratio is width over height of the preview; a 1080 x 1440 bitmap gives
                    // 0.75.
                    mDustTypeRender = new ScreenOverlayRender(ImageFilterActivity.this, dustTypes.get(item_Dust).getMainImg());
                    ((ScreenOverlayRender) mDustTypeRender).setRatio((1f * mWidth) / mHeight);
                    ((ScreenOverlayRender) mDustTypeRender).setRatio2(1f);
                }

                if (item_vignette == 0) {
                    mVignetteTypeRender = new FilterRender();
                } else {
                    // VignetteType getValue 0 selects a source overlay and anything else a screen
                    // overlay; SetVignetteType uses the same rule.
                    if (VignetteType.values()[item_vignette].getValue() == 0)
                        mVignetteTypeRender = new SourceOverlayRender(ImageFilterActivity.this, vignetteTypes.get(item_vignette).getIcon());
                    else
                        mVignetteTypeRender = new ScreenOverlayRender(ImageFilterActivity.this, vignetteTypes.get(item_vignette).getIcon());
                }

                if (mIsDateShow) {
                    // The date text is drawn into a bitmap the size of the photo, so the overlay
                    // lines up with the image.
                    Bitmap mainImage = ImageBitmapProcessor.createBitmap(ImageFilterActivity.this, mWidth, mHeight, mFinalDate);
                    mNormalOverlayRender = new NormalOverlayRender(ImageFilterActivity.this, 0);
                    ((NormalOverlayRender) mNormalOverlayRender).setImages(ImageFilterActivity.this, new Bitmap[]{mainImage});
                } else {
                    mNormalOverlayRender = new FilterRender();
                }

                mLookupRender = new LookupRender(ImageFilterActivity.this, mFilterType.getIcon());

                // The five addFilter calls fix slots 0 to 4, matching mDustTypeIndex,
                // mLightLeakIndex, mVignetteTypeIndex, mNormalIndex and mLookupIndex.
                mRenderPipeline = EZFilter.input(mImageBitmap)
                        .addFilter(mDustTypeRender)
                        .addFilter(mLightLeakTypeRender)
                        .addFilter(mVignetteTypeRender)
                        .addFilter(mNormalOverlayRender)
                        .addFilter(mLookupRender)
                        .into(mRenderView);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The handler belongs to the UI thread, so the loading view is hidden and
                        // mIsLoading cleared there, 300 ms after the pipeline is attached.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mLoadingView.setVisibility(View.GONE);
                                mIsLoading = false;
                            }
                        }, 300);
                    }
                });
            }
        }).start();

        mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                mSeekbarText.setText(String.valueOf(i));
                // Progress 40 becomes 0.4 and goes to the category of the list now shown.
                applyStrength(i * 1.0f / 100.0f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        checkBox3D.setOnToggledListener(new OnToggledListener() {
            @Override
            public void onSwitched(ToggleableView toggleableView, boolean isOn) {
                // The 3D flag only affects the lookup stage, so set3Dvalue pushes it there at
                // once.
                mIs3D = isOn;
                set3Dvalue();
            }
        });
    }

    /**
     * Rebuilds the date stage from mIsDateShow and mFinalDate and puts it back at mNormalIndex.
     * Calls made before the pipeline exists are ignored; the pipeline then gets the stage built in
     * onCreate.
     */
    void setNormalOverlayRender() {
        if (mRenderPipeline != null) {
            if (mNormalOverlayRender != null) mRenderPipeline.removeFilterRender(mNormalOverlayRender);
            if (mIsDateShow) {
                Bitmap mainImage = ImageBitmapProcessor.createBitmap(ImageFilterActivity.this, mWidth, mHeight, mFinalDate);
                mNormalOverlayRender = new NormalOverlayRender(ImageFilterActivity.this, 0);
                ((NormalOverlayRender) mNormalOverlayRender).setImages(ImageFilterActivity.this, new Bitmap[]{mainImage});
            } else {
                mNormalOverlayRender = new FilterRender();
            }
            if (mRenderPipeline != null) mRenderPipeline.addFilterRender(mNormalIndex, mNormalOverlayRender);
            mRenderView.requestRender();
        }
    }

    /**
     * Finds the date for the "Picture Date" option: first the file's EXIF DateTime, then the date
     * in stored settings. A missing file, read error or unparsable value leaves the EXIF step
     * without a result.
     */
    private void setPictureDate() {
        File mImageFile = new File(mImagePath);
        if (mImageFile.exists()) {
            try {
                ExifInterface exif = new ExifInterface(mImagePath);
                String dateStr = exif.getAttribute(ExifInterface.TAG_DATETIME);
                Log.d("TAG1", "mImagePath:- " + mImagePath);
                Log.d("TAG1", "attribute:- " + dateStr);
                if (dateStr != null && !dateStr.isEmpty()) {
                    // EXIF writes dates with colons between the date parts; Locale.US keeps
                    // parsing independent of the device locale.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US);
                    try {
                        mPictureDate = sdf.parse(dateStr);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (mPictureDate == null && mPictureNewSettings != null) {
            mPictureDate = mPictureNewSettings.getImageDate();
        }
    }


    /**
     * The closed spinner uses the white item layout and the open list uses the platform dropdown
     * layout.
     */
    private SpinnerAdapter getSpinnerAdapter(Context context, String[] str) {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.simple_white_spinner_item, str);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return arrayAdapter;
    }

    /**
     * Entries are No Date, Current Date, optionally Picture Date, then Pick Date, so the last
     * entry is at index 3 with a picture date and index 2 without one.
     */
    private void SetSpinner() {
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        String[] dateOptions = new String[]{
                "No Date", "Current Date (" + formatter.format(mCurrentDate) + ")", "Pick Date..."
        };
        if (mPictureDate != null) {
            dateOptions = new String[]{
                    "No Date", "Current Date (" + formatter.format(mCurrentDate) + ")",
                    "Picture Date (" + formatter.format(mPictureDate) + ")", "Pick Date..."
            };
        }
        // Captured for the listener, which uses it to tell which layout the spinner has.
        int dateOptionsSize = dateOptions.length;
        mSpinnerAdapter = getSpinnerAdapter(this, dateOptions);
        mChooseDateSpinner.setAdapter(mSpinnerAdapter);
        mChooseDateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0) {
                    mPosition = 0;
                    mIsDateShow = false;
                    setNormalOverlayRender();
                } else {
                    mIsDateShow = true;
                    if (i == 1) {
                        mPosition = 1;
                        // The same Date object as the label, so the overlay shows the creation
                        // time of the screen.
                        mFinalDate = mCurrentDate;
                        setNormalOverlayRender();
                    } else if (i == 2 && dateOptionsSize == 4) {
                        mPosition = 2;
                        mFinalDate = mPictureDate;
                        setNormalOverlayRender();
                    } else if (i == 3 && dateOptionsSize == 4 || i == 2 && dateOptionsSize == 3) {
                        // The calendar starts at now, so the dialog opens on today and only year,
                        // month and day are replaced, keeping the current time of day.
                        final Calendar calendar = Calendar.getInstance();
                        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker v, int year, int month, int day) {
                                calendar.set(Calendar.YEAR, year);
                                calendar.set(Calendar.MONTH, month);
                                calendar.set(Calendar.DAY_OF_MONTH, day);
                                mFinalDate=calendar.getTime();
                                setNormalOverlayRender();
                            }

                        };

                        int year = calendar.get(Calendar.YEAR);
                        int month = calendar.get(Calendar.MONTH);
                        int day = calendar.get(Calendar.DAY_OF_MONTH);
                        DatePickerDialog datePickerDialog = new DatePickerDialog(ImageFilterActivity.this, date, year, month, day);
                        // Cancel puts the spinner back on the last applied entry; mIsDateShow was
                        // already set true above, and reselecting entry 0 sets it false again.
                        datePickerDialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == DatePickerDialog.BUTTON_NEGATIVE)
                                            mChooseDateSpinner.setSelection(mPosition);
                                    }
                                }
                        );
                        datePickerDialog.show();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // The initial selection fires onItemSelected, and setNormalOverlayRender ignores it while
        // the pipeline is still null.
        mPosition = 0;
        mChooseDateSpinner.setSelection(mPosition);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag lets a pending restoreSelectionsWhenReady stop polling once the
        // pipeline exists or the screen is finishing.
        mIsLoading = false;
    }

    /**
     * Shows the progress dialog, then saves on the background handler; the callback closes the
     * dialog and moves to the gallery.
     */
    @OnClick(R.id.button_save)
    void savePhoto() {
        ShowDialog();
        // Captured on the UI thread before posting; the other selections and strengths are read by
        // saveBitmap when the task runs.
        final int filterIndex = mFilterIndex;
        backgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                // Re-decodes the original file at the size ImageBitmapProcessor.resize picks
                // instead of reusing the screen-sized preview, then applies the EXIF orientation.
                Bitmap mLoadedImage = ExifUtil.getExifOrientation(mImagePath, ImageBitmapProcessor.resize(ImageFilterActivity.this, BitmapFactory.decodeFile(mImagePath)));
                saveBitmap(mLoadedImage, ImageFilterActivity.this, mRealmDB, new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the thread saveBitmap ran on, which here is the background
                        // handler.
                        DismissDialog();
                        openGallery();
                    }
                }, filterIndex); //set filter index

            }
        });

    }

    /**
     * Replaces this screen with the gallery and then shows the interstitial loaded in setAd.
     */
    void openGallery() {
        startActivity(new Intent(ImageFilterActivity.this, ImageActivity.class));
        finish();
        utilityAdClass.showInterstitial();
    }

    /**
     * Renders the overlays onto the bitmap, applies the lookup filter, writes the files and stores
     * a Picture with its PictureNewSettings. Every exit path closes the database instance and runs
     * the callback.
     */
    public void saveBitmap(final Bitmap bitmap, final Context context, RealmDB dataBase, final Runnable runnable, int filterIndex) {

        // Makes sure a database exists before an instance is taken from it, and falls back to the
        // shared one when none was passed.
        if (Settings.getDataBase() == null) {
            Settings.initRealmDatabase(getApplicationContext());
        }
        if (dataBase == null) {
            dataBase = Settings.getDataBase();
        }
        final RealmDB realmDB = dataBase.getInstance();

        if (bitmap == null) {
            Toast.makeText(context, R.string.photo_save_error, Toast.LENGTH_SHORT).show();
            realmDB.close();
            if (runnable != null)
                runnable.run();
        } else {
            Long id;
            // Re-editing keeps the id of the record being edited; a new picture takes the next id.
            if (mPictureId != -1)
                id = mPictureId;
            else
                id = realmDB.getNextId();

            // One timestamp names all three files, and the cover file adds the "_COVER" suffix.
            String timestamp = Utils.getTimestamp();
            File file = Utils.getFile(context, timestamp, bitmap, false);
            // The overlays are redrawn from the current item_* indices, strengths, 3D flag and
            // date, not copied from the preview.
            Bitmap filterbitmap = ImageBitmapProcessor.getSaveBitmap(this, bitmap, mIs3D, item_lightLeak, mLightLeakStrength, item_Dust, mDustStrength, item_vignette, mVignetteStrength, mIsDateShow, mFinalDate);
            // If rendering the overlays fails, the database is closed and processingCount is
            // decremented. The callback still runs so the caller can dismiss its dialog.
            if (filterbitmap == null) {
                realmDB.close();
                synchronized (mMyApplication) {
                    mMyApplication.processingCount--;
                }
                if (runnable != null)
                    runnable.run();
                return;
            }
            // The lookup filter is applied after the overlays, the same order as the preview
            // pipeline where lookup is the last stage.
            filterbitmap = ImageBitmapProcessor.applyFilter(this, filterbitmap, filterIndex, mFilterStrength);

            File mainfile = Utils.getFile(context, timestamp, filterbitmap, true);
            File coverfile = Utils.getFile(context, timestamp + "_COVER", ImageBitmapProcessor.resize(this, filterbitmap, 400), true);
            // Recycled only after both the main file and the cover have been produced from it.
            filterbitmap.recycle();
            // A file that could not be written is reported and nothing is stored.
            if (file == null || mainfile == null || coverfile == null) {
                Toast.makeText(context, R.string.photo_save_error, Toast.LENGTH_SHORT).show();
                realmDB.close();
                if (runnable != null)
                    runnable.run();
                return;
            }


            Picture model = new Picture(id, file.getAbsolutePath(), mainfile.getAbsolutePath(), coverfile.getAbsolutePath(), null);
            Log.e("ffff", "saved picture " + model.toString());

            pictureNewSettings = new PictureNewSettings();
            pictureNewSettings.setShowDate(mIsDateShow);
            // filterIndex and item_* are list positions (enum ordinals). The stored ids come from
            // each type's own index getter, and SetFilters maps them back with the getXxxType
            // lookups.
            filterType = FilterType.values()[filterIndex];
            pictureNewSettings.setFilterId(filterType.getfilterTypeIndex());

            pictureNewSettings.setID(id);

            lightLeakType = LightLeakType.values()[item_lightLeak];
            pictureNewSettings.setLightLeakId(lightLeakType.getlightLeakIndex());
            DustType dustType = DustType.values()[item_Dust];
            pictureNewSettings.setDustId(dustType.getIndex());
            pictureNewSettings.setDustStrength(mDustStrength);
            vignetteType = VignetteType.values()[item_vignette];
            pictureNewSettings.setVignetteId(vignetteType.getvignetteIndex());
            pictureNewSettings.setVignetteStrength(mVignetteStrength);
            pictureNewSettings.setLightLeakStrength(mLightLeakStrength);
            pictureNewSettings.setFilterStrength(mFilterStrength);
            pictureNewSettings.setIs3D(mIs3D);
            pictureNewSettings.setImageDate(mFinalDate);
            realmDB.setModel(model, pictureNewSettings);


            // When auto-save is on, the stored image is also passed on through
            // Utils.SaveImageToast.
            if (Settings.AutoSavePhotos()) Utils.SaveImageToast(model.getUri(), context);

            // One analytics event per effect type, with the stored id and a display name.
            LogEffect("" + filterType.getfilterTypeIndex(), filterType.getFullName(), "filter");
            LogEffect("" + lightLeakType.getlightLeakIndex(), "Light Leak " + item_lightLeak, "light_leak");
            LogEffect("" + vignetteType.getvignetteIndex(), "Vignette " + item_vignette, "vignette");
            LogEffect("" + dustType.getIndex(), "Dust " + item_Dust, "dust");
            LogEffect("" + mIs3D, "Is 3D", "3d");
            // The instance is closed before the callback, so the callback must not use it.
            realmDB.close();
            Runtime.getRuntime().gc();
            if (runnable != null)
                runnable.run();

        }
    }

    /**
     * Creates the ad helper for this screen, loads the interstitial shown on leaving, and shows
     * the banner.
     */
    public void setAd() {
        utilityAdClass = new UtilityAdClass(this, mMyApplication.vintageCameraAdClass.isGoogle, mMyApplication.vintageCameraAdClass.isSecond, findViewById(R.id.adViewContainer));
        utilityAdClass.loadInterstitial(getResources().getString(R.string.gInterstitial2), getResources().getString(R.string.fInterstitial2));
        utilityAdClass.showBanner(getResources().getString(R.string.gbanner2), getResources().getString(R.string.fbanner2));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The database may have been closed while the screen was away, so it is reopened before it
        // can be used again.
        if (!mRealmDB.isOpen()){
            mRealmDB.OpenDB();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Builds the four lists from their enums and marks the stored selection of each, or position 0
     * without stored settings. It installs the tap handlers and schedules the restore of the
     * stored effects.
     */
    private void SetFilters() {
        mFilterType = FilterType.EFFECT_TYPE_0;
        item_lightLeak = 0;
        item_Dust = 0;
        filterTypes = new ArrayList<>(Arrays.asList(FilterType.values()));
        for (FilterType filterType : filterTypes) {
            // Enum constants are shared by every instance of this screen, so flags left from an
            // earlier visit are cleared first.
            filterType.setSelected(false);
            filterType.setSlidebtn(false);
        }
        int filterIndex = 0;
        // The stored value is a filter id, not a position; FilterType.getFilterType turns it back
        // into a list position.
        if (mPictureNewSettings != null) filterIndex = FilterType.getFilterType(mPictureNewSettings.getFilterId());
        filterTypes.get(filterIndex).setSelected(true);

        mFilterAdapter = new FilterAdapter(ImageFilterActivity.this, filterTypes);
        mFilterAdapter.isCheck = false;
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mFilterList.setLayoutManager(layoutManager);
        mFilterAdapter.setHasStableIds(true);
        mFilterList.hasFixedSize();
        mFilterList.setAdapter(mFilterAdapter);
        mFilterList.scrollToPosition(filterIndex);

        mFilterAdapter.setItemClickListener(new FilterAdapter.SetItemClick() {
            @Override
            public void OnItemClick(int i) {
                // Tapping the current filter again toggles the seekbar; tapping another one hides
                // it and swaps the lookup stage.
                if (mFilterIndex == i) {
                    // Position 0 has no strength to adjust, so no seekbar is shown for it.
                    if (i == 0) {
                        mSeekbarLayout.setVisibility(View.GONE);
                    } else {
                        if (mSeekbarLayout.getVisibility() == View.GONE) {
                            mSeekbarLayout.setVisibility(View.VISIBLE);
                            // The seekbar is set to the stored strength, so 1.0 shows as 100.
                            changeProgress((int) (mFilterStrength * 100));
                        } else {
                            mSeekbarLayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    mSeekbarLayout.setVisibility(View.GONE);
                    SetLookupRender(i);
                }
            }
        });

        lightLeakTypes = new ArrayList<>(Arrays.asList(LightLeakType.values()));

        for (LightLeakType lightLeakType : lightLeakTypes) {
            lightLeakType.setSelect(false);
            lightLeakType.setSliderBtn(false);
        }
        int lightLeakIndex = 0;
        if (mPictureNewSettings != null) lightLeakIndex = LightLeakType.getLightLeakType(mPictureNewSettings.getLightLeakId());
        lightLeakTypes.get(lightLeakIndex).setSelect(true);

        mLightLeakAdapter = new LightLeakAdapter(ImageFilterActivity.this, lightLeakTypes);
        mLightLeakAdapter.isCheck = false;
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        mLightLeakList.setLayoutManager(layoutManager2);
        mLightLeakAdapter.setHasStableIds(true);
        mLightLeakList.hasFixedSize();
        mLightLeakList.setAdapter(mLightLeakAdapter);
        mLightLeakList.scrollToPosition(lightLeakIndex);

        mLightLeakAdapter.setItemClickListener(new LightLeakAdapter.SetItemClick() {
            @Override
            public void OnItemClick(int i) {
                // A repeated tap toggles the seekbar for the light leak strength; another item
                // swaps the stage and leaves the seekbar visibility as it is.
                if (i == item_lightLeak) {
                    if (i == 0) {
                        mSeekbarLayout.setVisibility(View.GONE);
                    } else {
                        if (mSeekbarLayout.getVisibility() == View.GONE) {
                            mSeekbarLayout.setVisibility(View.VISIBLE);
                            changeProgress((int) (mLightLeakStrength * 100));
                        } else {
                            mSeekbarLayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    SetLightLeakType(i);
                }
            }
        });

        dustTypes = new ArrayList<>(Arrays.asList(DustType.values()));
        for (DustType dustType : dustTypes) {
            dustType.setIsSelected(false);
            dustType.setSliderbtn(false);
        }
        int dustIndex = 0;
        if (mPictureNewSettings != null) dustIndex = DustType.getDustFilter(mPictureNewSettings.getDustId());
        dustTypes.get(dustIndex).setIsSelected(true);

        mDustAdapter = new DustAdapter(ImageFilterActivity.this, dustTypes);
        mDustAdapter.isCheck = false;
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        mDustList.setLayoutManager(layoutManager1);
        mDustAdapter.setHasStableIds(true);
        mDustList.hasFixedSize();
        mDustList.setAdapter(mDustAdapter);
        mDustList.scrollToPosition(dustIndex);

        mDustAdapter.setItemClickListener(new DustAdapter.addItemClick() {
            @Override
            public void OnItemClick(int i) {
                // A repeated tap toggles the seekbar for the dust strength; another item swaps the
                // dust stage.
                if (i == item_Dust) {
                    if (i == 0) {
                        mSeekbarLayout.setVisibility(View.GONE);
                    } else {
                        if (mSeekbarLayout.getVisibility() == View.GONE) {
                            mSeekbarLayout.setVisibility(View.VISIBLE);
                            changeProgress((int) (mDustStrength * 100));
                        } else {
                            mSeekbarLayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    SetDustType(i);
                }
            }
        });

        vignetteTypes = new ArrayList<>(Arrays.asList(VignetteType.values()));
        for (VignetteType vignetteType : vignetteTypes) {
            vignetteType.setIsSelect(false);
            vignetteType.setIsAdjust(false);
        }
        int vignetteIndex = 0;
        if (mPictureNewSettings != null) vignetteIndex = VignetteType.getVignetteType(mPictureNewSettings.getVignetteId());
        vignetteTypes.get(vignetteIndex).setIsSelect(true);

        mVignetteAdapter = new VignetteAdapter(ImageFilterActivity.this, vignetteTypes);
        mVignetteAdapter.isCheck = false;
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(this);
        layoutManager3.setOrientation(LinearLayoutManager.HORIZONTAL);
        mVignetteList.setLayoutManager(layoutManager3);
        mVignetteAdapter.setHasStableIds(true);
        mVignetteList.hasFixedSize();
        mVignetteList.setAdapter(mVignetteAdapter);
        mVignetteList.scrollToPosition(vignetteIndex);

        mVignetteAdapter.SetItemClickListener(new VignetteAdapter.AddOnClick() {
            @Override
            public void onclick(int i) {
                // A repeated tap toggles the seekbar for the vignette strength; another item swaps
                // the vignette stage.
                if (i == item_vignette) {
                    if (i == 0) {
                        mSeekbarLayout.setVisibility(View.GONE);
                    } else {
                        if (mSeekbarLayout.getVisibility() == View.GONE) {
                            mSeekbarLayout.setVisibility(View.VISIBLE);
                            changeProgress((int) (mVignetteStrength * 100));
                        } else {
                            mSeekbarLayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    SetVignetteType(i);
                }
            }
        });

        // The list selections above are only visual; the matching pipeline stages can be built
        // once the worker thread has made the pipeline.
        restoreSelectionsWhenReady(dustIndex, filterIndex, lightLeakIndex, vignetteIndex);
    }

    /**
     * setProgress calls the listener only when the value changes, so the text is also set here.
     * When it does fire, the listener re-applies the same strength.
     */
    private void changeProgress(int i) {
        mSeekbar.setProgress(i);
        mSeekbarText.setText(String.valueOf(i));
    }

    // Re-checks every second until loading has finished and the pipeline exists (or the screen is
    // finishing), then applies the saved settings.
    private void restoreSelectionsWhenReady(final int dustIndex, final int filterIndex, final int lightLeakIndex, final int vignetteIndex) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // && binds before ||, so polling goes on while mIsLoading is set, or while the
                // pipeline is still null and the screen is not finishing.
                if (mIsLoading || mRenderPipeline == null && !isFinishing()) restoreSelectionsWhenReady(dustIndex, filterIndex, lightLeakIndex, vignetteIndex);
                else if (mPictureNewSettings != null)
                    setTypes(dustIndex, lightLeakIndex, filterIndex, vignetteIndex);
            }
        }, 1000);

    }

    /**
     * Applies stored settings once the pipeline exists. Stages at position 0 are left as built in
     * onCreate.
     */
    private void setTypes(final int dustIndex, final int lightLeakIndex, final int filterIndex, final int vignetteIndex) {
        if (dustIndex != 0) SetDustType(dustIndex);
        if (vignetteIndex != 0) SetVignetteType(vignetteIndex);
        if (lightLeakIndex != 0) SetLightLeakType(lightLeakIndex);
        if (filterIndex != 0) SetLookupRender(filterIndex);

        // Strengths are applied after the stages are swapped, so setAmount reaches the new
        // renderers instead of the ones just removed.
        setLightLeakStrength(mPictureNewSettings.getLightLeakStrength());
        setVignetteStrength(mPictureNewSettings.getVignetteStrength());
        setFilterStrength(mPictureNewSettings.getFilterStrength());
        setDustStrength(mPictureNewSettings.getDustStrength());

        mIsDateShow = mPictureNewSettings.getShowDate();
        mIs3D = mPictureNewSettings.getIs3D();
        // Moves the switch to the stored state; set3Dvalue below pushes the flag to the lookup
        // stage in any case.
        checkBox3D.setOn(mIs3D);

        // The picture date is used only when one exists. Entry 2 is "Picture Date" only in the
        // four-entry layout, hence the count check.
        if (mIsDateShow && mPictureDate != null) {
            mFinalDate = mPictureDate;
            if (mSpinnerAdapter != null && mSpinnerAdapter.getCount() == 4) {
                mPosition = 2;
                mChooseDateSpinner.setSelection(2);
            }
        }
        // Called here as well, so the overlay matches mIsDateShow and mFinalDate even when the
        // spinner is not moved.
        setNormalOverlayRender();

        set3Dvalue();
    }

    /**
     * Swaps the light leak stage at mLightLeakIndex. The new renderer is not given
     * mLightLeakStrength here; strength arrives through setLightLeakStrength from the seekbar or
     * setTypes.
     */
    private void SetLightLeakType(int i) {
        if (mRenderPipeline != null) {
            mRenderPipeline.removeFilterRender(mLightLeakTypeRender);
            item_lightLeak = i;

            if (item_lightLeak != 0)
                mLightLeakTypeRender = new ScreenOverlayRender(ImageFilterActivity.this, lightLeakTypes.get(item_lightLeak).getIcon());
            else
                mLightLeakTypeRender = new FilterRender();
            mRenderPipeline.addFilterRender(mLightLeakIndex, mLightLeakTypeRender);
            mRenderView.requestRender();
        }
    }

    /**
     * Swaps the dust stage at mDustTypeIndex, with the same aspect ratio setup as in onCreate.
     */
    private void SetDustType(int i) {
        if (mRenderPipeline != null) {
            mRenderPipeline.removeFilterRender(mDustTypeRender);
            item_Dust = i;

            if (item_Dust != 0) {
                mDustTypeRender = new ScreenOverlayRender(ImageFilterActivity.this, dustTypes.get(item_Dust).getMainImg());
                ((ScreenOverlayRender) mDustTypeRender).setRatio((1f * mWidth) / mHeight);
                ((ScreenOverlayRender) mDustTypeRender).setRatio2(1f);
            } else {
                mDustTypeRender = new FilterRender();
            }

            mRenderPipeline.addFilterRender(mDustTypeIndex, mDustTypeRender);
            mRenderView.requestRender();
        }
    }

    /**
     * Swaps the vignette stage at mVignetteTypeIndex. The renderer class chosen here must match
     * the one setVignetteStrength checks for, or strength changes will not reach it.
     */
    private void SetVignetteType(int i) {
        if (mRenderPipeline != null) {
            mRenderPipeline.removeFilterRender(mVignetteTypeRender);
            item_vignette = i;

            if (item_vignette == 0) {
                mVignetteTypeRender = new FilterRender();
            } else {
                if (VignetteType.values()[item_vignette].getValue() == 0)
                    mVignetteTypeRender = new SourceOverlayRender(ImageFilterActivity.this, vignetteTypes.get(item_vignette).getIcon());
                else
                    mVignetteTypeRender = new ScreenOverlayRender(ImageFilterActivity.this, vignetteTypes.get(item_vignette).getIcon());
            }

            mRenderPipeline.addFilterRender(mVignetteTypeIndex, mVignetteTypeRender);
            mRenderView.requestRender();
        }
    }

    /**
     * Updates mFilterIndex only when the pipeline exists, so a tap before loading finishes changes
     * neither the filter nor the value savePhoto captures. The new lookup renderer inherits the
     * current 3D flag.
     */
    private void SetLookupRender(int i) {
        if (mRenderPipeline != null) {
            mFilterIndex = i;
            mRenderPipeline.removeFilterRender(mLookupRender);
            mFilterType = FilterType.values()[i];
            mLookupRender = new LookupRender(ImageFilterActivity.this, mFilterType.getIcon());
            mLookupRender.setIs3d(mIs3D);
            mRenderPipeline.addFilterRender(mLookupIndex, mLookupRender);
            mRenderView.requestRender();
        }
    }

    @OnClick(R.id.button_menu_filter)
    void clickMenuFilter() {
        showList(3);
    }

    @OnClick(R.id.button_menu_light_leak)
    void clickMenuLightLeak() {
        showList(1);
    }

    @OnClick(R.id.button_menu_dust)
    void clickMenuDust() {
        showList(0);
    }

    @OnClick(R.id.button_menu_vignette)
    void clickMenuVignette() {
        showList(2);
    }

    /**
     * Positions match mListIndex: 0 dust, 1 light leak, 2 vignette, 3 filter. The seekbar is
     * hidden so it cannot go on adjusting the previous category.
     */
    private void showList(int position) {
        mSeekbarLayout.setVisibility(View.GONE);
        mListIndex = position;
        // Both arrays must keep this order, because position indexes them directly.
        Button[] mButtonList = new Button[]{mMenuDustButton, mMenuLightLeakButton, mMenuVignetteButton, mMenuFilterButton};
        View[] mRecyclerList = new View[]{mDustList, mLightLeakList, mVignetteList, mFilterList};
        for (int i = 0; i < 4; i++) {
            mButtonList[i].setBackgroundResource(R.drawable.selector_button_border);
            mRecyclerList[i].setVisibility(View.GONE);
        }
        mRecyclerList[position].setVisibility(View.VISIBLE);
        mButtonList[position].setBackgroundResource(R.drawable.button_border_selected);
    }

    @OnClick(R.id.image_back)
    void back() {
        onBackPressed();
    }

    /**
     * Leaves the screen first, then shows the interstitial.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        utilityAdClass.showInterstitial();
    }

    /**
     * Routes the value by the visible list and redraws once for whichever setter ran.
     */
    private void applyStrength(float value) {
        if (mListIndex == 1) setLightLeakStrength(value);
        else if (mListIndex == 3) setFilterStrength(value);
        else if (mListIndex == 2) setVignetteStrength(value);
        else if (mListIndex == 0) setDustStrength(value);
        mRenderView.requestRender();
    }

    /**
     * Null keeps the current strength. The value is stored even when dust is off, and reaches the
     * renderer only when it is a screen overlay.
     */
    private void setDustStrength(Float value) {
        if (value == null) value = mDustStrength;
        mDustStrength = value;
        if (mDustTypeRender instanceof ScreenOverlayRender)
            ((ScreenOverlayRender) mDustTypeRender).setAmount(value);
    }

    /**
     * Unlike the other setters, the strength is stored only when a lookup renderer exists, so a
     * value set before loading finishes is dropped.
     */
    private void setFilterStrength(Float value) {
        if (value == null) value = mFilterStrength;

        if (mLookupRender != null) {
            mFilterStrength = value;
            mLookupRender.setMix(value);
        }
    }

    /**
     * The stored strength always changes, but it reaches the renderer only when the vignette's
     * getValue (0 or 1) matches the renderer class built for it.
     */
    private void setVignetteStrength(Float value) {
        if (value == null) value = mVignetteStrength;
        mVignetteStrength = value;
        if (VignetteType.values()[item_vignette].getValue() == 0) {
            if (mVignetteTypeRender instanceof SourceOverlayRender)
                ((SourceOverlayRender) mVignetteTypeRender).setAmount(value);
        } else if (VignetteType.values()[item_vignette].getValue() == 1) {
            if (mVignetteTypeRender instanceof ScreenOverlayRender)
                ((ScreenOverlayRender) mVignetteTypeRender).setAmount(value);
        }
    }

    private void setLightLeakStrength(Float value) {
        if (value == null) value = mLightLeakStrength;
        mLightLeakStrength = value;
        if (mLightLeakTypeRender instanceof ScreenOverlayRender)
            ((ScreenOverlayRender) mLightLeakTypeRender).setAmount(value);
    }

    /**
     * Only the lookup stage reads the 3D flag during preview; saveBitmap passes mIs3D to
     * getSaveBitmap separately.
     */
    private void set3Dvalue() {
        if (mLookupRender != null) {
            mLookupRender.setIs3d(mIs3D);
            mRenderView.requestRender();
        }
    }
}
