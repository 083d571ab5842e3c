package quanerel.vintage_camera.photo_editor.util;

import quanerel.vintage_camera.photo_editor.model.Picture;

/**
 * Called with a picture tapped in select mode.
 */
public interface OnSelectActionRemoveItem {
    void onSelectItem(Picture picture);
}
