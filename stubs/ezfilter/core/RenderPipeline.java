// Stand-in for EZFilter's render pipeline (no GL here): keeps its filter renders in order.
package ezfilter.core;

import java.util.ArrayList;
import java.util.List;

public class RenderPipeline {
    private final List<FilterRender> mFilters = new ArrayList<>();

    public void addFilterRender(FilterRender filterRender) {
        mFilters.add(filterRender);
    }

    public void addFilterRender(int index, FilterRender filterRender) {
        mFilters.add(index, filterRender);
    }

    public void removeFilterRender(FilterRender filterRender) {
        mFilters.remove(filterRender);
    }

    /**
     * The render at the end of the chain, if there is one.
     */
    public List<GLRender> getEndPointRenders() {
        List<GLRender> ends = new ArrayList<>();
        if (!mFilters.isEmpty()) ends.add(mFilters.get(mFilters.size() - 1));
        return ends;
    }
}
