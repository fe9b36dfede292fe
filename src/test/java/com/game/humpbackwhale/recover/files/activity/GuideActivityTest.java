/*
 * Walks the guide once: its first setup sets the open count to 1 and builds five pages, with the
 * native page fourth for a free user. The next buttons and back press move the pager, and the
 * start button finishes the guide into MainActivity1 with showSubs set. Splash still routes to the
 * guide after one view, and a second guide raises the count to 2, which recreating it does not
 * change.
 */
package com.game.humpbackwhale.recover.files.activity;

import static com.game.humpbackwhale.recover.files.Steps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.game.humpbackwhale.recover.files.Host;
import com.game.humpbackwhale.recover.files.R;
import com.game.humpbackwhale.recover.files.fragment.GuideFullNativeFragment;
import com.game.humpbackwhale.recover.files.utils.RecoverPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The guide's pages, its count, and Splash still routing there after one view. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void pagesAdvanceToHomeAndOpeningsAreCounted() {
        Host.device();
        freshBilling();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // The count is stored in RecoverPrefs, so it is read there rather than from the activity.
        assertEquals(1, RecoverPrefs.getInstance().getGuideCount());
        assertEquals(5, guide.pages.size());
        assertTrue("free users see the native page", guide.pages.get(3) instanceof GuideFullNativeFragment);
        // Four next taps move the pager from page 0 to page 4, one page per tap, so after a tap on
        // page p the current item is p + 1.
        for (int page = 0; page < 4; page++) {
            guide.pages.get(page).requireView().findViewById(R.id.guide_next).performClick();
            assertEquals(page + 1, guide.viewPager.getCurrentItem());
        }
        guide.onBackPressed();
        // Back from the last page steps one page back rather than leaving.
        assertEquals(3, guide.viewPager.getCurrentItem());
        // showNext returns to page 4, so the start button clicked below is on a laid-out page.
        guide.showNext();
        guide.pages.get(4).requireView().findViewById(R.id.guide_start).performClick();
        assertTrue(guide.isFinishing());
        Intent home = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity1.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("showSubs", false));

        // pick is expected to find GuideActivity among what Splash launched; a null here means
        // Splash routed elsewhere.
        assertNotNull("one view: Splash still opens the guide", pick(SplashActivityTest.launch(new Intent()), GuideActivity.class));
        ActivityController<GuideActivity> second = Robolectric.buildActivity(GuideActivity.class).setup();
        second.recreate();
        // The first guide counted 1 and the second 2; the recreation of the second adds nothing.
        assertEquals("a recreated guide is not counted again", 2, RecoverPrefs.getInstance().getGuideCount());
    }
}
