/*
 * Drives the app's own activities under Robolectric and records each screen they reach. A one-time
 * setup points HTTP at a local stub server, and the single test installs the media stub and builds
 * the starting intent from system properties. That intent goes to show, which repeats start, run
 * and save while the app keeps starting new activities. Each saved screen is then walked for its
 * visible text. The stub server must be up before the test, since the app contacts it while
 * starting.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syneno.funny.art.activitysandfragments.ZSplishPage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubs.MediaStoreStub;
import stubs.StubServer;

/**
 * The host's part of starting the app, in place of a device: Robolectric boots BManageApplicaiton,
 * the stub servers and media store stand in for the network and the device's photos, and the
 * launcher activity (or the one named by -Dstart.activity, with -Dstart.extras=k=v,k=v as `am start`
 * would pass them) is started; an activity it starts is followed as a device shows it. Each screen
 * shown is saved as a PNG under target/screens/ and its text is printed. -Dstart.launches=2 starts
 * the launcher again in the same app process, as a user reopening the app.
 * Run: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /** Before the app boots: its start asks the servers for the ad settings and the city. */
    @BeforeClass
    public static void servers() throws Exception {
        // The proxy makes the app's HTTP calls reach the stub on loopback, using the port that
        // StubServer.start() returns.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(StubServer.start()));
    }

    @Test
    public void start() throws Exception {
        // Installed before any activity is built, so the first screen already finds the stubbed
        // photos.
        MediaStoreStub.install(RuntimeEnvironment.getApplication());

        String name = System.getProperty("start.activity", "");
        // An unset or empty property selects ZSplishPage; a given name must be a loadable Activity
        // class.
        Class<?> first = name.isEmpty() ? ZSplishPage.class : Class.forName(name);
        int launches = Integer.parseInt(System.getProperty("start.launches", "1"));
        for (int i = 0; i < launches; i++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), first);
            // Splitting an empty property yields one empty pair, whose index of -1 skips it. A
            // pair like "a=b=c" gives key a and value "b=c". A pair starting with '=' is dropped,
            // and every extra is a String.
            for (String pair : System.getProperty("start.extras", "").split(",")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
            // Launches are numbered from 1 and prefix the file names, as in "2-ZSplishPage.png".
            show(intent, i + 1);
        }
    }

    /** Starts the intent's activity, then each activity it starts in turn, and saves every screen. */
    @SuppressWarnings("unchecked")
    private void show(Intent intent, int launch) throws Exception {
        // Ends after five activities, when nothing new was started, or at an implicit intent with
        // no component.
        for (int hop = 0; intent != null && intent.getComponent() != null && hop < 5; hop++) {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(
                    intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            run();
            save(activity, launch + "-" + cls.getSimpleName());
            // The call takes the started intent off the queue, so each one is followed once. Only
            // the next one is followed here.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
    }

    /** Lets the main looper run for a few seconds of app time, with replies from other threads. */
    private void run() throws InterruptedException {
        // Eighty steps of 100 ms advance the app clock 8 seconds. The 30 ms sleeps give other
        // threads about 2.4 real seconds to post their replies.
        for (int i = 0; i < 80; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
    }

    private void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // a device's renderer stamps each frame's time; animations are drawn at it
        ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime",
                SystemClock.uptimeMillis());
        // The bitmap takes the laid-out size of the decor view, set by the configured 360dp-wide
        // xhdpi screen.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // "(finished)" marks an activity that called finish, such as one that forwards to the next
        // screen.
        System.out.println("== " + name + (activity.isFinishing() ? " (finished)" : "") + ": " + file);
        printText(root);
    }

    private void printText(View view) {
        // isShown is false when this view or any ancestor is hidden, so a hidden subtree prints
        // nothing. Texts print depth-first in child order.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printText(group.getChildAt(i));
            }
        }
    }
}
