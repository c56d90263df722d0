/*
 * Shared base for the Robolectric tests. Once per class it routes the app's HTTP traffic to
 * StubServer. It also provides helpers that run main-looper work and that poll for results
 * arriving from other threads. saveAndShare builds on waitFor to drive an editor page from its
 * save button to the share page.
 */
package com.syneno.funny.art;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.syneno.funny.art.activitysandfragments.YSharePhotoPage;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.StubServer;

/**
 * Base of the tests: the app's requests reach stubs.StubServer through the JVM's proxy settings,
 * set before the app boots, so its start-up requests are answered too.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void servers() throws Exception {
        System.setProperty("http.proxyHost", "127.0.0.1");
        // StubServer.start() gives the port it listens on. Only the http.* properties are set, so
        // only plain-HTTP requests use this proxy.
        System.setProperty("http.proxyPort", String.valueOf(StubServer.start()));
    }

    /** Runs what is due on the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for replies from other threads; fails after 10 s. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Idling once before the first check lets work that is already posted satisfy the
        // condition without a sleep.
        idle();
        while (!condition.getAsBoolean()) {
            // The deadline is checked only after the condition fails, and each pass sleeps 20 ms,
            // giving about 500 polls in 10 s.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle();
        }
    }

    /** Saves the editor page's work: clicks save, waits for the page to finish, returns the share page's intent. */
    protected static Intent saveAndShare(Activity page) throws InterruptedException {
        page.findViewById(R.id.save).performClick();
        waitFor(() -> {
            // The looper clock advances 100 ms on each poll, so delayed messages posted by the
            // save also run; idle() alone runs only what is due now.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return page.isFinishing();
        });
        // The save must have started the share page as the next unread started activity, or the
        // class check fails.
        Intent share = shadowOf(page).getNextStartedActivity();
        assertEquals(YSharePhotoPage.class.getName(), share.getComponent().getClassName());
        return share;
    }
}
