/*
 * Tests the QR scanner opened from the home tab's scan button and from a web page's scanAction
 * call, feeding it gallery pictures made with zxing. The helpers build a PNG of a code, open
 * QrCodeActivity from the intent the main screen started, answer its gallery request with the
 * picture, and wait for its toast. The tests then check where the decoded text leads. An outside
 * address opens NormalWebActivity, and a code scanned for a page goes back to it as JavaScript.
 * Addresses on the lesson host are resolved by a server request, which opens a web page with the
 * token or the lesson tab.
 */
package com.norvira.app.qr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.norvira.app.R;
import com.norvira.app.web.WebTest;
import com.norvira.app.global.MxApplication;
import com.norvira.app.homework.ScreenTest;
import com.norvira.app.ui.activity.MainActivity;
import com.norvira.app.ui.activity.NormalWebActivity;
import com.norvira.app.ui.activity.QrCodeActivity;
import com.norvira.app.ui.activity.WebActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.UnknownHostException;
import javax.imageio.ImageIO;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** QR scanning (issue 16): codes in gallery pictures, from the home tab and from the web page. */
public class QrCodeTest extends ScreenTest {

  @Before
  public void cameraAllowed() {
    // The camera permission is granted before each test, so the scanner does not have to ask for
    // it.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
  }

  /** A picture of a QR code holding text, made with zxing core; null: a picture without a code. */
  static Uri picture(String text) throws Exception {
    // null gives an empty 240 by 240 matrix, which makes a plain white picture. Otherwise the
    // matrix is a 240-pixel QR code of the text.
    BitMatrix m = text == null ? new BitMatrix(240) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
    BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
    for (int x = 0; x < 240; x++) {
      // Set bits become black (0) and clear bits white, so the image shows the matrix as it is.
      for (int y = 0; y < 240; y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
    }
    // The picture goes to a temp file and comes back as a file Uri, the way a gallery result
    // carries a picture.
    File f = File.createTempFile("code", ".png");
    ImageIO.write(img, "png", f);
    return Uri.fromFile(f);
  }

  /** Opens the scanner from the home tab's scan and picks a picture from the gallery ("相册"). */
  static QrCodeActivity scan(MainActivity main, String text) throws Exception {
    return pick(open(main), text);
  }

  static QrCodeActivity open(MainActivity main) {
    click(main.findViewById(R.id.ll_home_scan));
    // The scan click only records a start intent, so the scanner is built from that intent by
    // hand.
    return Robolectric.buildActivity(QrCodeActivity.class, started(main, QrCodeActivity.class)).setup().get();
  }

  static QrCodeActivity pick(QrCodeActivity scanner, String text) throws Exception {
    click(scanner.galleryText);
    // The gallery click must start an ACTION_GET_CONTENT request for a result, which is answered
    // with OK and the picture's Uri.
    IntentForResult gallery = shadowOf(scanner).getNextStartedActivityForResult();
    assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
    shadowOf(scanner).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picture(text)));
    return scanner;
  }

  static String toastAfter(QrCodeActivity scanner) {
    // Waits for any toast at all, so callers reset the toast record between scans. A scanner that
    // only shows a toast must stay open.
    waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    assertFalse(scanner.isFinishing());
    return ShadowToast.getTextOfLatestToast();
  }

  @Test
  public void aCodeInAGalleryPictureIsHandledAsScanned() throws Exception {
    QrCodeActivity scanner = scan(home(PARENT, PARENT_PWD), "https://news.example/a?b=1");
    // A plain web address opens NormalWebActivity with the text as its url, and the scanner
    // finishes.
    assertEquals("https://news.example/a?b=1", started(scanner, NormalWebActivity.class).getStringExtra("url"));
    assertTrue(scanner.isFinishing());
  }

  @Test
  public void fromTheWebPageTheCodeGoesBackToThePage() throws Exception {
    home(PARENT, PARENT_PWD);
    WebActivity web = WebTest.web(WebTest.page("/melon/pages/home/index"));
    // The page's scanAction call starts a scanner intent that carries isFromH5.
    WebTest.call(web.webFragment, "scanAction", "");
    Intent intent = started(web, QrCodeActivity.class);
    assertTrue(intent.getBooleanExtra("isFromH5", false));
    QrCodeActivity scanner = pick(Robolectric.buildActivity(QrCodeActivity.class, intent).setup().get(), "class-7:42");
    assertTrue(scanner.isFinishing());
    // The result reaches the page as evaluated JavaScript that names callback cb_1 and holds the
    // scanned text.
    String answer = shadowOf(web.webFragment.webView).getLastEvaluatedJavascript();
    assertTrue(answer, answer.contains("cb_1") && answer.contains("class-7:42"));
  }

  @Test
  public void aLessonAddressMeetsTheErrorPathWhileItsHostIsUnreachable() throws Exception {
    // the lesson host fails as an unknown host does, without a lookup
    OkHttpUtils.initClient(OkHttpUtils.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain -> {
      // Requests to a host ending in lessons.example throw the same UnknownHostException a failed
      // lookup gives, without doing any lookup.
      if (chain.request().url().host().endsWith("lessons.example")) throw new UnknownHostException(chain.request().url().host());
      return chain.proceed(chain.request());
    }).build());
    // The scanned lesson address must end in the error toast while the scanner stays open.
    QrCodeActivity scanner = scan(home(PARENT, PARENT_PWD), "https://lessons.example/qr/1");
    assertEquals("请检查网络或稍后再试", toastAfter(scanner));
  }

  /** The lesson host can't be had: the test answers its requests through the app's HTTP client. */
  @Test
  public void aLessonAnswerOpensTheLessonTabOrItsPageWithTheToken() throws Exception {
    // Any request url containing ".example/qr/" is answered with code 000000 and data built from
    // the path after "/qr". A request path of /qr/pages/lesson/a gives /pages/lesson/a, and
    // /qr/home/lesson gives home/lesson once "/home" is replaced.
    answer(url -> url.contains(".example/qr/") ? "{\"code\":\"000000\",\"data\":\"" + url.substring(url.indexOf("/qr/") + 3).replace("/home", "home") + "\"}" : null);
    MainActivity main = home(PARENT, PARENT_PWD);
    QrCodeActivity scanner = scan(main, "https://lessons.example/qr/pages/lesson/a");
    waitFor(scanner::isFinishing);
    // The data path opens on app.lessons.example under /melon, with the token added as the last
    // query parameter, after id=3 when there is one.
    String page = "https://app.lessons.example/melon/pages/lesson/a";
    assertEquals(page + "?token=" + MxApplication.token, started(scanner, WebActivity.class).getStringExtra("url"));
    scanner = scan(main, "https://lessons.example/qr/pages/lesson/a?id=3");
    waitFor(scanner::isFinishing);
    assertEquals(page + "?id=3&token=" + MxApplication.token, started(scanner, WebActivity.class).getStringExtra("url"));

    scan(main, "https://lessons.example/qr/home/lesson");
    // Data of home/lesson switches the main screen to its third fragment instead of opening a
    // page.
    waitFor(() -> main.current == main.fragments[2]);
  }

  @Test
  public void onlyTheLessonHostAndItsSubdomainsAreAsked() throws Exception {
    answer(url -> url.contains(".example/qr/") ? "{\"code\":\"000000\",\"data\":\"/p\"}" : null);
    MainActivity main = home(PARENT, PARENT_PWD);
    // A subdomain over http and a host in mixed case both count as the lesson host and end in
    // WebActivity.
    for (String lesson : new String[] {"http://a.lessons.example/qr/", "https://LESSONS.Example/qr/"}) {
      QrCodeActivity scanner = scan(main, lesson);
      waitFor(scanner::isFinishing);
      started(scanner, WebActivity.class);
    }
    // A host that only starts with or only contains the lesson host's name is not asked, and opens
    // as a plain address.
    for (String other : new String[] {"https://lessons.example.evil/qr/", "https://xlessons.example/qr/"}) {
      assertEquals(other, started(scan(main, other), NormalWebActivity.class).getStringExtra("url"));
    }
  }

  @Test
  public void anUnreadablePictureOrACodeThatIsNoAddressIsRefused() throws Exception {
    MainActivity main = home(PARENT, PARENT_PWD);
    // A picture without a code and text that is no address both give the same toast. The record is
    // reset between them so the second wait sees a new toast.
    assertEquals("此二维码无法识别", toastAfter(scan(main, null)));
    ShadowToast.reset();
    assertEquals("此二维码无法识别", toastAfter(scan(main, "ftp-less text")));
  }

  @Test
  public void theFlashlightTextFollowsTheTorch() throws Exception {
    QrCodeActivity scanner = open(home(PARENT, PARENT_PWD));
    // Each click on the icon toggles the torch, and the status text changes with it.
    click(scanner.flashlightIcon);
    assertEquals("轻触关闭", scanner.lightStatusText.getText().toString());
    click(scanner.flashlightIcon);
    assertEquals("轻触照亮", scanner.lightStatusText.getText().toString());
  }
}
