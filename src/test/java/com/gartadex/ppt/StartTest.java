/*
 * Checks the app's opening flow under Robolectric. A first launch closes MainActivity, opens the
 * guide, saves the version and command settings and reports a statistics call, and the guide's
 * last page opens home. Home's banner and bottom tabs are then exercised.
 */
package com.gartadex.ppt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.gartadex.ppt.activitys.GuidanceActivity;
import com.gartadex.ppt.activitys.LocalityActivity;
import com.gartadex.ppt.fragments.DocumentFragment;
import com.gartadex.ppt.fragments.HomeFragment;
import com.gartadex.stub.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {

    @Test
    public void firstLaunchSavesTheConfigAndShowsTheGuideWhoseLastPageOpensHome() {
        // Counted before launch, so the wait and the package check below see only the record this
        // launch adds.
        int recorded = StubServer.statistics.size();
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(first.isFinishing());
        GuidanceActivity guide = next(GuidanceActivity.class);
        // Server replies come later, so the test waits for all three instead of asserting at once.
        await(() -> "1".equals(pref("version")) && "1".equals(pref("command")) && StubServer.statistics.size() > recorded);
        assertEquals("com.gartadex.ppt", StubServer.statistics.get(recorded).get("package"));

        ViewPager pager = guide.findViewById(R.id.mViewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // Jumps without animation to the third and last page, which holds the start button.
        pager.setCurrentItem(2, false);
        guide.findViewById(R.id.btn_start).performClick();
        MainActivity home = next(MainActivity.class);
        assertFalse(home.isFinishing());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
    }

    @Test
    public void homeTabsSwitchScreensAndTheBannerShowsBothPages() {
        MainActivity home = home().get();
        LinearLayout banner = home.findViewById(R.id.xBanner);
        assertEquals(2, banner.getChildCount());
        // The drawable's shadow gives the resource it was made from, which shows the image each
        // banner page loaded.
        assertEquals(R.drawable.home_banner1, shadowOf(((ImageView) banner.getChildAt(0)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.home_banner3, shadowOf(((ImageView) banner.getChildAt(1)).getDrawable()).getCreatedFromResId());

        home.findViewById(R.id.tab_document).performClick();
        // Awaited rather than asserted, since the fragment swap may not have run yet right after
        // the click.
        await(() -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof DocumentFragment);
        home.findViewById(R.id.tab_home).performClick();
        await(() -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        home.findViewById(R.id.tab_local).performClick();
        next(LocalityActivity.class);
    }
}
