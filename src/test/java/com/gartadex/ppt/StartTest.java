package com.gartadex.ppt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.gartadex.ppt.activitys.GuidanceActivity;
import com.gartadex.ppt.fragments.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstLaunchShowsTheGuideWhoseLastPageOpensHome() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(first.isFinishing());
        Intent guideIntent = shadowOf(first).getNextStartedActivity();
        assertEquals(GuidanceActivity.class.getName(), guideIntent.getComponent().getClassName());

        GuidanceActivity guide = Robolectric.buildActivity(GuidanceActivity.class, guideIntent).setup().get();
        ViewPager pager = guide.findViewById(R.id.mViewPager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2, false);
        guide.findViewById(R.id.btn_start).performClick();
        Intent homeIntent = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), homeIntent.getComponent().getClassName());

        MainActivity home = Robolectric.buildActivity(MainActivity.class, homeIntent).setup().get();
        assertFalse(home.isFinishing());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
    }
}
