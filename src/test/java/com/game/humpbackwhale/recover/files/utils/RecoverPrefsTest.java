/*
 * Checks values that RecoverPrefs derives when reading or writing: a manage-app click count that
 * resets on a new day, notification indexes that wrap, and a request code that does not read back
 * as written.
 */
package com.game.humpbackwhale.recover.files.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecoverPrefsTest {

    private RecoverPrefs prefs;

    @Before
    public void setUp() {
        prefs = RecoverPrefs.getInstance();
    }

    /** The manage-app click count holds for the day of the last click and reads 0 on another day. */
    @Test
    public void clickCountIsDaily() {
        // Moving the click time back to today after a stale read still gives 0, so the stale read
        // reset the stored count of 4 rather than only hiding it.
        assertEquals(0, prefs.getClickManageAppTimes());
        prefs.setClickManageAppTimes(4);
        prefs.setClickManageAppTime(System.currentTimeMillis());
        assertEquals(4, prefs.getClickManageAppTimes());
        prefs.setClickManageAppTime(System.currentTimeMillis() - 2 * 86_400_000L);
        assertEquals(0, prefs.getClickManageAppTimes());
        prefs.setClickManageAppTime(System.currentTimeMillis());
        assertEquals(0, prefs.getClickManageAppTimes());
    }

    /** Notification indexes cycle (more 0..2, large 0..1 on read; center/lock wrap to 0..3 on write). */
    @Test
    public void indexesCycle() {
        int[] more = new int[4];
        int[] large = new int[3];
        // Each round writes the value just read plus one. The more index wraps to 0 after 2, and
        // the large index after 1.
        for (int i = 0; i < more.length; i++) {
            more[i] = prefs.getNotifyMoreIndex();
            prefs.setNotifyMoreIndex(more[i] + 1);
        }
        for (int i = 0; i < large.length; i++) {
            large[i] = prefs.getNotifyLargeIndex();
            prefs.setNotifyLargeIndex(large[i] + 1);
        }
        assertEquals("[0, 1, 2, 0]", java.util.Arrays.toString(more));
        assertEquals("[0, 1, 0]", java.util.Arrays.toString(large));
        // The center and lock writes wrap: 5 and 7 read back as 1 and 3.
        prefs.setNotifyCenterIndex(5);
        assertEquals(1, prefs.getNotifyLockIndex());
        prefs.setNotifyLockIndex(7);
        assertEquals(1, prefs.getNotifyCenterIndex());
        assertEquals(3, prefs.getNotifyLockIndex());
        // An unset request code reads 1000, and writing 2345 reads back 1345.
        assertEquals(1000, prefs.getNotifyRequestCode());
        prefs.setNotifyRequestCode(2345);
        assertEquals(1345, prefs.getNotifyRequestCode());
    }
}
