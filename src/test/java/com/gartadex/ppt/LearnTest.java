/*
 * Follows the learning screens. A category tile opens its video list on the trial, a tapped video
 * is added to history and played in the web screen, and the recent screen lists each watched video
 * once.
 */
package com.gartadex.ppt;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.gartadex.lib_base.utils.SPUtil;
import com.gartadex.ppt.activitys.RecentlyActivity;
import com.gartadex.ppt.activitys.VideoActivity;
import com.gartadex.ppt.activitys.WebActivity;
import com.gartadex.ppt.net.Api;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;
import java.util.TreeSet;

public class LearnTest extends AppTest {

    @Test
    public void aCategoryListsItsVideosAndATapPlaysOneAndRecordsIt() {
        home().get().findViewById(R.id.item_2_click).performClick();
        awaitToast("本次為免费试用,购买会员解锁所有功能");
        VideoActivity videos = next(VideoActivity.class);
        RecyclerView list = rows(videos, R.id.recyclerview, 2);
        assertEquals("进入动画", text(list.getChildAt(0), R.id.title));
        list.getChildAt(1).performClick();
        // History is a JSON array of ids; row 1 is video 2162, and the same id names the file
        // played under Api.HOST.
        assertEquals("[\"2162\"]", pref("history"));
        Intent play = next(WebActivity.class).getIntent();
        assertEquals(Api.HOST + "/video/2162.mp4", play.getStringExtra("url"));
        assertEquals("切换效果", play.getStringExtra("title"));
    }

    @Test
    public void recentlyWatchedListsEachWatchedVideo() {
        MainActivity home = home().get();
        // 2191 appears twice but two rows are expected, so repeats collapse; collecting into a
        // TreeSet makes the check ignore row order.
        SPUtil.save(RuntimeEnvironment.getApplication(), "history", "history_key", "[\"2191\",\"2151\",\"2191\"]");
        home.findViewById(R.id.recently_click).performClick();
        RecyclerView list = rows(next(RecentlyActivity.class), R.id.recyclerview, 2);
        Set<String> rows = new TreeSet<>();
        for (int i = 0; i < 2; i++) {
            rows.add(text(list.getChildAt(i), R.id.title) + "/" + text(list.getChildAt(i), R.id.content));
        }
        assertEquals("[对齐与留白/让页面干净有序, 认识PPT界面/从零开始认识菜单和视图]", rows.toString());
    }
}
