/*
 * Declares the HTTP endpoints called through Retrofit, each returning its JSON body as a Gson
 * JsonArray. getSticker sends dir as a form-encoded field.
 */
package quanerel.vintage_camera.photo_editor.util;

import com.google.gson.JsonArray;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface RetrofitAPI {

    /**
     * This path has no leading slash, so Retrofit resolves it against the base URL's path; the
     * paths starting with "/" resolve from the host root.
     */
    @GET("admin/StarValley/StarValleyApplication.php")
    Call<JsonArray> getAllApp();

    @GET("/admin/StarValley/StarValleyHotApp.php")
    Call<JsonArray> getAllAppHot();

    @FormUrlEncoded
    @POST("/admin/PhotoEditorApps/Men_Women-bleazerPhotoEditor/StickerGetImage.php")
    Call<JsonArray> getSticker(@Field("dir") String dir);

    @POST("/admin/PhotoEditorApps/Men_Women-bleazerPhotoEditor/WallpaperGetImage.php")
    Call<JsonArray> getWallpaper();
}
