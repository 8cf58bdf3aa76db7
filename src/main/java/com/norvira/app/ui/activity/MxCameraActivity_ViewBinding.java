/*
 * Wires the camera screen's layout into MxCameraActivity. The constructor looks up ten views by id
 * and stores them in the activity's fields, then attaches a click listener to nine views that all
 * forward to the activity's single onViewClicked(View) handler. Each clickable view is also kept
 * in this binder's own fields, including the six with no activity field, so that unbind can detach
 * its listener. Construction needs an already inflated view tree. unbind may run only once and
 * leaves the activity's bound fields null.
 */
package com.norvira.app.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.camerakit.CameraKitView;
import com.norvira.app.R;

public class MxCameraActivity_ViewBinding implements Unbinder {
  /**
   * The activity being populated. unbind sets it to null, and that null is also how a second
   * unbind is detected.
   */
  public MxCameraActivity target;

  /**
   * Each view* field holds a clicked view only so that unbind can remove its listener. Within this
   * class they are only assigned and then cleared.
   */
  public View viewCameraBack;

  public View viewCameraFlash;

  public View viewTakePhotoNormal;

  public View viewOpenGallery;

  public View viewReTake;

  public View viewTakeFinish;

  public View viewCrop;

  public View viewFinishAndNext;

  public View viewTakePhoto;

  public MxCameraActivity_ViewBinding(final MxCameraActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the description string if the id is absent
    // or the view has another type. A layout without R.id.camera therefore stops binding here
    // instead of leaving a null field.
    target.cameraKitView = Utils.findRequiredViewAsType(source, R.id.camera, "field 'cameraKitView'", CameraKitView.class);
    // A view that is both a field and a click target is looked up once as a plain View. It is then
    // cast for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.iv_camera_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_camera_back, "field 'ivBack'", ImageView.class);
    viewCameraBack = view;
    // DebouncingOnClickListener drops clicks that arrive before its re-enable, posted to the main
    // thread, has run. A rapid double tap therefore reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_camera_flash, "field 'ivFlash' and method 'onViewClicked'");
    target.ivFlash = Utils.castView(view, R.id.iv_camera_flash, "field 'ivFlash'", ImageView.class);
    viewCameraFlash = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivTakePicture = Utils.findRequiredViewAsType(source, R.id.iv_picture, "field 'ivTakePicture'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_take_photo_normal, "field 'ivTakePictureNormal' and method 'onViewClicked'");
    target.ivTakePictureNormal = Utils.castView(view, R.id.iv_take_photo_normal, "field 'ivTakePictureNormal'", ImageView.class);
    viewTakePhotoNormal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvNextPicCount = Utils.findRequiredViewAsType(source, R.id.tv_next_pic_count, "field 'tvNextPicCount'", TextView.class);
    target.rlTakeFinishOperate = Utils.findRequiredViewAsType(source, R.id.rl_take_finish_operate, "field 'rlTakeFinishOperate'", RelativeLayout.class);
    target.rlTakePhotoNormal = Utils.findRequiredViewAsType(source, R.id.rl_take_photo_normal, "field 'rlTakePhotoNormal'", RelativeLayout.class);
    target.clTakeFinal = Utils.findRequiredViewAsType(source, R.id.cl_take_final, "field 'clTakeFinal'", ConstraintLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_pic, "field 'recyclerView'", RecyclerView.class);
    // This and the next five click targets have no activity field. A plain findRequiredView is
    // enough because the handler takes a View.
    view = Utils.findRequiredView(source, R.id.ll_open_galley, "method 'onViewClicked'");
    viewOpenGallery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_re_take, "method 'onViewClicked'");
    viewReTake = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_take_finish, "method 'onViewClicked'");
    viewTakeFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_crop, "method 'onViewClicked'");
    viewCrop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_finish_and_next, "method 'onViewClicked'");
    viewFinishAndNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_take_photo, "method 'onViewClicked'");
    viewTakePhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // target is copied to a local so this.target can be cleared at once while the local is still
    // used for the field resets below.
    MxCameraActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cameraKitView = null;
    target.ivBack = null;
    target.ivFlash = null;
    target.ivTakePicture = null;
    target.ivTakePictureNormal = null;
    target.tvNextPicCount = null;
    target.rlTakeFinishOperate = null;
    target.rlTakePhotoNormal = null;
    target.clTakeFinal = null;
    target.recyclerView = null;

    // Removing each listener drops the anonymous class's captured reference to the activity.
    // Without this, the view would keep that reference after the fields are cleared.
    viewCameraBack.setOnClickListener(null);
    viewCameraBack = null;
    viewCameraFlash.setOnClickListener(null);
    viewCameraFlash = null;
    viewTakePhotoNormal.setOnClickListener(null);
    viewTakePhotoNormal = null;
    viewOpenGallery.setOnClickListener(null);
    viewOpenGallery = null;
    viewReTake.setOnClickListener(null);
    viewReTake = null;
    viewTakeFinish.setOnClickListener(null);
    viewTakeFinish = null;
    viewCrop.setOnClickListener(null);
    viewCrop = null;
    viewFinishAndNext.setOnClickListener(null);
    viewFinishAndNext = null;
    viewTakePhoto.setOnClickListener(null);
    viewTakePhoto = null;
  }
}
