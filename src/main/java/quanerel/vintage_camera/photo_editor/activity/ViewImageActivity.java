/*
 * Shows saved pictures in a swipeable pager, ordered by the database's creation-date query,
 * opening on the picture whose id came in the "picture_id" extra. If no picture has that id the
 * screen closes at once. The pager's page listener keeps mPicture and the date label on the page
 * in view, so save, share, delete and edit all act on the visible picture. Leaving through back,
 * delete or edit always goes through onBackPressed, which shows the interstitial.
 */
package quanerel.vintage_camera.photo_editor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;

import quanerel.vintage_camera.photo_editor.R;
import quanerel.vintage_camera.photo_editor.adapter.ViewImagePagerAdapter;
import quanerel.vintage_camera.photo_editor.model.Picture;
import quanerel.vintage_camera.photo_editor.util.Dialogs;
import quanerel.vintage_camera.photo_editor.util.Settings;
import quanerel.vintage_camera.photo_editor.util.UtilityAdClass;

public class ViewImageActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mshare, mtrash, mback;
    private ImageView msave;
    /**
     * The picture currently in view; set in InitView and then updated on each page change.
     */
    private Picture mPicture;
    private TextView mdate;
    private ViewPager mViewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image);
        // setAd runs after setContentView because it looks up adViewContainer, and before InitView
        // so utilityAdClass exists even if InitView finishes early.
        setAd();
        InitView();
    }


    /**
     * The files are removed first and then deletePicture is called with the id. Going back then
     * shows the interstitial.
     */
    private void DeleteViewFile() {
        deleteFiles(mPicture);
        this.mRealmDB.deletePicture(mPicture.getId());
        onBackPressed();
    }

    /**
     * Each of the three paths (image, thumbnail, unfiltered copy) is checked and deleted on its
     * own, so a missing file does not stop the others.
     */
    public static void deleteFiles(Picture mPicture) {
        File fdelete = new File(mPicture.getUri());
        if (fdelete.exists()) {
            fdelete.delete();
        }

        File fdelete1 = new File(mPicture.getThumbnailUrl());
        if (fdelete1.exists()) {
            fdelete1.delete();
        }

        File fdelete2 = new File(mPicture.getUrlNoFilter());
        if (fdelete2.exists()) {
            fdelete2.delete();
        }
    }

    private void shareImage() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("image/jpeg");
        // The image is shared through a FileProvider content URI rather than a plain file path.
        sendIntent.putExtra(Intent.EXTRA_STREAM,
                quanerel.vintage_camera.photo_editor.util.Utils.getProviderUri(this, mPicture.getUri()));
        startActivity(Intent.createChooser(sendIntent, getString(R.string.share)));
    }

    public void setAd() {
        utilityAdClass = new UtilityAdClass(this, mMyApplication.vintageCameraAdClass.isGoogle,
                mMyApplication.vintageCameraAdClass.isFifth,
                findViewById(R.id.adViewContainer));

        utilityAdClass.loadInterstitial(getResources().getString(R.string.gInterstitial5),
                getResources().getString(R.string.fInterstitial5));

        utilityAdClass.showBanner(getResources().getString(R.string.gbanner5),
                getResources().getString(R.string.fbanner5));
    }

    private void InitView() {

        // The database is set up lazily: created if absent, taken from Settings if this screen has
        // none yet, and opened if closed, so the query below has a live database.
        if (Settings.getDataBase() == null) {
            Settings.initRealmDatabase(getApplicationContext());
        }
        if (mRealmDB == null) {
            mRealmDB = Settings.getDataBase();
        }
        if (!mRealmDB.isOpen()) {
            mRealmDB.OpenDB();
        }
        final ArrayList<String> listImage = new ArrayList<>();
        final RealmResults<Picture> pictures = this.mRealmDB.getCreationDateData();
        // Stays -1 when no picture matches; that case is caught by the null check on mPicture
        // below.
        int startPosition = -1;
        for (int i = 0; i < pictures.size(); i++) {
            listImage.add(pictures.get(i).getUri());
            // getPictureId returns a boxed Long, and equals compares by value.
            if (pictures.get(i).getId().equals(getPictureId())) {
                startPosition = i;
                mPicture = pictures.get(i);
            }
        }
        // An id not found in the results, or the -1 default from getLongExtra, leaves mPicture
        // null and closes the screen before any view is touched.
        if (mPicture == null) {
            finish();
            return;
        }
        mtrash = findViewById(R.id.trash);
        mtrash.setOnClickListener(this);
        mshare = findViewById(R.id.share);
        mshare.setOnClickListener(this);
        mback = findViewById(R.id.back);
        mback.setOnClickListener(this);
        msave = findViewById(R.id.save);
        msave.setOnClickListener(this);
        mdate = findViewById(R.id.date);
        mdate.setText(quanerel.vintage_camera.photo_editor.util.Utils.getDate(mPicture.getCreationDate()));
        this.mViewPager = findViewById(R.id.pager);
        this.mViewPager.setAdapter(new ViewImagePagerAdapter(this, listImage));
        // startPosition is valid here, because listImage was filled in the same order as pictures.
        this.mViewPager.setCurrentItem(startPosition);

        findViewById(R.id.button_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEditor();
            }
        });

        this.mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // pictures and listImage share the same order, so the page position indexes
                // straight into the results.
                ViewImageActivity.this.mPicture = pictures.get(position);
                mdate.setText(quanerel.vintage_camera.photo_editor.util.Utils.getDate(ViewImageActivity.this.mPicture.getCreationDate()));
            }
        });
    }

    private void openEditor() {
        Intent intent = new Intent(this, ImageFilterActivity.class);
        // The editor gets the id and the unfiltered image path; this screen then goes back, which
        // closes it and shows the interstitial.
        intent.putExtra("picture_id", this.mPicture.getId());
        intent.putExtra("image_path", this.mPicture.getUrlNoFilter());
        startActivity(intent);
        onBackPressed();
    }

    /**
     * An intent without the extra gives -1; a null intent gives 0.
     */
    private Long getPictureId() {
        if (getIntent() != null) {
            return getIntent().getLongExtra("picture_id", -1);
        } else {
            return Long.valueOf(0);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.save:
                // checkPref runs before the copy, ahead of SaveImageToast, which copies the
                // current picture into the public pictures folder.
                checkPref();
                quanerel.vintage_camera.photo_editor.util.Utils.SaveImageToast(mPicture.getUri(), this);
                utilityAdClass.showInterstitial();
                break;
            case R.id.trash:
                // The delete is passed as a Runnable, so it runs only when the dialog calls it;
                // null is passed as the second callback.
                Dialogs.DeleteDialog(this,
                        new Runnable() {
                            @Override
                            public void run() {
                                DeleteViewFile();
                            }
                        }, null);
                break;
            case R.id.share:
                shareImage();
                break;
            // The back button has no case of its own and reaches onBackPressed through default,
            // like any other clicked view.
            default:
                onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Runs after super has started finishing the screen, so the interstitial is shown as it
        // closes.
        utilityAdClass.showInterstitial();
    }
}
