/*
 * Wires the four view fields of a VignetteAdapter.EffectViewHolder to the views with matching ids
 * under a given root, then clears them on unbind. The constructor looks up every view at once and
 * fails if a required one is absent or of the wrong type; unbind nulls both the holder's fields
 * and this object's own reference to the holder.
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

public class VignetteAdapter$EffectViewHolder_ViewBinding implements Unbinder {
  private VignetteAdapter.EffectViewHolder target;

  @UiThread
  public VignetteAdapter$EffectViewHolder_ViewBinding(VignetteAdapter.EffectViewHolder target, View source) {
    this.target = target;

    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    target.mNameText = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'mNameText'", TextView.class);
    target.mRootLayout = Utils.findRequiredView(source, R.id.layout_root, "field 'mRootLayout'");
    target.mSliderImage = Utils.findRequiredViewAsType(source, R.id.image_slider, "field 'mSliderImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VignetteAdapter.EffectViewHolder target = this.target;
    // Because target is nulled just below, a second unbind fails here instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mNameText = null;
    target.mRootLayout = null;
    target.mSliderImage = null;
  }
}
