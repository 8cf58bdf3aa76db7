package com.norvira.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.norvira.app.start.Device;
import com.norvira.app.ui.activity.SplashActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import norvira.server.StubServer;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the stand-in server on 127.0.0.1:8360 (the app's default host setting) and the app under
 * Robolectric as a device does: the manifest's launcher (MxApplication, SplashActivity), whose
 * permission prompts the user grants, then the screen it opens next. Prints each screen with its
 * visible texts; saves it as target/start-<screen>.png where Robolectric has native graphics. Run with
 * mvn -q -B test-compile exec:java -Dexec.mainClass=com.norvira.app.StartApp -Dexec.classpathScope=test
 */
public class StartApp {
  static boolean pictures = System.getProperty("os.arch").matches("amd64|x86_64");

  public static void main(String[] args) throws Exception {
    StubServer.start(8360);
    System.setProperty("robolectric.usePreinstrumentedJars", "false");
    if (pictures) System.setProperty("robolectric.graphicsMode", "NATIVE");
    else System.out.println("No screenshots: Robolectric has native graphics on x86_64 only, not " + System.getProperty("os.arch"));
    Result result = new JUnitCore().run(Run.class);
    result.getFailures().forEach(f -> System.out.println(f.getTrace()));
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  /** The device: a phone-sized screen, online; its clock keeps pace with the wall's. */
  @RunWith(RobolectricTestRunner.class)
  @Config(qualifiers = "w360dp-h780dp-xxhdpi")
  public static class Run {
    @Test
    public void start() throws Exception {
      Device.online();
      SplashActivity splash = (SplashActivity) Device.launch();
      System.out.println("The user grants " + Device.answer(true, 2));
      for (long ms = 0; splash.startTime == 0 && ms < 10000; ms += 100) run(100);
      run(1000);
      show(splash);
      for (long ms = 0; !splash.isFinishing() && ms < 10000; ms += 100) run(100);
      show(Device.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
    }

    static void run(long ms) throws InterruptedException {
      Thread.sleep(ms);
      ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    static void show(Activity screen) throws Exception {
      run(500);
      View root = screen.getWindow().getDecorView();
      List<String> texts = new ArrayList<>();
      collect(root, texts);
      System.out.println("Screen " + screen.getClass().getSimpleName() + ": " + texts);
      if (!pictures) return;
      Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
      root.draw(new Canvas(picture));
      File png = new File("target", "start-" + screen.getClass().getSimpleName() + ".png");
      png.getParentFile().mkdirs();
      try (FileOutputStream out = new FileOutputStream(png)) {
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      System.out.println("  saved " + png.getAbsolutePath());
    }

    static void collect(View view, List<String> texts) {
      if (!view.isShown()) return;
      if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
      for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
        collect(((ViewGroup) view).getChildAt(i), texts);
      }
    }
  }
}
