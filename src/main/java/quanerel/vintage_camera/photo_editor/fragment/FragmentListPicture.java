/*
 * Shows the pictures stored in the Realm database as a grid and lets the user open one, or select
 * several to save, share or delete. The selection lives in mpicture_list: the adapter's item
 * callback toggles entries, select all fills it from realmResultsList, and every action empties it
 * and calls cancelSelection to restore the normal toolbar. The layout and adapter are built once
 * in onCreateView, after onAttach has set the activity and application. Between onResume and
 * onPause a timer polls the application's processingCount each second to show or hide a processing
 * banner.
 */
package quanerel.vintage_camera.photo_editor.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import quanerel.vintage_camera.photo_editor.R;
import quanerel.vintage_camera.photo_editor.activity.CameraActivity;
import quanerel.vintage_camera.photo_editor.activity.MyApplication;
import quanerel.vintage_camera.photo_editor.activity.SettingActivity;
import quanerel.vintage_camera.photo_editor.activity.ViewImageActivity;
import quanerel.vintage_camera.photo_editor.adapter.PictureAdapter;
import quanerel.vintage_camera.photo_editor.model.Picture;
import quanerel.vintage_camera.photo_editor.util.Dialogs;
import quanerel.vintage_camera.photo_editor.util.OnSelectActionRemoveItem;
import quanerel.vintage_camera.photo_editor.util.OnSelectDictionaryValueAction;
import quanerel.vintage_camera.photo_editor.util.UtilityAdClass;
import quanerel.vintage_camera.photo_editor.util.Utils;

public class FragmentListPicture extends BaseFragment implements View.OnClickListener {

    private View view;
    private PictureAdapter mPictureAdapter;
    private View mback;
    private ImageView msettings;
    private TextView mselect_all;
    private View mselect;
    private ImageView mshare;
    private ImageView mtrash;
    private ImageView msave;
    private View mcancel;
    private RecyclerView mrecycler_view;
    private TextView mtext_import;
    private View mlayout_processing;
    private TextView mtext_processing;
    private Timer mTimer;
    /**
     * Tracks whether the last select-all click selected every picture, which decides what the next
     * click of that button does.
     */
    private boolean mAllSelected;
    private Boolean ak = true;

    /**
     * Final and only changed in place, so the list handed to PictureAdapter in init remains the
     * one that this fragment's actions fill and clear.
     */
    private final ArrayList<Picture> mpicture_list = new ArrayList<>();
    /**
     * Holds the current query results, so that select all can iterate them and their change
     * listeners can be removed on replacement and in onDestroyView.
     */
    private RealmResults<Picture> realmResultsList;
    final ArrayList dlt_list = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_list_picture, container, false);
        init();
        // setAd reads view and mMyApplication, so it needs the inflate above and onAttach, which
        // runs before onCreateView.
        setAd();
        ak = !ak;
        return view;

    }

    /**
     * Opens the database if needed, removes the change listeners of any previous results before
     * replacing them, and returns a fresh query that also becomes realmResultsList.
     */
    private RealmResults<Picture> GetRealmCollection() {

        if (!baseActivity.mRealmDB.isOpen()) {
            baseActivity.mRealmDB.OpenDB();
        }
        if (realmResultsList != null) {
            realmResultsList.removeAllChangeListeners();
        }
        realmResultsList = baseActivity.mRealmDB.getCreationDateData();
        Log.d("Result_tag", "d():- " + realmResultsList);
        return realmResultsList;
    }

    /**
     * Builds the ad helper from the application's ad flags and this layout's ad container, then
     * loads an interstitial that the back button can show later and shows a banner.
     */
    public void setAd() {
        utilityAdClass = new UtilityAdClass(getActivity(), mMyApplication.vintageCameraAdClass.isGoogle, mMyApplication.vintageCameraAdClass.isThird, view.findViewById(R.id.adViewContainer));
        utilityAdClass.loadInterstitial(getResources().getString(R.string.gInterstitial3), getResources().getString(R.string.fInterstitial3));
        utilityAdClass.showBanner(getResources().getString(R.string.gbanner3), getResources().getString(R.string.fbanner3));
    }

    private void init() {

        mlayout_processing = view.findViewById(R.id.layout_processing);
        mtext_processing = view.findViewById(R.id.text_processing);
        mtrash = view.findViewById(R.id.trash);
        msave = view.findViewById(R.id.save);
        mshare = view.findViewById(R.id.share);
        msettings = view.findViewById(R.id.settings);
        mcancel = view.findViewById(R.id.cancel);
        mselect_all = view.findViewById(R.id.select_all);
        mselect = view.findViewById(R.id.select);
        mback = view.findViewById(R.id.back);
        mtext_import = view.findViewById(R.id.text_import);
        mrecycler_view = view.findViewById(R.id.recycler_view);

        msave.setOnClickListener(this);
        mback.setOnClickListener(this);
        mshare.setOnClickListener(this);
        mcancel.setOnClickListener(this);
        mselect_all.setOnClickListener(this);
        mselect.setOnClickListener(this);
        msettings.setOnClickListener(this);
        mtext_import.setOnClickListener(this);
        mtrash.setOnClickListener(this);

        // Six columns in landscape, three otherwise, including an undefined orientation.
        int mColumnCount = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 6 : 3;
        mrecycler_view.setLayoutManager(new GridLayoutManager(getActivity(), mColumnCount));
        // This call already runs a query and stores it in realmResultsList; building the adapter
        // triggers a second call, so both the field and the adapter end up holding the second
        // query's results.
        Log.d("Result_tag", "GetRealmCollection():- " + GetRealmCollection());
        Log.d("Result_tag", "mpicture_list:- " + mpicture_list);
        mPictureAdapter = new PictureAdapter(getActivity(), GetRealmCollection(), mpicture_list, new OnSelectDictionaryValueAction<String>() {
            @Override
            public void SetValueAction(Long pictureId, String value) {
                mpicture_list.clear();
                Intent mIntent = new Intent(baseActivity, ViewImageActivity.class);
                mIntent.putExtra("picture_id", pictureId);
                baseActivity.startActivity(mIntent);
            }
        }, new OnSelectActionRemoveItem() {
            @Override
            public void onSelectItem(Picture picture) {
                if (mpicture_list.contains(picture)) {
                    mpicture_list.remove(picture);
                } else {
                    mpicture_list.add(picture);
                }
            }
        });
        mrecycler_view.setAdapter(mPictureAdapter);
    }

    /**
     * Starts a new Timer on each onResume; it fires at once and then every 1000 ms on the timer's
     * own thread until onPause cancels it.
     */
    private void setTimer() {
        mTimer = new Timer();
        mTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                setLoading();
            }
        }, 0, 1000);
    }

    private void setLoading() {
        // The timer can still fire after detach, when baseActivity is null, and an update posted
        // just before detach runs after it.
        if (baseActivity != null) {
            // The view updates are posted to the UI thread because run is called on the timer's
            // background thread.
            baseActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (baseActivity != null && !baseActivity.isFinishing()) {
                        MyApplication mApplication = (MyApplication) baseActivity.getApplication();
                        // For example, a processingCount of 2 shows "Processing 2 picture(s)...",
                        // while 0 or less hides the banner.
                        if (mApplication.processingCount > 0) {
                            mlayout_processing.setVisibility(View.VISIBLE);
                            mtext_processing.setText("Processing " + mApplication.processingCount + " picture(s)...");
                        } else {
                            mlayout_processing.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling stops further runs; the next onResume replaces mTimer with a new Timer, since
        // a cancelled Timer cannot be scheduled again.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_import:
                baseActivity.pickImage();
                break;
            case R.id.back:
                // When other activities sit below this one in the task, back just goes back; if
                // this activity is the task root, back opens CameraActivity instead and shows the
                // interstitial loaded in setAd.
                if (!baseActivity.isTaskRoot()) {
                    baseActivity.onBackPressed();
                } else {
                    startActivity(new Intent(baseActivity, CameraActivity.class));
                    utilityAdClass.showInterstitial();
                }
                break;
            case R.id.settings:
                baseActivity.startActivity(new Intent(baseActivity, SettingActivity.class));
                break;
            case R.id.select:
                // Switches the toolbar into selection mode, showing cancel, select all, trash,
                // save and share in place of back, select, import and settings, and lets the
                // adapter redraw its rows for selection.
                mback.setVisibility(View.GONE);
                mselect.setVisibility(View.GONE);
                mtext_import.setVisibility(View.GONE);
                mcancel.setVisibility(View.VISIBLE);
                mselect_all.setVisibility(View.VISIBLE);
                msettings.setVisibility(View.GONE);
                mtrash.setVisibility(View.VISIBLE);
                msave.setVisibility(View.VISIBLE);
                mshare.setVisibility(View.VISIBLE);
                if (mPictureAdapter != null) {
                    mPictureAdapter.setSelectMode(true);
                    mPictureAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.cancel:
                cancelSelection();
                break;
            case R.id.select_all:
                // When mAllSelected is true this click deselects everything; otherwise every
                // picture in realmResultsList is selected.
                if (mAllSelected) {
                    mpicture_list.clear();
                    mPictureAdapter.notifyDataSetChanged();
                    mselect_all.setText(R.string.select_all);
                    mAllSelected = false;
                } else {
                    mpicture_list.clear();
                    // Copies every current query result into the selection so the adapter can draw
                    // all rows as picked.
                    for (Picture mPicture : realmResultsList) {
                        mpicture_list.add(mPicture);
                    }
                    mPictureAdapter.notifyDataSetChanged();
                    mselect_all.setText(R.string.deselect_all);
                    mAllSelected = true;
                }
                break;
            case R.id.save:
                // The runnable given to SaveDialog saves each selected picture's uri with a toast,
                // then empties the selection and leaves selection mode.
                Dialogs.SaveDialog(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        for (Picture mPicture : mpicture_list) {
                            Utils.SaveImageToast(mPicture.getUri(), getActivity());
                        }
                        mpicture_list.clear();
                        cancelSelection();
                    }
                }, null);

                break;
            case R.id.share:

                ArrayList<Uri> imageUris = new ArrayList<>(mpicture_list.size());
                // ACTION_SEND_MULTIPLE with an image/jpeg type carries every selected picture; an
                // empty selection still sends an empty stream list.
                final Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                intent.setType("image/jpeg");
                for (Picture mPicture : mpicture_list) {
                    // Each stored uri goes through Utils.getProviderUri before it is put into the
                    // intent.
                    Uri imageUri = Utils.getProviderUri(baseActivity, mPicture.getUri());
                    imageUris.add(imageUri);
                }
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                startActivity(Intent.createChooser(intent, getString(R.string.share)));

                // The selection is dropped as soon as the chooser starts; imageUris is a separate
                // list, so clearing mpicture_list leaves the intent's uris in place.
                mpicture_list.clear();
                cancelSelection();

                break;
            case R.id.trash:
                Dialogs.DeleteDialog(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        // deleteFiles runs before deleteFromRealm, because a Realm object can no
                        // longer be read once it has been deleted.
                        baseActivity.mRealmDB.runInTransaction(new Runnable() {
                            @Override
                            public void run() {
                                for (Picture mPicture : mpicture_list) {
                                    dlt_list.add(mPicture.getUri());
                                    ViewImageActivity.deleteFiles(mPicture);
                                    mPicture.deleteFromRealm();
                                }
                                dlt_list.clear();
                                // The selection is emptied after the loop because it now holds
                                // deleted Realm objects, which must not be read again.
                                mpicture_list.clear();
                                // The adapter is refreshed before cancelSelection, which refreshes
                                // it again after leaving selection mode.
                                mrecycler_view.getAdapter().notifyDataSetChanged();
                                cancelSelection();
                            }
                        });
                    }
                }, null);


                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Listeners are only removed while the database is open; after super returns, the adapter
        // is detached from the recycler view.
        if (realmResultsList != null) {
            if (baseActivity.mRealmDB.isOpen()) {
                realmResultsList.removeAllChangeListeners();
            }
        }
        super.onDestroyView();
        mrecycler_view.setAdapter(null);
    }

    /**
     * Reverses the toolbar changes of the select click, takes the adapter out of selection mode
     * and empties the selection, so callers need not clear it first.
     */
    private void cancelSelection() {
        mback.setVisibility(View.VISIBLE);
        mselect.setVisibility(View.VISIBLE);
        mtext_import.setVisibility(View.VISIBLE);
        mcancel.setVisibility(View.GONE);
        mselect_all.setVisibility(View.GONE);
        msettings.setVisibility(View.VISIBLE);
        mtrash.setVisibility(View.GONE);
        msave.setVisibility(View.GONE);
        mshare.setVisibility(View.GONE);
        if (mPictureAdapter != null) {
            mPictureAdapter.setSelectMode(false);
            mPictureAdapter.notifyDataSetChanged();
        }
        mpicture_list.clear();
    }
}
