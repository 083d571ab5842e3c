/*
 * Supplies the default 4:3 aspect ratio as a shared interface constant.
 */
package quanerel.vintage_camera.photo_editor.camera;

public interface Constants {

    AspectRatio DEFAULT_ASPECT_RATIO = AspectRatio.of(4, 3);

}
