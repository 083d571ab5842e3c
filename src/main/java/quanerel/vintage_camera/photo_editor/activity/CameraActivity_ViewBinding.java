/*
 * Connects CameraActivity to its layout: the constructor looks up every view by id under a root
 * view, stores each in the activity's field, and gives the buttons debounced click listeners that
 * call activity methods; unbind later clears those fields and listeners. The button views are also
 * kept in this object's own fields, so unbind can still reach them after the activity's references
 * are nulled. The constructor must run once the layout is in place, and unbind only once per
 * binding.
 */
package quanerel.vintage_camera.photo_editor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.takwolf.android.aspectratio.AspectRatioLayout;

import ezfilter.core.environment.TextureFitView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import quanerel.vintage_camera.photo_editor.R;

/**
 * Binds the @BindView fields and @OnClick methods of CameraActivity. A view used for both
 * is looked up once. Written in the form ButterKnife 8.8.1 generates; ButterKnife.bind finds this
 * class by name.
 */
public class CameraActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first by unbind; a null value is how a second unbind is
   * detected.
   */
  private CameraActivity target;

  /**
   * Each viewButton field holds a clickable view only so unbind can remove its listener; the
   * gallery, switch-camera and filter-header views have no activity field, so these are their only
   * references here.
   */
  private View viewButtonLab;
  private View viewButtonFlash;
  private View viewButtonDust;
  private View viewButtonLightLeak;
  private View viewButtonTimer;
  private View viewButtonGrid;
  private View viewButtonRatio;
  private View viewButton3d;
  private View viewButtonCapture;
  private View viewButtonGallery;
  private View viewButtonSwitchCamera;
  private View viewButtonFilterHeader;

  @UiThread
  public CameraActivity_ViewBinding(CameraActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set or
    // every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CameraActivity_ViewBinding(final CameraActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is absent or the view is not
    // an AspectRatioLayout; the quoted text names the field in that message.
    target.mCropLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.layout_crop, "field 'mCropLayout'", AspectRatioLayout.class);
    target.mGrid1 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.layout_grid_1, "field 'mGrid1'", LinearLayout.class);
    target.mGrid2 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.layout_grid_2, "field 'mGrid2'", LinearLayout.class);
    // The view is looked up once and then cast, because the same view both fills mLabButton and
    // receives goToLabs clicks; the description names both uses for the error message.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.button_lab, "field 'mLabButton' and method 'goToLabs'");
    target.mLabButton = butterknife.internal.Utils.castView(view, R.id.button_lab, "field 'mLabButton'", ImageView.class);
    viewButtonLab = view;
    // DebouncingOnClickListener skips a click that arrives before the previous click's re-enable
    // has run on the main thread, and that flag is shared by all such listeners, so two buttons
    // tapped in the same moment fire only one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener captures the activity itself, which is why unbind detaches it from the
        // view.
        target.goToLabs();
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.button_flash, "field 'mFlashButton' and method 'turnOnOffFlash'");
    target.mFlashButton = butterknife.internal.Utils.castView(view, R.id.button_flash, "field 'mFlashButton'", ImageButton.class);
    viewButtonFlash = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.turnOnOffFlash();
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.button_dust, "field 'mDustButton' and method 'setDust'");
    target.mDustButton = butterknife.internal.Utils.castView(view, R.id.button_dust, "field 'mDustButton'", ImageButton.class);
    viewButtonDust = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setDust();
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.button_light_leak, "field 'mLightLeakButton' and method 'setLightLeak'");
    target.mLightLeakButton = butterknife.internal.Utils.castView(view, R.id.button_light_leak, "field 'mLightLeakButton'", ImageButton.class);
    viewButtonLightLeak = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setLightLeak();
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.button_timer, "field 'mTimerButton' and method 'timerCapture'");
    target.mTimerButton = butterknife.internal.Utils.castView(view, R.id.button_timer, "field 'mTimerButton'", ImageButton.class);
    viewButtonTimer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.timerCapture();
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.button_grid, "field 'mGridButton' and method 'turnOnOffGrid'");
    target.mGridButton = butterknife.internal.Utils.castView(view, R.id.button_grid, "field 'mGridButton'", ImageButton.class);
    viewButtonGrid = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.turnOnOffGrid();
      }
    });
    // Bound with no click handler, so it has no viewButton field and unbind only nulls the
    // activity's reference.
    target.mFilterNameText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_filter_name, "field 'mFilterNameText'", TextView.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.button_ratio, "field 'mRatioButton' and method 'changeAspectRatio'");
    // Cast to Button rather than ImageButton, unlike the buttons around it; changing this view's
    // class in the layout would fail here at bind time.
    target.mRatioButton = butterknife.internal.Utils.castView(view, R.id.button_ratio, "field 'mRatioButton'", Button.class);
    viewButtonRatio = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeAspectRatio();
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.button_3d, "field 'm3DButton' and method 'set3D'");
    target.m3DButton = butterknife.internal.Utils.castView(view, R.id.button_3d, "field 'm3DButton'", ImageButton.class);
    viewButton3d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.set3D();
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.button_capture, "field 'mCaptureButton' and method 'capture'");
    target.mCaptureButton = butterknife.internal.Utils.castView(view, R.id.button_capture, "field 'mCaptureButton'", ImageButton.class);
    viewButtonCapture = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.capture();
      }
    });
    target.mFilterList = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.list_filter, "field 'mFilterList'", RecyclerView.class);
    target.mAspectRatioLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.layout_aspect, "field 'mAspectRatioLayout'", AspectRatioLayout.class);
    target.mGridLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.layout_grid, "field 'mGridLayout'", AspectRatioLayout.class);
    target.mTextureFitView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.render_view, "field 'mTextureFitView'", TextureFitView.class);
    target.mArrowImage = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.image_arrow, "field 'mArrowImage'", ImageView.class);
    // The description mentions only the method, because this view is never stored on the activity.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.button_gallery, "method 'selectImage'");
    viewButtonGallery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectImage();
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.button_switch_camera, "method 'switchCamera'");
    viewButtonSwitchCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchCamera();
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.button_filter_header, "method 'showHideFilter'");
    viewButtonFilterHeader = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showHideFilter();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraActivity target = this.target;
    // A second call throws rather than doing nothing, so each binding must be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, activity code that runs past unbind sees null rather than a detached view.
    target.mCropLayout = null;
    target.mGrid1 = null;
    target.mGrid2 = null;
    target.mLabButton = null;
    target.mFlashButton = null;
    target.mDustButton = null;
    target.mLightLeakButton = null;
    target.mTimerButton = null;
    target.mGridButton = null;
    target.mFilterNameText = null;
    target.mRatioButton = null;
    target.m3DButton = null;
    target.mCaptureButton = null;
    target.mFilterList = null;
    target.mAspectRatioLayout = null;
    target.mGridLayout = null;
    target.mTextureFitView = null;
    target.mArrowImage = null;

    // Removing each listener drops the view's link to the captured activity, so a view that
    // outlives the activity no longer holds it.
    viewButtonLab.setOnClickListener(null);
    viewButtonLab = null;
    viewButtonFlash.setOnClickListener(null);
    viewButtonFlash = null;
    viewButtonDust.setOnClickListener(null);
    viewButtonDust = null;
    viewButtonLightLeak.setOnClickListener(null);
    viewButtonLightLeak = null;
    viewButtonTimer.setOnClickListener(null);
    viewButtonTimer = null;
    viewButtonGrid.setOnClickListener(null);
    viewButtonGrid = null;
    viewButtonRatio.setOnClickListener(null);
    viewButtonRatio = null;
    viewButton3d.setOnClickListener(null);
    viewButton3d = null;
    viewButtonCapture.setOnClickListener(null);
    viewButtonCapture = null;
    viewButtonGallery.setOnClickListener(null);
    viewButtonGallery = null;
    viewButtonSwitchCamera.setOnClickListener(null);
    viewButtonSwitchCamera = null;
    viewButtonFilterHeader.setOnClickListener(null);
    viewButtonFilterHeader = null;
  }
}
