package quanerel.vintage_camera.photo_editor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.IOException;

import quanerel.vintage_camera.photo_editor.R;
import quanerel.vintage_camera.photo_editor.fragment.FragmentListPicture;
import quanerel.vintage_camera.photo_editor.util.Settings;
import quanerel.vintage_camera.photo_editor.util.Utilities;

/**
 * Gallery screen. It hosts FragmentListPicture, which reads the pictures through mRealmDB, and
 * opens the editor for an image picked with pickImage.
 */
public class ImageActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        // The fragment uses mRealmDB as soon as its view is created, so it is set first.
        if (Settings.getDataBase() == null) {
            Settings.initRealmDatabase(getApplicationContext());
        }
        mRealmDB = Settings.getDataBase();
        if (!mRealmDB.isOpen()) {
            mRealmDB.OpenDB();
        }
        // After a re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new FragmentListPicture())
                    .commit();
        }
    }

    /**
     * 1889 is the request code of pickImage. The picked image is copied to a time-named temporary
     * file, as CameraActivity does, and that path is handed to the editor.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1889) {
            Uri uri = data != null ? data.getData() : null;
            if (uri == null) {
                Utilities.showErrorToast(ImageActivity.this);
                return;
            }
            File tmpImageFile = new File(mMyApplication.getFolderFile(), "TMP_IMG_" + System.currentTimeMillis() + ".jpg");
            try {
                Utilities.writeToFile(getContentResolver().openInputStream(uri), tmpImageFile);
                Intent itt = new Intent(ImageActivity.this, ImageFilterActivity.class);
                itt.putExtra("image_path", tmpImageFile.getAbsolutePath());
                startActivity(itt);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
