/*
 * Full-screen splash that starts a one-time Firebase read of the ad flags and loads a Google
 * interstitial. After six seconds it opens StartActivity and shows that ad. The Firebase result is
 * written into MyApplication.vintageCameraAdClass, and the activities opened later read their ad
 * behaviour from there. If the read has not finished, or the device is offline, the default flags
 * remain.
 */
package quanerel.vintage_camera.photo_editor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import quanerel.vintage_camera.photo_editor.R;
import quanerel.vintage_camera.photo_editor.util.Utilities;
import quanerel.vintage_camera.photo_editor.util.UtilityAdClass;
import quanerel.vintage_camera.photo_editor.util.VintageCameraAdClass;

public class SplashActivity extends BaseActivity {

    MyApplication myApplication;
    UtilityAdClass utilityAdClass;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        myApplication = (MyApplication) this.getApplication();
        getFirebaseData();

        Handler handler = new Handler();
        // The 6000 ms delay is the only wait; nothing checks that the Firebase read or the ad load
        // has finished before moving on.
        handler.postDelayed(new Runnable()
        {
          @Override
          public void run() {
            // Left with back before the delay ends, the splash opens nothing.
            if (isFinishing()) {
              return;
            }
            startActivity(new Intent(SplashActivity.this, StartActivity.class));

            SplashActivity.this.finish();
            utilityAdClass.showGoogleInterstitial();

          }
        },6000);

        // Assigned after the delayed runnable is posted, but that runnable runs on this main
        // thread only after onCreate returns, so the field is set by then.
        utilityAdClass = new UtilityAdClass(this, true, true);
        try {
            setFullAd();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    public void setFullAd() {
        try {
            utilityAdClass.loadGoogleInterstitial(getResources().getString(R.string.gInterstitial6));
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume also follows the first onCreate, so on a fresh start the interstitial load is
        // requested twice.
        if (utilityAdClass != null) {
            setFullAd();
        }
    }

    @Override
    public void onDestroy() {
        try {
            utilityAdClass.dismissFacebookAd();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private void createFireBaseData() {
        // Pushes a new record with all eight flags true under the same node that getFirebaseData
        // reads.
        VintageCameraAdClass adClass = new VintageCameraAdClass(true, true, true, true, true, true, true, true);
        FirebaseDatabase.getInstance().getReference().child("VintageCameraAdClass").push().setValue(adClass);
    }

    public void getFirebaseData() {
        if (Utilities.isNetworkAvailable(SplashActivity.this)) {
            FirebaseDatabase.getInstance().getReference().child("VintageCameraAdClass").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // Each child replaces the previous value, so the last child in snapshot order
                    // decides the flags; with no children the application's flags are left
                    // unchanged.
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        VintageCameraAdClass cameraAdClass = snapshot.getValue(VintageCameraAdClass.class);
                        myApplication.vintageCameraAdClass = cameraAdClass;
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }
    }

}
