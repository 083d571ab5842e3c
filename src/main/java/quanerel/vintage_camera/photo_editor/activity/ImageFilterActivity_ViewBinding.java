/*
 * Connects ImageFilterActivity to its layout: the constructor finds each view by id under a root,
 * stores it in an activity field, and wires the four menu buttons, save and back to activity
 * methods through debounced listeners; unbind reverses this. Clickable views are also kept here so
 * their listeners can be removed after the activity fields are nulled. Binding needs the content
 * view in place first, and unbind may run only once.
 */
package quanerel.vintage_camera.photo_editor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.angads25.toggle.widget.LabeledSwitch;

import ezfilter.core.environment.TextureFitView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import quanerel.vintage_camera.photo_editor.R;

/**
 * Binds the @BindView fields and @OnClick methods of ImageFilterActivity. A view used for both
 * is looked up once. Written in the form ButterKnife 8.8.1 generates; ButterKnife.bind finds this
 * class by name.
 */
public class ImageFilterActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses a null value to reject a repeated call.
   */
  private ImageFilterActivity target;

  private View viewButtonMenuDust;
  private View viewButtonMenuLightLeak;
  private View viewButtonMenuVignette;
  private View viewButtonMenuFilter;
  private View viewButtonSave;
  private View viewImageBack;

  @UiThread
  public ImageFilterActivity_ViewBinding(ImageFilterActivity target) {
    // Uses the window's decor view as the search root, so setContentView must come before this
    // constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageFilterActivity_ViewBinding(final ImageFilterActivity target, View source) {
    this.target = target;

    View view;
    target.mRenderView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.render_view, "field 'mRenderView'", TextureFitView.class);
    // The 3D switch gets only a field; no click method is bound to it here.
    target.checkBox3D = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.checkbox_3d, "field 'checkBox3D'", LabeledSwitch.class);
    // Looked up once and cast, as the view both becomes mMenuDustButton and calls clickMenuDust; a
    // missing id or a view that is not a Button throws IllegalStateException naming both uses.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.button_menu_dust, "field 'mMenuDustButton' and method 'clickMenuDust'");
    target.mMenuDustButton = butterknife.internal.Utils.castView(view, R.id.button_menu_dust, "field 'mMenuDustButton'", Button.class);
    viewButtonMenuDust = view;
    // Shared debounce: a click arriving before the last one's re-enable is posted back on the main
    // thread is dropped, across all these buttons.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMenuDust();
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.button_menu_light_leak, "field 'mMenuLightLeakButton' and method 'clickMenuLightLeak'");
    target.mMenuLightLeakButton = butterknife.internal.Utils.castView(view, R.id.button_menu_light_leak, "field 'mMenuLightLeakButton'", Button.class);
    viewButtonMenuLightLeak = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMenuLightLeak();
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.button_menu_vignette, "field 'mMenuVignetteButton' and method 'clickMenuVignette'");
    target.mMenuVignetteButton = butterknife.internal.Utils.castView(view, R.id.button_menu_vignette, "field 'mMenuVignetteButton'", Button.class);
    viewButtonMenuVignette = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMenuVignette();
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.button_menu_filter, "field 'mMenuFilterButton' and method 'clickMenuFilter'");
    target.mMenuFilterButton = butterknife.internal.Utils.castView(view, R.id.button_menu_filter, "field 'mMenuFilterButton'", Button.class);
    viewButtonMenuFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMenuFilter();
      }
    });
    target.mDustList = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.list_dust, "field 'mDustList'", RecyclerView.class);
    target.mLightLeakList = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.list_light_leak, "field 'mLightLeakList'", RecyclerView.class);
    target.mVignetteList = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.list_vignette, "field 'mVignetteList'", RecyclerView.class);
    target.mFilterList = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.list_filter, "field 'mFilterList'", RecyclerView.class);
    // findRequiredView without a type, so mLoadingView stays a plain View and any view class in
    // the layout is accepted; mSeekbarLayout below is bound the same way.
    target.mLoadingView = butterknife.internal.Utils.findRequiredView(source, R.id.layout_loading, "field 'mLoadingView'");
    target.mChooseDateSpinner = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.spinner_choose_date, "field 'mChooseDateSpinner'", Spinner.class);
    target.mSeekbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'mSeekbar'", SeekBar.class);
    target.mSeekbarLayout = butterknife.internal.Utils.findRequiredView(source, R.id.layout_seekbar, "field 'mSeekbarLayout'");
    target.mSeekbarText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_seekbar, "field 'mSeekbarText'", TextView.class);
    // Save and back have no activity fields; viewButtonSave and viewImageBack are the only
    // references to them here.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.button_save, "method 'savePhoto'");
    viewButtonSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.savePhoto();
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.image_back, "method 'back'");
    viewImageBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageFilterActivity target = this.target;
    // Throws on a second call instead of ignoring it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every view reference the activity holds, including those with no listener.
    target.mRenderView = null;
    target.checkBox3D = null;
    target.mMenuDustButton = null;
    target.mMenuLightLeakButton = null;
    target.mMenuVignetteButton = null;
    target.mMenuFilterButton = null;
    target.mDustList = null;
    target.mLightLeakList = null;
    target.mVignetteList = null;
    target.mFilterList = null;
    target.mLoadingView = null;
    target.mChooseDateSpinner = null;
    target.mSeekbar = null;
    target.mSeekbarLayout = null;
    target.mSeekbarText = null;

    // Each listener captures the activity; clearing it stops the view from keeping the activity
    // reachable.
    viewButtonMenuDust.setOnClickListener(null);
    viewButtonMenuDust = null;
    viewButtonMenuLightLeak.setOnClickListener(null);
    viewButtonMenuLightLeak = null;
    viewButtonMenuVignette.setOnClickListener(null);
    viewButtonMenuVignette = null;
    viewButtonMenuFilter.setOnClickListener(null);
    viewButtonMenuFilter = null;
    viewButtonSave.setOnClickListener(null);
    viewButtonSave = null;
    viewImageBack.setOnClickListener(null);
    viewImageBack = null;
  }
}
