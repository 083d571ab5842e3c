/*
 * Files each added size under its reduced aspect ratio, so 1280x960 and 640x480 share the 4:3 key.
 * Ratios keep the order they were first added in, and each bucket is ordered by pixel count.
 */
package quanerel.vintage_camera.photo_editor.camera;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Camera sizes grouped by their aspect ratio.
 */
public class SizeMap {
    private final Map<AspectRatio, SortedSet<CameraSize>> mRatios = new LinkedHashMap<>();

    public void add(CameraSize size) {
        AspectRatio ratio = AspectRatio.of(size.getWidth(), size.getHeight());
        SortedSet<CameraSize> sizes = mRatios.get(ratio);
        if (sizes == null) {
            // Within one ratio, an equal pixel count means an equal size, so the TreeSet drops
            // only repeated sizes.
            sizes = new TreeSet<>();
            mRatios.put(ratio, sizes);
        }
        sizes.add(size);
    }

    public Set<AspectRatio> ratios() {
        return mRatios.keySet();
    }

    public void clear() {
        mRatios.clear();
    }
}
