/*
 * Holds a result behind a CountDownLatch: setResult ignores the first `count` calls, then stores
 * the value and releases the latch if one is set. With count at 2, the third call stores its
 * value.
 */
package quanerel.vintage_camera.photo_editor.util;

import java.util.concurrent.CountDownLatch;

public class Task<T> {
    private int count;
    private CountDownLatch countDownLatch;
    private T result;

    private boolean hasCountDownLatch() {
        return countDownLatch != null;
    }

    public void setResult(T type) {
        if (count > 0) {
            count--;
            return;
        }
        if (hasCountDownLatch()) {
            this.result = type;
            countDownLatch.countDown();
        }
    }
}
