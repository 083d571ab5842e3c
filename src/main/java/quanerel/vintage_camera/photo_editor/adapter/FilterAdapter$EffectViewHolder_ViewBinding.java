/*
 * Fills the three view fields of a FilterAdapter.EffectViewHolder from its row layout and clears
 * them in unbind, which may run only once.
 */
package quanerel.vintage_camera.photo_editor.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import quanerel.vintage_camera.photo_editor.R;

public class FilterAdapter$EffectViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeat call is detected.
   */
  private FilterAdapter.EffectViewHolder target;

  @UiThread
  public FilterAdapter$EffectViewHolder_ViewBinding(FilterAdapter.EffectViewHolder target, View source) {
    this.target = target;

    // A missing view or a view of the wrong class fails here with the quoted field description in
    // the error.
    target.mNameText = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'mNameText'", TextView.class);
    target.mRootLayout = Utils.findRequiredView(source, R.id.layout_root, "field 'mRootLayout'");
    target.mSliderImage = Utils.findRequiredViewAsType(source, R.id.image_slider, "field 'mSliderImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterAdapter.EffectViewHolder target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameText = null;
    target.mRootLayout = null;
    target.mSliderImage = null;
  }
}
