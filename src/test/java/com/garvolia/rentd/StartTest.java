/*
 * Checks the cold start: the splash fetches the countries into the session and hands over to the
 * dashboard after its delay. The dashboard then fetches the categories, and with no login stored
 * the session reports customer id "0".
 */
package com.garvolia.rentd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garvolia.rentd.activity.DashBoard;
import com.garvolia.rentd.activity.SplashScreen;
import com.garvolia.rentd.common.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashEndsOnDashBoardWithCountriesAndCategories() {
        TestSupport.startHost();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Session session = new Session(splash);
        // The countries arrive from the backend asynchronously.
        TestSupport.waitFor(() -> session.getCountriesList() != null);
        assertEquals("India", session.getCountriesList().get(0).getCountryName());

        // Three seconds on the app's clock pass the splash delay, after which the splash has
        // started the dashboard and is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        DashBoard dashBoard = TestSupport.next(splash);
        TestSupport.waitFor(() -> session.getCategoryList() != null);
        assertFalse(session.getCategoryList().isEmpty());
        assertEquals("Electronics", session.getCategoryList().get(0).getCategoryName());
        assertEquals("0", session.getCustomerId());
        assertTrue(dashBoard.getSupportActionBar() != null);
    }
}
