/*
 * Drives the LockScreen activity through its digit buttons and checks the toast, the PIN dots and
 * the activity started next. Each test gets a freshly set-up activity from the field initialiser.
 * press() clicks digit views in order, and dot() reads which drawable resource a dot image was set
 * from. With no stored digits 0000 unlocks, and stored digits come from the default shared
 * preferences under four keys.
 */
package com.example.ahsan.whatsappchatting;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.winwin.whatsclone.whatsdirect.cleaner.statussaver.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LockScreenTest extends AppTestCase {
    /**
     * Indexed by digit value, so press(1, 2) clicks img_1 then img_2.
     */
    private static final int[] DIGITS = {R.id.img_0, R.id.img_1, R.id.img_2, R.id.img_3, R.id.img_4,
            R.id.img_5, R.id.img_6, R.id.img_7, R.id.img_8, R.id.img_9};

    /**
     * JUnit makes a new instance of the class for every test method, so each test gets its own
     * activity, already created and resumed.
     */
    private LockScreen lockScreen = Robolectric.buildActivity(LockScreen.class).setup().get();

    private void press(int... digits) {
        for (int digit : digits) {
            lockScreen.findViewById(DIGITS[digit]).performClick();
        }
    }

    private int dot(int id) {
        // Gives lock_filled for an entered digit and lock_circle for an empty slot, as the tests
        // compare.
        return shadowOf(((ImageView) lockScreen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theDefaultPinUnlocksTheApp() {
        press(0, 0, 0, 0);

        assertEquals("Succeeded", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(lockScreen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // On success the screen stores isLocked as true, starts MainActivity and finishes itself.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(lockScreen).getBoolean("isLocked", false));
        assertTrue(lockScreen.isFinishing());
    }

    @Test
    public void theStoredPinIsCheckedDigitByDigit() {
        // The activity was set up before these values were stored, yet 1234 still unlocks, so the
        // stored PIN is read when the digits are checked.
        PreferenceManager.getDefaultSharedPreferences(lockScreen).edit().putInt("first_digit", 1)
                .putInt("second_digit", 2).putInt("third_digit", 3).putInt("fourth_digit", 4).apply();
        // Each wrong PIN differs from 1234 in exactly one position, so a screen that skipped
        // comparing any one digit would accept one of them.
        int[][] wrong = {{0, 2, 3, 4}, {1, 0, 3, 4}, {1, 2, 0, 4}, {1, 2, 3, 0}};
        for (int[] pin : wrong) {
            press(pin);
            assertEquals("Pin Not Matched", ShadowToast.getTextOfLatestToast());
            // After a mismatch the fourth dot is empty again, so the entry is reset and the next
            // press() starts a fresh PIN.
            assertEquals(R.drawable.lock_circle, dot(R.id.pin_4_img));
            assertNull(shadowOf(lockScreen).getNextStartedActivity());
        }
        assertEquals(View.VISIBLE, lockScreen.findViewById(R.id.forgot_password).getVisibility());

        press(1, 2, 3, 4);
        assertEquals("Succeeded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteTakesBackTheLastDot() {
        // Two digits, then delete, leave only the 5. The three zeros that follow make 5000, not
        // the default PIN, so the screen stays open.
        press(5, 7);
        lockScreen.findViewById(R.id.img_dlt).performClick();

        assertEquals(R.drawable.lock_filled, dot(R.id.pin_1_img));
        assertEquals(R.drawable.lock_circle, dot(R.id.pin_2_img));
        press(0, 0, 0);
        assertEquals("Pin Not Matched", ShadowToast.getTextOfLatestToast());
        assertFalse(lockScreen.isFinishing());
    }
}
