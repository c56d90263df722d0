/*
 * Checks the splash page ZSplishPage over two launches in one test. The first launch shows the
 * welcome screen with btn_policy, and its animated button opens FCenterPage and finishes the
 * splash. The second launch relies on what the first one left behind: it skips the welcome and
 * goes straight to FCenterPage.
 */
package com.syneno.funny.art.activitysandfragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.syneno.funny.art.AppTest;
import com.syneno.funny.art.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class ZSplishPageTest extends AppTest {

    /** The first launch shows the welcome screen, whose button opens the home page; a second launch goes straight home. */
    @Test
    public void welcomeOnceThenHome() {
        ZSplishPage first = Robolectric.buildActivity(ZSplishPage.class).setup().get();
        assertNotNull(first.findViewById(R.id.btn_policy));
        // the logo rises (3 s), then the button fades in (2 s) and is enabled
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        View button = first.findViewById(R.id.iv_login_btn_animation);
        assertTrue(button.isShown() && button.isEnabled());
        button.performClick();
        assertEquals(FCenterPage.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());

        // A second build in the same test sees the state the first launch stored, so no welcome
        // screen appears.
        ZSplishPage second = Robolectric.buildActivity(ZSplishPage.class).setup().get();
        assertNull(second.findViewById(R.id.btn_policy));
        assertEquals(FCenterPage.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertTrue(second.isFinishing());
    }
}
