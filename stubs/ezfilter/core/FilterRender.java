// Stand-in for EZFilter's filter render (no GL here): one step of a pipeline; a plain one passes its input through.
package ezfilter.core;

public class FilterRender extends GLRender {
}
