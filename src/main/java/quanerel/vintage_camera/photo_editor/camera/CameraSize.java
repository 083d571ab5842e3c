package quanerel.vintage_camera.photo_editor.camera;

/**
 * A camera preview or picture size. Sizes order by pixel count, smallest first.
 */
public class CameraSize implements Comparable<CameraSize> {
    private final int width;
    private final int height;

    public CameraSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public int compareTo(CameraSize another) {
        return Long.compare((long) width * height, (long) another.width * another.height);
    }
}
