/*
 * Runs a full-screen camera screen that captures photos into a list of files, lets the user
 * review, retake, crop or delete them, and then uploads them. A capture writes the JPEG bytes to
 * app storage, appends the file to photoFiles and shows the review panel. Retake, crop and the
 * thumbnail list all act on that same list, and its last element is always the photo just taken or
 * cropped. The upload sends one request per file and waits until every file has a result. It then
 * either opens a web page with the collected paths or posts them as an event, depending on the
 * isFromH5 extra. The CameraKitView lifecycle is forwarded from the activity's own callbacks, and
 * cameraReady tracks whether a capture is still pending.
 */
package com.norvira.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.camerakit.CameraKitView;
import com.norvira.app.R;
import com.norvira.app.bean.ResultBean;
import com.norvira.app.event.OnSelectImgFinishedEvent;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import app.module.core.adapter.PhotoAdapter;
import g.q.a.e.ApiCallback;
import g.q.a.d.RandomUtils;
import g.q.a.f.a.BaseActivity;
import g.q.a.g.DisplayUtils;
import g.q.a.g.JsonUtils;
import g.q.a.g.LogUtils;
import g.q.a.g.UrlUtils;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MxCameraActivity extends BaseActivity {
  @BindView(R.id.camera)
  public CameraKitView cameraKitView;
  @BindView(R.id.iv_camera_back)
  public ImageView ivBack;
  @BindView(R.id.iv_camera_flash)
  public ImageView ivFlash;
  @BindView(R.id.iv_take_photo_normal)
  public ImageView ivTakePictureNormal;
  @BindView(R.id.rl_take_photo_normal)
  public RelativeLayout rlTakePhotoNormal;
  @BindView(R.id.cl_take_final)
  public ConstraintLayout clTakeFinal;
  @BindView(R.id.recycler_view_pic)
  public RecyclerView recyclerView;
  @BindView(R.id.tv_next_pic_count)
  public TextView tvNextPicCount;
  @BindView(R.id.iv_picture)
  public ImageView ivTakePicture;
  @BindView(R.id.rl_take_finish_operate)
  public RelativeLayout rlTakeFinishOperate;

  public PopupWindow tipsPopup;
  /**
   * Files in capture order; the adapter shows this same list object, so changes made here appear
   * after notifyDataSetChanged.
   */
  public List<File> photoFiles = new ArrayList<>();
  public PhotoAdapter imageAdapter;
  public boolean flashOn = true;
  /**
   * Upper limit on photos, replaced in onCreate by the "count" extra; takePhotoOrRestart refuses a
   * new capture once the list size equals it.
   */
  public int maxCount = 6;
  // 拍照引擎就绪（false表示正在拍照中）
  public boolean cameraReady = true;
  /**
   * 要写入数据的文件夹路径
   */
  public String savePath = "";
  /**
   * Upload outcome per photo, keyed by absolute path: the server data on success or the failure
   * text otherwise.
   */
  public HashMap<String, String> uploadResults;
  public boolean fromH5;
  /**
   * Target of the most recent crop, set by cropLastPhoto and put into the list when the crop
   * result returns.
   */
  public File cropFile;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The no-title feature has to be requested before setContentView, so this and the full-screen
    // flag come first.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    super.onCreate(savedInstanceState);
    try {
      setContentView(R.layout.activity_mx_camera);
      ButterKnife.bind(this);
      fromH5 = getIntent().getBooleanExtra("isFromH5", false);
      // 初始化允许拍照的数量
      maxCount = getIntent().getIntExtra("count", 6);
      setupCameraListeners();
      // The tips popup anchors to cameraKitView, so it is shown 500 ms later, after layout has
      // run.
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          showTipsPopup();
        }
      }, 500);
    } catch (Exception ignored) {
    }
  }

  /**
   * 拍照方法
   */
  public final void takePicture() {
    cameraKitView.captureImage(new CameraKitView.ImageCallback() {
      @Override
      public void onImage(CameraKitView cameraKitView, byte[] bytes) {
        // The capture has finished, so the next shutter press can capture directly instead of
        // restarting the camera.
        cameraReady = true;
        if (tipsPopup != null) {
          tipsPopup.dismiss();
        }
        LogUtils.log("拍摄完成onImage");
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
            || !Environment.isExternalStorageRemovable()) {
          // The name comes from a random string, with external app storage preferred when it is
          // mounted or cannot be removed. mkdir then creates a directory at this path, and the
          // photo file is placed inside it.
          savePath = getExternalFilesDir(null) + "/mx" + RandomUtils.randomString(false, 9) + ".jpg";
        } else {
          savePath = getFilesDir().getPath() + "/mx" + RandomUtils.randomString(false, 9) + ".jpg";
        }
        File dir = new File(savePath);
        // 判断保存路径的文件夹是否存在
        if (!dir.exists()) {
          // 不存在就创建该文件夹
          dir.mkdir();
        }
        // 把图片命名为为当前时间戳
        File file = new File(dir, "/" + System.currentTimeMillis() + ".jpg");
        try {
          // 将图片写入选定好的文件
          FileOutputStream fos = new FileOutputStream(file.getPath());
          try {
            fos.write(bytes);
          } finally {
            fos.close();
          }
          // The file is added only after a successful write, so a failed save leaves the list
          // unchanged and shows a toast.
          photoFiles.add(file);
          Glide.with(MxCameraActivity.this).load(bytes).into(ivTakePicture);
          ivTakePicture.setVisibility(View.VISIBLE);
          rlTakeFinishOperate.setVisibility(View.VISIBLE);
          // Switches to the single-photo review panel, hiding both the shutter panel and the
          // thumbnail list.
          rlTakePhotoNormal.setVisibility(View.GONE);
          clTakeFinal.setVisibility(View.GONE);
          // 保存图片后发送广播通知更新数据库
          scanMediaFile(file);
        } catch (IOException e) {
          e.printStackTrace();
          com.hjq.toast.ToastUtils.show("照片保存失败");
        }
        LogUtils.log("拍摄完成" + file.getAbsolutePath());

      }
    });
  }

  /**
   * Needs a non-empty photoFiles. For a last file 123.jpg, the crop output is crop_123.jpg in the
   * same folder, and onActivityResult swaps it in when the crop returns.
   */
  public final void cropLastPhoto() {
    File file = photoFiles.get(photoFiles.size() - 1);
    Uri source = Uri.fromFile(file);
    String cropName = "crop_" + file.getName();
    cropFile = new File(file.getParent(), cropName);
    Uri dest = Uri.fromFile(cropFile);
    UCrop.Options options = new UCrop.Options();
    options.setHideBottomControls(true);
    // 是否能调整裁剪框
    options.setFreeStyleCropEnabled(true);
    // 图片是否可旋转
    options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.SCALE, UCropActivity.SCALE);
    options.setShowCropGrid(false);
    // 状态栏颜色
    options.setStatusBarColor(Color.BLACK);
    //初始化，第一个参数：需要裁剪的图片；第二个参数：裁剪后图片
    startActivityForResult(UCrop.of(source, dest)
        // 限制裁剪结果的最大尺寸
        .withMaxResultSize(1080, 1920)
        //裁剪参数
        .withOptions(options)
        .getIntent(this).setClass(this, MyUCropActivity.class), UCrop.REQUEST_CROP);

  }


  @Override
  public void onPause() {
    // The camera is paused before the activity itself, and in onStop it is also stopped first;
    // onStart and onResume do the reverse.
    cameraKitView.onPause();
    super.onPause();
    LogUtils.log("相机生命--onPause");
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    cameraKitView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    LogUtils.log("拍照/onRequestPermissionsResult");
  }

  @Override
  public void onResume() {
    super.onResume();
    cameraKitView.onResume();
    LogUtils.log("相机生命--onResume");
  }

  @Override
  public void onStart() {
    super.onStart();
    // The view can be null here if binding in onCreate failed, since that exception is swallowed.
    if (cameraKitView != null) {
      cameraKitView.onStart();
    }
    LogUtils.log("相机生命--onStart");
  }

  @Override
  public void onStop() {
    cameraKitView.onStop();
    super.onStop();
    LogUtils.log("相机生命--stop");
  }

  public final void setupCameraListeners() {
    cameraKitView.setCameraListener(new CameraKitView.CameraListener() {
      @Override
      public void onClosed() {
        LogUtils.log("onClosed");
      }

      @Override
      public void onOpened() {
        LogUtils.log("onOpened");
      }
    });
    cameraKitView.setErrorListener(new CameraKitView.ErrorListener() {

    });
  }

  /**
   * 进入拍照+选择图片相册列表
   */
  public final void showPhotoList() {
    // Shows the thumbnail strip with a "next" button whose label contains the current photo count.
    ivTakePicture.setVisibility(View.GONE);
    clTakeFinal.setVisibility(View.VISIBLE);
    rlTakePhotoNormal.setVisibility(View.GONE);
    rlTakeFinishOperate.setVisibility(View.GONE);
    tvNextPicCount.setText("下一步(" + photoFiles.size() + ")");
    // The layout manager, adapter and delete handler are created on the first call only; later
    // calls just refresh the adapter.
    if (recyclerView.getAdapter() == null) {
      LinearLayoutManager layoutManager = new LinearLayoutManager(MxCameraActivity.this);
      // 横向
      layoutManager.setOrientation(RecyclerView.HORIZONTAL);
      recyclerView.setLayoutManager(layoutManager);
      imageAdapter = new PhotoAdapter(R.layout.item_take_photo, photoFiles);
      recyclerView.setAdapter(imageAdapter);

      imageAdapter.addChildClickViewIds(R.id.iv_delete);
      imageAdapter.setOnItemChildClickListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, View view, int position) {
          File imageFile = photoFiles.get(position);
          if (imageFile != null) {
            imageFile.delete();
            // 通知媒体库更新
            refreshGallery(MxCameraActivity.this, imageFile);
          }
          // The deleted file's entry is removed by position, and when the list becomes empty the
          // view goes back to the shutter panel.
          photoFiles.remove(position);
          adapter.notifyDataSetChanged();
          tvNextPicCount.setText("下一步(" + photoFiles.size() + ")");
          if (photoFiles.size() == 0) {
            clTakeFinal.setVisibility(View.GONE);
            rlTakePhotoNormal.setVisibility(View.VISIBLE);
          }
        }
      });
    } else {
      imageAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Needs a non-empty photoFiles. It discards the last photo, then shows the thumbnail list if
   * others remain, or the shutter panel if none do.
   */
  public final void retakePhoto() {
    File imageFile = photoFiles.get(photoFiles.size() - 1);
    if (imageFile != null && imageFile.exists()) {
      imageFile.delete();
    }
    rlTakeFinishOperate.setVisibility(View.GONE);
    ivTakePicture.setVisibility(View.GONE);
    photoFiles.remove(imageFile);
    if (photoFiles.size() > 0) {
      clTakeFinal.setVisibility(View.VISIBLE);
      rlTakePhotoNormal.setVisibility(View.GONE);
    } else {
      clTakeFinal.setVisibility(View.GONE);
      rlTakePhotoNormal.setVisibility(View.VISIBLE);
    }

  }

  @OnClick({R.id.ll_take_finish, R.id.ll_re_take, R.id.iv_camera_back, R.id.iv_camera_flash, R.id.iv_take_photo_normal, R.id.iv_take_photo
      , R.id.ll_finish_and_next, R.id.ll_open_galley, R.id.ll_crop})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      // Both shutter buttons lead to takePhotoOrRestart. The gallery button passes the same count
      // limit and H5 flag on to SelectPictureActivity.
      case R.id.iv_camera_back:
        finish();
        break;
      case R.id.iv_camera_flash:
        toggleFlash();
        break;
      case R.id.iv_take_photo_normal:
        LogUtils.log("点击拍照1");
        takePhotoOrRestart();
        break;
      case R.id.iv_take_photo:
        LogUtils.log("点击拍照2");
        takePhotoOrRestart();
        break;
      case R.id.ll_finish_and_next:
        uploadPhotos();
        break;
      case R.id.ll_open_galley:
        Intent intent = new Intent(this, SelectPictureActivity.class);
        intent.putExtra("count", maxCount);
        intent.putExtra("isFromH5", fromH5);
        startActivity(intent);
        break;
      case R.id.ll_take_finish:
        // 进入图库列表
        showPhotoList();
        break;
      case R.id.ll_re_take:
        retakePhoto();
        break;
      case R.id.ll_crop:
        cropLastPhoto();
        break;
    }
  }

  public final void takePhotoOrRestart() {
    // The check is for equality. With maxCount 6 and six photos, a tip is shown and nothing is
    // captured.
    if (photoFiles.size() == maxCount) {
      showTip("busy", "你最多可上传\n" + maxCount + "张照片", 0);
    } else {
      restartPreview();
    }
  }

  /**
   * 拍照或重启
   */
  public final void restartPreview() {
    // If no capture is pending, it captures directly. Otherwise the camera is stopped and
    // restarted on the view's queue before capturing.
    if (cameraReady) {
      takePicture();
      LogUtils.log("拍摄重启--start");
    } else {
      LogUtils.log("拍摄重启--center");
      cameraKitView.onPause();
      cameraKitView.onStop();
      cameraKitView.post(new Runnable() {
        @Override
        public void run() {
          cameraKitView.onStart();
          cameraKitView.onResume();
          cameraReady = true;
          takePicture();
          LogUtils.log("拍摄重启");
        }
      });
    }
    // This runs in both branches before any callback, so cameraReady stays false until onImage, or
    // the posted restart, sets it back to true.
    cameraReady = false;
  }


  public final void toggleFlash() {
    // flashOn starts true, so the first tap calls setFlash(1) and shows the open icon; the flag
    // then flips for the next tap.
    if (flashOn) {
      cameraKitView.setFlash(1);
      ivFlash.setImageResource(R.drawable.camera_flash_open);
    } else {
      cameraKitView.setFlash(0);
      ivFlash.setImageResource(R.drawable.camera_flash_close);
    }
    flashOn = !flashOn;
  }

  public final void showTipsPopup() {
    // The tips popup is not shown when the screen was opened from H5; in the other case it is
    // dismissed by the first completed capture.
    if (fromH5) {
      return;
    }
    try {
      // 加载提示布局
      View view = View.inflate(MxCameraActivity.this, R.layout.popup_tips, null);
      // 设置宽度
      tipsPopup = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, false);
      tipsPopup.setAnimationStyle(R.style.popup_scale_anim_style);
      // The negative offset moves the popup 26 dp up, so it overlaps the bottom of the camera
      // view.
      int offset = -DisplayUtils.dp2px(MxCameraActivity.this, 26);
      tipsPopup.showAsDropDown(cameraKitView, 0, offset);
      tipsPopup.setFocusable(false);
      tipsPopup.setTouchable(true);
      tipsPopup.setOutsideTouchable(false);
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
      });
      tipsPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
        }
      });
    } catch (Exception e) {
    }
  }

  /**
   * 刷新mediastore
   */
  public static void refreshGallery(Context context, File file) {
    // On KitKat and later it scans the storage root and then the file itself; earlier versions
    // broadcast a media-mounted intent for the whole storage instead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      //扫描指定路径下的指定文件
      MediaScannerConnection.scanFile(context, new String[]{Environment
              .getExternalStorageDirectory().toString()}, null,
          null);
      MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null,
          new MediaScannerConnection.OnScanCompletedListener() {

            // 扫描完毕
            public void onScanCompleted(String path, Uri uri) {
            }
          });
    } else {
      context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri
          .parse("file://" + Environment.getExternalStorageDirectory())));
    }
  }

  /**
   * 扫描
   */
  public final void scanMediaFile(File file) {
    // Asks the media scanner to index the new file so it shows up in other apps' galleries.
    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
    Uri contentUri = Uri.fromFile(new File(file.getAbsolutePath()));
    mediaScanIntent.setData(contentUri);
    this.sendBroadcast(mediaScanIntent);//扫描
  }

  public final void uploadPhotos() {
    showLoadingDialog();
    uploadResults = new HashMap<>();
    // One POST is sent per file, and each callback, success or failure, records a result and then
    // calls returnResults.
    for (File photo : photoFiles) {
      OkHttpUtils.post()
          .url(UrlUtils.getApiUrl("/app/upload"))
          .addFile("file", photo.getName(), photo)
          .tag(this)
          .build()
          .execute(new ApiCallback() {
            @Override
            public void onFailure(Call call, Exception e, int id) {
              uploadResults.put(photo.getAbsolutePath(), "上传失败");
              returnResults();
            }

            @Override
            public void onSuccess(String response, int id) {
              LogUtils.log(response);
              ResultBean resultBean = JsonUtils.fromJson(response, ResultBean.class);
              // A response without data counts as a failure, so every photo ends up with an entry
              // either way.
              if (resultBean != null && resultBean.getData() != null) {
                uploadResults.put(photo.getAbsolutePath(), resultBean.getData());
              } else {
                uploadResults.put(photo.getAbsolutePath(), "上传失败");
              }
              returnResults();
            }
          });

    }
  }

  public final void returnResults() {
    // This acts only once each photo has a result. With three photos, the first two callbacks
    // return here without doing anything.
    if (uploadResults.size() == photoFiles.size()) {
      List<String> imageUrlList = new ArrayList<>();
      // The URLs follow the order of photoFiles, not the order the responses arrived. For example,
      // {"imagePath":["url1","上传失败"]}.
      for (File photo : photoFiles) imageUrlList.add(uploadResults.get(photo.getAbsolutePath()));
      String param = "{\"imagePath\":" + new Gson().toJson(imageUrlList) + "}";
      LogUtils.log(param);
      dismissDialog();
      // Outside H5 the JSON goes to a WebActivity page as the "imagePath" extra; from H5 it is
      // posted as an event. In both cases this screen then closes.
      if (!fromH5) {
        Intent intent = new Intent(MxCameraActivity.this, WebActivity.class);
        intent.putExtra("url", UrlUtils.getWebUrl("/melon/pages/teacherProof/steps"));
        intent.putExtra("imagePath", param);
        startActivity(intent);
      } else {
        OnSelectImgFinishedEvent event = new  OnSelectImgFinishedEvent();
        event.data = param;
        EventBus.getDefault().post(event);
      }
      finish();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
      // A successful crop replaces the last photo with cropFile and then shows the thumbnail list.
      photoFiles.remove(photoFiles.size() - 1);
      photoFiles.add(cropFile);
      showPhotoList();
      scanMediaFile(cropFile);
    } else if (resultCode == UCrop.RESULT_ERROR) {
      com.hjq.toast.ToastUtils.show("裁剪失败");
      final Throwable cropError = UCrop.getError(data);
    } else if (requestCode == 99) {
      try {
        // 如果data的data不为空
        if (data.getData() != null) {
          // 将imageUri转化为bitmap
          Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
          Glide.with(this).load(bitmap).into(ivTakePicture);
        } else {
          Bundle bundle = data.getExtras();
          if (bundle != null) {
            Bitmap bitmap = bundle.getParcelable("data");
            Glide.with(this).load(bitmap).into(ivTakePicture);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // 将bitmap转换成JPEG资源
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            /**
             * 要写入数据的文件夹路径
             */
            File dir = new File(Environment.getExternalStorageDirectory(), "/" + getPackageName());
            // 判断保存路径的文件夹是否存在
            if (!dir.exists()) {
              // 不存在就创建该文件夹
              dir.mkdir();
            }
            // 把图片命名为为当前时间戳
            File file = new File(dir, "/" + System.currentTimeMillis() + ".jpg");
            // 将图片写入选定好的文件
            FileOutputStream fos = new FileOutputStream(file.getPath());
            fos.write(baos.toByteArray());
            fos.close();
            photoFiles.add(file);
            imageAdapter.notifyDataSetChanged();
          }
        }
        // Afterwards the camera is stopped and then restarted 1500 ms later, and it is marked
        // ready for the next capture.
        cameraKitView.onPause();
        cameraKitView.onStop();
        new Timer().schedule(new TimerTask() {
          @Override
          public void run() {
            cameraKitView.onStart();
            cameraKitView.onResume();
          }
        }, 1500);
        cameraReady = true;
        LogUtils.log("拍摄重启");
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Closes this screen whenever an OnSelectImgFinishedEvent is delivered on the main thread.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onSelectImgFinished(OnSelectImgFinishedEvent event) {
    finish();
  }
}
