/*
 * Checks the privacy popup on first start: it shows over the home screen, agreeing hides it for
 * later starts too, and rejecting closes the app.
 */
package com.bralavan.funschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every activity below is built with the host already started.
        AppHost.start();
    }

    @Test
    public void firstStartShowsHomeUnderThePrivacyPopup() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        assertEquals(View.VISIBLE, home.findViewById(R.id.privacy_popup).getVisibility());
        // isShown confirms that the home buttons are laid out beneath the popup.
        assertTrue(home.findViewById(R.id.btn_hanzi).isShown());
    }

    @Test
    public void agreeingHidesThePopupForGood() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        home.findViewById(R.id.agree_btn).performClick();
        assertEquals(View.INVISIBLE, home.findViewById(R.id.privacy_popup).getVisibility());

        // A second activity built afterwards also starts with the popup hidden, so the agreement
        // is kept beyond the first activity.
        MainActivity again = Robolectric.setupActivity(MainActivity.class);
        assertEquals(View.INVISIBLE, again.findViewById(R.id.privacy_popup).getVisibility());
    }

    @Test
    public void rejectingClosesTheApp() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        home.findViewById(R.id.reject_btn).performClick();
        assertTrue(home.isFinishing());
    }
}
