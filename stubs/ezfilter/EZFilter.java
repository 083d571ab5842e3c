// Stand-in for the EZFilter GL renderer's entry point (no GL here): gathers an input and its filter renders into a pipeline.
package ezfilter;

import android.graphics.Bitmap;
import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;

import ezfilter.core.FilterRender;
import ezfilter.core.RenderPipeline;
import ezfilter.core.environment.TextureFitView;

public class EZFilter {

    public static Builder input(Bitmap bitmap) {
        return new Builder(bitmap);
    }

    /**
     * A camera input shows nothing: no preview frames are read.
     */
    public static Builder input(Camera camera, Camera.Size previewSize) {
        return new Builder(null);
    }

    public static class Builder {
        private final Bitmap mBitmap;
        private final List<FilterRender> mFilters = new ArrayList<>();

        Builder(Bitmap bitmap) {
            mBitmap = bitmap;
        }

        public Builder addFilter(FilterRender filterRender) {
            mFilters.add(filterRender);
            return this;
        }

        public RenderPipeline into(TextureFitView view) {
            RenderPipeline pipeline = new RenderPipeline();
            for (FilterRender filter : mFilters) pipeline.addFilterRender(filter);
            view.setBitmap(mBitmap);
            return pipeline;
        }
    }
}
