/*
 * Checks the document tab against the stub bucket. Only PPT keys under the user's prefix are
 * listed, and each row's menu closes, deletes or downloads. An empty bucket shows the empty view,
 * and a download without storage asks for it. A missing object is reported, and slow bucket calls
 * stay off the main thread.
 */
package com.gartadex.ppt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gartadex.stub.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

public class DocumentTest extends AppTest {

    private MainActivity home;

    /**
     * Opens home, switches to the document tab, and waits until the tab's refresh view is in the
     * hierarchy, then for count rows; it also sets home for later checks.
     */
    private RecyclerView documents(int count) {
        home = home().get();
        home.findViewById(R.id.tab_document).performClick();
        await(() -> home.findViewById(R.id.refresh) != null);
        return rows(home, R.id.recycler_view, count);
    }

    /**
     * Taps the row's edit button, then action inside the latest dialog, and returns that dialog so
     * callers can check whether it closed.
     */
    private static Dialog operate(RecyclerView list, int row, int action) {
        list.getChildAt(row).findViewById(R.id.edit_click).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(action).performClick();
        return dialog;
    }

    @Test
    public void listsTheUsersPptFilesAndDeletesAndDownloadsThem() throws Exception {
        StubServer.objects.put(userKey("a.pptx"), new byte[]{1, 2});
        StubServer.objects.put(userKey("b.ppt"), new byte[]{3});
        // The .txt key is the one that must be left out, hence two rows.
        StubServer.objects.put(userKey("notes.txt"), new byte[]{4});
        RecyclerView list = documents(2);
        assertEquals("a.pptx", text(list.getChildAt(0), R.id.item_name));
        assertEquals("b.ppt", text(list.getChildAt(1), R.id.item_name));

        assertFalse(operate(list, 0, R.id.close_click).isShowing());
        operate(list, 1, R.id.delete_click);
        // The delete counts once the stub drops the key; the same list must then shrink to one
        // row.
        await(() -> !StubServer.objects.containsKey(userKey("b.ppt")));
        rows(home, R.id.recycler_view, 1);

        grantStorage();
        operate(list, 0, R.id.download_click);
        awaitToast("已保存至" + App.downloadDir);
        assertArrayEquals(new byte[]{1, 2}, Files.readAllBytes(new File(App.downloadDir, "a.pptx").toPath()));
    }

    @Test
    public void noFilesShowsTheEmptyView() {
        documents(0);
        assertEquals(View.VISIBLE, home.findViewById(R.id.not_data_ll).getVisibility());
    }

    @Test
    public void downloadAsksForStorageAndReportsAMissingFile() {
        StubServer.objects.put(userKey("gone.pptx"), new byte[]{1});
        RecyclerView list = documents(1);
        operate(list, 0, R.id.download_click);
        // Without storage granted, the download tap starts the permission request instead.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());

        grantStorage();
        // The object is removed after listing, so the download meets a missing key and must end in
        // the failure toast.
        StubServer.objects.remove(userKey("gone.pptx"));
        operate(list, 0, R.id.download_click);
        awaitToast("下载失败，请稍候再试");
    }

    @Test
    public void theListAndADownloadWaitForTheBucketOffTheScreensThread() throws Exception {
        StubServer.objects.put(userKey("slow.pptx"), new byte[]{5});
        home = home().get();
        // With the stub's delay at 2000, the tab tap plus 3 s of looper time must take under 2000
        // ms of wall time, which a bucket call on the main thread would exceed.
        StubServer.delay = 2000;
        long start = System.currentTimeMillis();
        home.findViewById(R.id.tab_document).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(System.currentTimeMillis() - start < 2000);
        RecyclerView list = rows(home, R.id.recycler_view, 1);

        // Leaving the screen while the download runs
        grantStorage();
        operate(list, 0, R.id.download_click);
        home.findViewById(R.id.tab_home).performClick();
        File saved = new File(App.downloadDir, "slow.pptx");
        await(saved::exists);
        // The sleep lets the download worker finish after the file appears, so any exception it
        // throws lands in the list AppTest checks after the test.
        Thread.sleep(500);
    }
}
