/*
 * Shows the start screen: a button that opens the camera, a native ad, and a banner slider of
 * other apps that is shown only when online and the hot-list flag is set. onCreate binds the
 * views, builds the ad helper in setAd, then calls getAllApp, which fetches a JSON array with
 * Retrofit. The array fills appList, and setSlider turns each entry into a slide. A slide tap
 * opens a dialog, and YES looks up the slide's stored id in appList to open that entry's store
 * link. Going back opens MoreAppsActivity and closes this screen.
 */
package quanerel.vintage_camera.photo_editor.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.gson.JsonArray;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import quanerel.vintage_camera.photo_editor.R;
import quanerel.vintage_camera.photo_editor.util.RetrofitAPI;
import quanerel.vintage_camera.photo_editor.util.Utilities;
import quanerel.vintage_camera.photo_editor.util.UtilityAdClass;

public class StartActivity extends BaseActivity implements BaseSliderView.OnSliderClickListener,
        ViewPagerEx.OnPageChangeListener {
    @BindView(R.id.start_btn)
    LinearLayout mstart_btn;
    @BindView(R.id.RelSlider)
    RelativeLayout RelativeSlider;
    /**
     * Filled once per successful fetch, in response order; setSlider and the YES handler of
     * onSliderClick both read it, matching slides to entries through the "id" value.
     */
    LinkedList<JSONObject> appList = new LinkedList<JSONObject>();
    /**
     * Holds the store link of the last matched entry, set just before gotoStore is called.
     */
    private Uri uri;
    private Retrofit retrofit;
    RetrofitAPI retrofitArrayAPI;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // Must follow setContentView, since binding looks up start_btn and RelSlider in the
        // inflated layout.
        ButterKnife.bind(StartActivity.this);
        // Runs before loadNativeAd because setAd is what assigns the inherited utilityAdClass used
        // on the next line and in the button handler.
        setAd();

        utilityAdClass.loadNativeAd(this, getResources().getString(R.string.Native_1),
                findViewById(R.id.native_ad_container));

        mstart_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The camera screen is started first and the interstitial shown after it, so the
                // ad appears over the new screen.
                startActivity(new Intent(StartActivity.this, CameraActivity.class));
                utilityAdClass.showInterstitial();
            }
        });


        // The slider stays hidden unless both checks pass; in that case no request is made at all.
        if (utilityAdClass.isOnline() && mMyApplication.vintageCameraAdClass.isSelfListHot) {
            RelativeSlider.setVisibility(View.VISIBLE);
            getAllApp();
        } else {
            RelativeSlider.setVisibility(View.GONE);
        }

    }


    public void setAd() {
        utilityAdClass = new UtilityAdClass(this, mMyApplication.vintageCameraAdClass.isGoogle,
                mMyApplication.vintageCameraAdClass.isFirst);
        utilityAdClass.loadInterstitial(getResources().getString(R.string.gInterstitial1),
                getResources().getString(R.string.fInterstitial1));
    }

    void getAllApp() {

        // A new Retrofit client is built on each call against Utilities.BASE_URL, with Gson
        // turning the body into a JsonArray.
        retrofit = new Retrofit.Builder()
                .baseUrl(Utilities.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        retrofitArrayAPI = retrofit.create(RetrofitAPI.class);
        Call<JsonArray> call = retrofitArrayAPI.getAllAppHot();
        // The request runs off the main thread; Retrofit on Android delivers onResponse and
        // onFailure back on the main thread, which is why they can touch views directly.
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {

                try {
                    // The Gson array is reparsed as an org.json array through its text form. A
                    // null body becomes the text "null", which fails to parse and lands in the
                    // catch. The slider is then hidden.
                    JSONArray jsonArray = new JSONArray(String.valueOf(response.body()));
                    // An empty array hides the slider instead of building one with no slides.
                    if (jsonArray.length() > 0) {

                        for (int i = 0; i < jsonArray.length(); i++) {
                            appList.add(jsonArray.getJSONObject(i));
                        }
                        setSlider();

                    } else {
                        RelativeSlider.setVisibility(View.GONE);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("userJson", "e.getMessage():- " + e.getMessage());
                    RelativeSlider.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                // Network or conversion failures hide the slider the same way an empty or bad
                // response does.
                RelativeSlider.setVisibility(View.GONE);
            }
        });

    }

    /**
     * For each entry, "name" becomes the caption and "banner" the image URL; optString yields an
     * empty string for a missing key rather than throwing.
     */
    private void setSlider() {
        SliderLayout sliderLayout = findViewById(R.id.slider);
        for (int i = 0; i < appList.size(); i++) {
            TextSliderView textSliderView = new TextSliderView(this);
            textSliderView
                    .description(appList.get(i).optString("name"))
                    .image(appList.get(i).optString("banner"))
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(this);
            // The entry's "id" goes into the slide's bundle under "extra"; onSliderClick reads it
            // back there to find the store link.
            textSliderView.bundle(new Bundle());
            textSliderView.getBundle()
                    .putString("extra", appList.get(i).optString("id"));
            sliderLayout.addSlider(textSliderView);
        }

        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Stack);
        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderLayout.setCustomAnimation(new DescriptionAnimation());
        // Each slide stays for 4000 ms (4 seconds) before the stack transition moves on.
        sliderLayout.setDuration(4000);
        sliderLayout.addOnPageChangeListener(this);

    }

    @Override
    public void onSliderClick(final BaseSliderView slider) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(StartActivity.this);
            builder.setTitle("Alert!");
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setMessage("Do you want to open it on Play Store..?")
                    .setCancelable(false)
                    .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Appending "" turns the stored value into a String, so a missing
                            // "extra" becomes the text "null" and matches no entry.
                            String appId = slider.getBundle().get("extra") + "";

                            // The loop does not stop at the first match, so every entry whose id
                            // equals appId case-insensitively opens its store link.
                            for (int i = 0; i < appList.size(); i++) {
                                if (appId.equalsIgnoreCase(appList.get(i).optString("id"))) {
                                    uri = Uri.parse(appList.get(i).optString("store_link"));
                                    gotoStore(uri);
                                }
                            }
                        }
                    })
                    .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.cancel();
                        }
                    });


            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int width = metrics.widthPixels;

            final AlertDialog alertDialog = builder.create();
            alertDialog.show();
            // The size is applied after show so it takes effect on the shown window; for a 1080 px
            // wide screen the dialog is 972 px wide.
            alertDialog.getWindow().setLayout((int) (width * 0.90f), WindowManager.LayoutParams.WRAP_CONTENT);

        } catch (final Exception ex) {

        }


    }

    private void gotoStore(Uri storeUri) {

        try {
            // If no app can open the link, ActivityNotFoundException is caught and the tap does
            // nothing.
            startActivity(new Intent(Intent.ACTION_VIEW, storeUri));
        } catch (ActivityNotFoundException anfe) {
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen; MoreAppsActivity is then started with
        // FLAG_ACTIVITY_CLEAR_TOP, so an existing instance in the task is brought forward with the
        // screens above it cleared.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(),MoreAppsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * The slider is registered for page events in setSlider, but none of the three callbacks acts
     * on them.
     */
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }


}
