/*
 * Exercises MxCameraActivity through its own controls: the flash, the shutter, retake, the photo
 * strip, cropping in MyUCropActivity, picking from the gallery, and the limit on the number of
 * photos. Finishing uploads the photos to the server and passes their addresses on, either to the
 * steps page or, when a web page opened the camera, back into that page's JavaScript.
 */
package com.norvira.app.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norvira.app.R;
import com.norvira.app.web.WebTest;
import com.norvira.app.ui.activity.MxCameraActivity;
import com.norvira.app.ui.activity.MyUCropActivity;
import com.norvira.app.ui.activity.SelectPictureActivity;
import com.norvira.app.ui.activity.WebActivity;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.view.UCropView;
import g.q.a.g.UrlUtils;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** The homework camera (issue 15) as CheckHomeWorkActivity and the web page open it. */
public class MxCameraTest extends ScreenTest {

  static MxCameraActivity open(Intent intent) {
    // setup runs create, start and resume, so the activity's views are ready to be clicked.
    return Robolectric.buildActivity(MxCameraActivity.class, intent).setup().get();
  }

  static Intent camera() {
    return new Intent(RuntimeEnvironment.getApplication(), MxCameraActivity.class);
  }

  /** The shutter that shows: the camera stand-in answers with a grey frame. */
  static void shoot(MxCameraActivity c) throws InterruptedException {
    // Two shots in the same millisecond would get the same file name.
    Thread.sleep(2); // photos are named by the millisecond
    // The normal shutter is used while its layout shows; otherwise the shutter iv_take_photo,
    // shown together with the strip, is used.
    click(c.rlTakePhotoNormal.getVisibility() == View.VISIBLE ? c.ivTakePictureNormal : c.findViewById(R.id.iv_take_photo));
  }

  /** Shoots, then goes to the strip of photos. */
  static void take(MxCameraActivity c) throws InterruptedException {
    shoot(c);
    // Without this step the photo stays in the preview, where retake and crop are offered, as the
    // retake and crop tests use it.
    click(c.findViewById(R.id.ll_take_finish));
  }

  /** Next: uploads, then the steps page with the addresses. */
  static List<String> next(MxCameraActivity c) {
    click(c.findViewById(R.id.ll_finish_and_next));
    // The camera finishes only after the uploads have returned, so the steps-page intent exists
    // only from then on.
    waitFor(c::isFinishing);
    return stepsPage(c);
  }

  static List<String> stepsPage(Activity a) {
    Intent steps = started(a, WebActivity.class);
    assertTrue(steps.getStringExtra("url").endsWith("/melon/pages/teacherProof/steps"));
    // The imagePath extra holds a JSON object whose imagePath array Gson reads into Paths, keeping
    // the order.
    return Arrays.asList(new Gson().fromJson(steps.getStringExtra("imagePath"), Paths.class).imagePath);
  }

  static class Paths {
    String[] imagePath;
  }

  @Test
  public void takesRetakesTogglesTheFlashAndDeletesFromTheStrip() throws Exception {
    MxCameraActivity c = open(camera());
    click(c.ivFlash);
    // Each tap toggles the flash icon, starting from the closed icon, so the first tap shows the
    // open one.
    assertEquals(R.drawable.camera_flash_open, shadowOf(c.ivFlash.getDrawable()).getCreatedFromResId());
    click(c.ivFlash);
    assertEquals(R.drawable.camera_flash_close, shadowOf(c.ivFlash.getDrawable()).getCreatedFromResId());

    shoot(c);
    File first = c.photoFiles.get(0);
    assertTrue(first.length() > 0);
    assertEquals(View.VISIBLE, c.ivTakePicture.getVisibility());
    click(c.findViewById(R.id.ll_re_take));
    assertFalse(first.exists());
    assertTrue(c.photoFiles.isEmpty());
    assertEquals(View.VISIBLE, c.rlTakePhotoNormal.getVisibility());

    take(c);
    take(c);
    assertEquals("下一步(2)", c.tvNextPicCount.getText().toString());
    File kept = c.photoFiles.get(1);
    // Deleting the first row of the strip removes the first photo, so the second photo is left
    // alone and the count on the next button drops from 2 to 1.
    click(c.recyclerView.getChildAt(0).findViewById(R.id.iv_delete));
    assertEquals(Arrays.asList(kept), c.photoFiles);
    assertEquals("下一步(1)", c.tvNextPicCount.getText().toString());
  }

  @Test
  public void cropsTheLastPhotoInTheAppsCropScreen() throws Exception {
    MxCameraActivity c = open(camera());
    shoot(c);
    File photo = c.photoFiles.get(0);
    click(c.findViewById(R.id.ll_crop));
    IntentForResult request = shadowOf(c).getNextStartedActivityForResult();
    assertEquals(MyUCropActivity.class.getName(), request.intent.getComponent().getClassName());
    assertEquals(UCrop.REQUEST_CROP, request.requestCode);

    // The cropped file goes next to the photo under crop_ plus its name, so x.jpg becomes
    // crop_x.jpg.
    File target = new File(photo.getParent(), "crop_" + photo.getName());
    assertEquals(Uri.fromFile(target), request.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI));

    MyUCropActivity crop = Robolectric.buildActivity(MyUCropActivity.class, request.intent).setup().get();
    // The app's crop screen hides uCrop's toolbar and finishes through its own button, which is
    // tapped once the image has loaded.
    assertEquals(View.GONE, crop.findViewById(R.id.toolbar).getVisibility());
    UCropView view = crop.findViewById(R.id.ucrop);
    waitFor(() -> view.getCropImageView().getDrawable() != null);
    click(crop.findViewById(R.id.tv_crop_finish));
    // uCrop crops and answers (its arithmetic needs real graphics, which the tests' mode lacks) ...
    waitFor(crop::isFinishing);
    // ... so its answer on success stands here: the cropped file, then RESULT_OK
    Files.copy(photo.toPath(), target.toPath());
    shadowOf(c).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
    // On RESULT_OK the camera puts the cropped file in place of the original and shows the final
    // view.
    assertEquals(Arrays.asList(target), c.photoFiles);
    assertEquals(View.VISIBLE, c.clTakeFinal.getVisibility());
  }

  @Test
  public void galleryPicturesGoToTheStepsPageAndCloseTheCamera() throws Exception {
    login(PARENT, PARENT_PWD);
    MxCameraActivity c = open(camera());
    click(c.findViewById(R.id.ll_open_galley));
    Intent pick = started(c, SelectPictureActivity.class);
    // Without a count extra the camera allows 6 pictures and hands that limit on to the picker.
    assertEquals(6, pick.getIntExtra("count", 0));
    SelectPictureActivity select = Robolectric.buildActivity(SelectPictureActivity.class, pick).setup().get();
    IntentForResult gallery = shadowOf(select).getNextStartedActivityForResult();
    assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());

    ClipData clip = ClipData.newRawUri("", picture("a"));
    clip.addItem(new ClipData.Item(picture("b")));
    Intent picked = new Intent();
    picked.setClipData(clip);
    shadowOf(select).receiveResult(gallery.intent, Activity.RESULT_OK, picked);
    waitFor(select::isFinishing);
    assertEquals(2, stepsPage(select).size());
    assertEquals(2, server.uploads().size());
    // The camera also closes once the picked pictures have gone on to the steps page.
    assertTrue(c.isFinishing());
  }

  static Uri picture(String name) throws Exception {
    // Writes a four-byte file in the app's cache dir and returns it as a file Uri for the picker's
    // result.
    File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
    Files.write(f.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
    return Uri.fromFile(f);
  }

  @Test
  public void nextSendsTheAddressesInTheOrderThePhotosWereTaken() throws Exception {
    login(PARENT, PARENT_PWD);
    MxCameraActivity c = open(camera());
    for (int i = 0; i < 4; i++) take(c);
    List<String> paths = next(c);
    assertEquals(4, server.uploads().size());
    // Each address ends with "-" and the file name of the photo at the same index, so the order of
    // photoFiles is the order sent.
    for (int i = 0; i < 4; i++) assertTrue(paths.get(i).endsWith("-" + c.photoFiles.get(i).getName()));
  }

  @Test
  public void aFailedUploadStillGoesOnMarkedAsFailed() throws Exception {
    // Nothing answers on port 1 of the local host here, so every upload fails.
    UrlUtils.host = "http://127.0.0.1:1";
    MxCameraActivity c = open(camera());
    take(c);
    // The failed photo still gets one entry, the failure text, in place of its address.
    assertEquals(Arrays.asList("上传失败"), next(c));
  }

  @Test
  public void takesNoMorePhotosThanAsked() throws Exception {
    MxCameraActivity c = open(camera().putExtra("count", 1));
    take(c);
    // With a count of 1 a second shot is refused: no file is added, and the tip dialog names the
    // limit.
    shoot(c);
    assertEquals(1, c.photoFiles.size());
    assertEquals("你最多可上传\n1张照片", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip)).getText().toString());
  }

  @Test
  public void fromTheWebPageTheAddressesGoBackToThePage() throws Exception {
    home(PARENT, PARENT_PWD);
    WebActivity web = WebTest.web(WebTest.page("/melon/pages/teacherProof/index"));
    WebTest.call(web.webFragment, "selectTeacherImage", "{\"count\":2}");
    Intent intent = started(web, MxCameraActivity.class);
    assertEquals(2, intent.getIntExtra("count", 0));
    MxCameraActivity c = open(intent);
    take(c);
    click(c.findViewById(R.id.ll_finish_and_next));
    waitFor(c::isFinishing);
    String answer = shadowOf(web.webFragment.webView).getLastEvaluatedJavascript();
    // The answer goes back as JavaScript that names the callback cb_1, with imagePath holding "1-"
    // and the photo's file name. No steps page is started.
    assertTrue(answer, answer.contains("cb_1") && answer.contains("imagePath") && answer.contains("1-" + c.photoFiles.get(0).getName()));
    assertNothingStarted(c);
  }
}
