/*
 * Binds StartActivity's start_btn and RelSlider fields to their views and clears them again on
 * unbind.
 */
package quanerel.vintage_camera.photo_editor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import quanerel.vintage_camera.photo_editor.R;

public class StartActivity_ViewBinding implements Unbinder {
  private StartActivity target;

  @UiThread
  public StartActivity_ViewBinding(StartActivity target) {
    // Uses the window's decor view as the root, so both ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StartActivity_ViewBinding(StartActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is of another type, naming the field in
    // the message.
    target.mstart_btn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.start_btn, "field 'mstart_btn'", LinearLayout.class);
    target.RelativeSlider = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.RelSlider, "field 'RelativeSlider'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StartActivity target = this.target;
    // A second unbind throws instead of silently passing, because target is cleared on the first
    // one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mstart_btn = null;
    target.RelativeSlider = null;
  }
}
