/*
 * Starts StubServer and WelcomeActivity, then follows the chain of activities the app starts. On
 * each screen the main looper runs for a while, the decor view is saved as a PNG named by step and
 * class, and the next started intent is used to build the next activity. The run ends after ten
 * screens or when no activity was started.
 */
package zalnerex.com.show;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.StubServer;
import zalnerex.com.show.activity.WelcomeActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app on the host: the stand-in back end, then the start screen; the app goes where it
 * goes, and each screen it reaches is drawn to target/screens/. Run with `mvn test -Dtest=AppRun`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

    @Test
    public void run() throws Exception {
        StubServer.start();
        File dir = new File("target/screens");
        dir.mkdirs();
        Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        for (int screen = 1; activity != null && screen <= 10; screen++) {
            for (int i = 0; i < 20; i++) {
                // In total this advances the looper clock by 2s and sleeps 1s of real time, giving
                // other threads time to post their results.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
            }
            write(activity, new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png"));
            System.out.println("AppRun reached " + activity.getClass().getName());
            // This takes the intent the shadow recorded; null ends the loop.
            Intent next = shadowOf(activity).getNextStartedActivity();
            activity = next == null ? null : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        StubServer.stop();
    }

    private static void write(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the size of the laid-out decor view.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
