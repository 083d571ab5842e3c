/*
 * Reduces a width and height by their greatest common divisor, so equal shapes give equal,
 * hashable values. The private constructor leaves of as the only way to build one.
 */
package quanerel.vintage_camera.photo_editor.camera;

/**
 * A width:height ratio in lowest terms, so of(1280, 960) equals of(4, 3).
 */
public class AspectRatio {
    private final int x;
    private final int y;

    private AspectRatio(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public static AspectRatio of(int x, int y) {
        int a = x, b = y;
        // Greatest common divisor by Euclid.
        while (b != 0) {
            int t = a % b;
            a = b;
            b = t;
        }
        // a is the divisor here, and it is 0 only for 0,0, where dividing would throw. Example:
        // 1280,960 becomes 960,320 and then 320,0, so a is 320 and the ratio is 4:3.
        return a == 0 ? new AspectRatio(x, y) : new AspectRatio(x / a, y / a);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AspectRatio)) {
            return false;
        }
        AspectRatio ratio = (AspectRatio) o;
        return x == ratio.x && y == ratio.y;
    }

    @Override
    public int hashCode() {
        return 31 * x + y;
    }
}
