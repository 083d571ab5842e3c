/*
 * Shows a list of other apps fetched from a remote JSON endpoint, with buttons to leave the app or
 * go back to StartActivity. onCreate calls initialization, which sets up the ad helper, the views
 * and an adapter bound to appList. It then calls declaration, which decides whether to fetch and
 * attaches the click listeners. getAllApp fills appList asynchronously through Retrofit, and the
 * adapter shows the rows once it is notified. Back press opens a confirmation dialog instead of
 * closing directly.
 */
package quanerel.vintage_camera.photo_editor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import quanerel.vintage_camera.photo_editor.adapter.AppAdapter;
import quanerel.vintage_camera.photo_editor.util.RetrofitAPI;
import quanerel.vintage_camera.photo_editor.util.Utilities;
import quanerel.vintage_camera.photo_editor.util.UtilityAdClass;

public class MoreAppsActivity extends Activity {
    private LinearLayout adView;
    private LinearLayout nativeAdContainer;
    LinearLayout recyclerview_Layout;
    TextView cancel, exit;
    MyApplication myApplication;
    RecyclerView rvApp;
    Retrofit retrofit;
    private RetrofitAPI apiInterface;
    AppAdapter appAdapter;
    UtilityAdClass utilityAdClass;

    /**
     * The adapter is built over this same list object, so getAllApp appends into it and notifies
     * the adapter rather than handing over a new list.
     */
    LinkedList<JSONObject> appList = new LinkedList<>();

    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moreapp_activity);
        // Must run before declaration, which reads utilityAdClass, nativeAdContainer, exit and
        // cancel; those stay null until initialization assigns them.
        initialization();
        declaration();
    }

    void initialization() {
        myApplication = (MyApplication) this.getApplication();

        // The ad flags come from the application-wide VintageCameraAdClass, which SplashActivity
        // may already have replaced with values read from Firebase.
        utilityAdClass = new UtilityAdClass(MoreAppsActivity.this, myApplication.vintageCameraAdClass.isGoogle, myApplication.vintageCameraAdClass.isSecond);
        utilityAdClass.loadInterstitial(getResources().getString(R.string.gInterstitial2), getResources().getString(R.string.fInterstitial2));

        exit = findViewById(R.id.exit);
        cancel = findViewById(R.id.cancel);
        rvApp = findViewById(R.id.rvApp);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(MoreAppsActivity.this);
        rvApp.setLayoutManager(mLayoutManager);
        appAdapter = new AppAdapter(MoreAppsActivity.this, appList);
        rvApp.setAdapter(appAdapter);
        // appList is still empty at this point; rows appear only after getAllApp's response is
        // parsed.
        appAdapter.notifyDataSetChanged();

        nativeAdContainer = findViewById(R.id.native_ad_container);
    }

    void declaration() {

        // Fetching needs both a connection and the isSelfList flag; otherwise the container is
        // hidden and the list stays empty.
        if (utilityAdClass.isOnline() && myApplication.vintageCameraAdClass.isSelfList) {
            nativeAdContainer.setVisibility(View.VISIBLE);
            getAllApp();
        } else {
            nativeAdContainer.setVisibility(View.GONE);
        }

        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any receiver registered for "ACTION_CLOSE" gets the chance to close itself;
                // finishAffinity then also ends the activities below this one in the task, on API
                // 16 and above.
                sendBroadcast(new Intent("ACTION_CLOSE"));
                finish();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    finishAffinity();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), StartActivity.class);
                // With CLEAR_TOP, an existing StartActivity in the back stack is brought forward
                // and everything above it is removed, instead of a second copy being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                // The interstitial is requested after finish, so it appears over StartActivity.
                utilityAdClass.showInterstitial();

            }
        });
    }

    void getAllApp() {
        // A new Retrofit client is built on each call, using the base URL from Utilities and Gson
        // for the response body.
        retrofit = new Retrofit.Builder()
                .baseUrl(Utilities.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiInterface = retrofit.create(RetrofitAPI.class);

        Call<JsonArray> call = apiInterface.getAllApp();
        // The request runs in the background, and on Android Retrofit delivers onResponse on the
        // main thread, so appList and the adapter can be touched there.
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                try {
                    // The Gson array is turned back into text and reparsed with org.json. A null
                    // body becomes "null", which JSONArray rejects with the JSONException caught
                    // below.
                    JSONArray jsonArray = new JSONArray(String.valueOf(response.body()));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // A non-object element throws JSONException, which ends the loop and skips
                        // the notify call.
                        appList.add(jsonArray.getJSONObject(i));
                    }
                    appAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("userJson", "e.getMessage():- " + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
            }
        });

    }

    /**
     * True whenever the system reports an active network; it does not test whether the server can
     * be reached.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MoreAppsActivity.this);
        LayoutInflater inflater = this.getLayoutInflater();
        View child = inflater.inflate(R.layout.alert_label_editor, null);
        builder.setView(child);
        builder.setTitle("Exit!");
        builder.setIcon(R.mipmap.ic_launcher);
        // setCancelable(false) means back or an outside tap cannot dismiss the dialog; only Exit
        // or Cancel closes it.
        builder.setMessage("Do you want to exit..?").setCancelable(false).setPositiveButton("Exit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    finishAffinity();
                }
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        AlertDialog alertDialog = builder.create();
        // Sets 90% of the screen width with wrap-content height, once the dialog is shown.
        // For example, 1080 px wide gives 972 px.
        alertDialog.show();
        alertDialog.getWindow().setLayout((int) (0.90F * width), WindowManager.LayoutParams.WRAP_CONTENT);
    }

}
