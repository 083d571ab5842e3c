package quanerel.vintage_camera.photo_editor.util;

/**
 * Called with a tapped picture's id and a value of it, such as its file path.
 */
public interface OnSelectDictionaryValueAction<T> {
    void SetValueAction(Long pictureId, T value);
}
