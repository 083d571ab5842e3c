// Stand-in for EZFilter's recording render (no GL or encoder here): nothing is ever recorded.
package ezfilter.media.record;

import ezfilter.core.FilterRender;

public class RecordableRender extends FilterRender {

    public void stopRecording() {
    }
}
