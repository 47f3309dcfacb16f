/*
 * Pages through the launcher's four intro pages. The start button shows only on the last page and
 * leads to login for a new user, or to the main screen once signIn has stored a session.
 * pageToTheEnd does the paging and the tap, and leaves the destination check to each test.
 */
package com.kk.modmodo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.kk.testing.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The launcher's intro pages and where its start button leads. */
public class NewActivityTest extends ServerTest {

    private NewActivity pageToTheEnd() {
        NewActivity intro = Robolectric.buildActivity(NewActivity.class).setup().get();
        ViewPager pager = intro.findViewById(R.id.vp_new);
        assertEquals(4, pager.getAdapter().getCount());
        // The start button stays hidden until the pager reaches index 3, the last of the four
        // pages.
        assertEquals(View.GONE, intro.findViewById(R.id.btn_start).getVisibility());
        pager.setCurrentItem(3);
        assertEquals(View.VISIBLE, intro.findViewById(R.id.btn_start).getVisibility());
        intro.findViewById(R.id.btn_start).performClick();
        // Tapping start finishes the intro screen.
        assertTrue(intro.isFinishing());
        return intro;
    }

    @Test
    public void introLeadsANewUserToLogin() {
        next(pageToTheEnd(), LoginActivity.class);
    }

    @Test
    public void introLeadsASignedInUserToTheMainScreen() {
        // Signing in before the intro is built changes where the start button leads.
        signIn(42, 7);
        next(pageToTheEnd(), NMainActivity.class);
    }
}
