package zalnerex.com.show;

import android.os.Looper;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the main looper until a condition holds, as the stand-in's answers arrive on it.
 */
public final class Idle {

    public static void until(Callable<Boolean> condition) throws Exception {
        // 600 rounds of 50ms, about 30s, before failing. The condition is checked after each idle
        // pass.
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting");
    }

    private Idle() {
    }
}
