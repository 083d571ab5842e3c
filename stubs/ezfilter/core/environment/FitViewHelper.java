// Stand-in for EZFilter's fit-view helper: the scale types a TextureFitView can use.
package ezfilter.core.environment;

public class FitViewHelper {
    public enum ScaleType {
        FIT_CENTER, CENTER_CROP
    }
}
