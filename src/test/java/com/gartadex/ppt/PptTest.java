/*
 * Covers opening presentations in the online office: a template tile gated on storage, a file
 * picked through the system picker, the local-files screen that scans external storage, and failed
 * office calls. office fetches the page behind the WebActivity url, whose heading and byte count
 * show what the stub received. storageFile seeds external storage for the scans. The failure cases
 * use the stub switches officeDown and delay, which AppTest resets after each test.
 */
package com.gartadex.ppt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gartadex.ppt.activitys.LocalityActivity;
import com.gartadex.ppt.activitys.WebActivity;
import com.gartadex.stub.StubServer;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class PptTest extends AppTest {

    /** Waits for the online office to open, titled title, and returns its page. */
    private static String office(String title) throws Exception {
        Intent web = next(WebActivity.class).getIntent();
        assertEquals(title, web.getStringExtra("title"));
        // Fetches the url for real; the page carries the file name in an h1 and the file's size,
        // so "slides" shows as 6 bytes.
        try (InputStream page = new URL(web.getStringExtra("url")).openStream()) {
            return new String(page.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Writes text as UTF-8 under external storage and creates parent folders first, so "bb"
     * becomes a 2-byte file.
     */
    private static File storageFile(String path, String text) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void aTemplateAsksForStorageThenOpensInTheOnlineOffice() throws Exception {
        MainActivity home = home().get();
        home.findViewById(R.id.modeClick1).performClick();
        // Without the grant, the tile tap starts the permission request instead of opening.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());
        // Request code 1 matches the code PermissionUtils.request sends; all denials must raise
        // the no-permission toast.
        home.onRequestPermissionsResult(1, App.mPermission, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        awaitToast("您没有给予必要权限,部分功能无法使用");

        grantStorage();
        await(() -> true); // lets the tap debounce pass
        home.findViewById(R.id.modeClick1).performClick();
        String page = office("高端商务.pptx");
        // The template opens as a copy named with 01 and holding 0 bytes, and the tap spends the
        // trial.
        assertTrue(page, page.contains("<h1>高端商务01.pptx</h1><p>0 bytes</p>"));
        assertEquals("1", pref("tryout"));
    }

    @Test
    public void aPickedPptIsUploadedAndOpenedAndOtherPicksAreRefused() throws Exception {
        grantStorage();
        MainActivity home = home().get();
        home.findViewById(R.id.create_click).performClick();
        Intent picker = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());

        // The gate lets one pick through on the trial: the refusals go to the fragment directly.
        Fragment homeFragment = home.getSupportFragmentManager().findFragmentById(R.id.container);
        // Both refusals are asserted right after the call, with no await, so their toasts must be
        // raised synchronously; the cancel comes with null data.
        homeFragment.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/notes.txt")));
        assertEquals("请选择PPT文件", ShadowToast.getTextOfLatestToast());
        homeFragment.onActivityResult(1, Activity.RESULT_CANCELED, null);
        assertEquals("请选择文件", ShadowToast.getTextOfLatestToast());

        File deck = storageFile("deck.pptx", "slides");
        // receiveResult delivers the pick through home to the fragment that started it; the 6-byte
        // deck must open by name and be stored under the user's key.
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(deck)));
        assertTrue(office("deck.pptx").contains("<h1>deck.pptx</h1><p>6 bytes</p>"));
        assertArrayEquals("slides".getBytes(StandardCharsets.UTF_8), StubServer.objects.get(userKey("deck.pptx")));
    }

    @Test
    public void localFilesListsThePptFilesRescansAndOpensATappedOne() throws Exception {
        LocalityActivity empty = Robolectric.buildActivity(LocalityActivity.class).setup().get();
        // With nothing on storage, the scan ends in the empty view.
        await(() -> empty.findViewById(R.id.not_data_ll).getVisibility() == View.VISIBLE);

        storageFile("a.pptx", "a");
        storageFile("docs/b.ppt", "bb");
        storageFile("docs/c.txt", "c");
        // Subfolders are scanned and the .txt file is left out, so there are two rows.
        LocalityActivity local = Robolectric.buildActivity(LocalityActivity.class).setup().get();
        rows(local, R.id.recyclerView, 2);
        File added = storageFile("docs/d.pptx", "ddd");
        SmartRefreshLayout refresh = local.findViewById(R.id.refresh);
        refresh.autoRefresh();
        RecyclerView list = rows(local, R.id.recyclerView, 3);

        // A second pull before the first scan has come back
        Field listener = SmartRefreshLayout.class.getDeclaredField("mRefreshListener");
        listener.setAccessible(true);
        ((OnRefreshListener) listener.get(refresh)).onRefresh(refresh);
        ((OnRefreshListener) listener.get(refresh)).onRefresh(refresh);
        // The two listener calls start scans back to back without going through autoRefresh. The
        // sleep lets both finish, and rows then awaits exactly 3, so a doubled list fails.
        Thread.sleep(500);
        rows(local, R.id.recyclerView, 3);

        for (int i = 0; i < 3; i++) {
            // Rows show full paths, so the added file is found by its path wherever it lands in
            // the list.
            if (text(list.getChildAt(i), R.id.item_name).equals(added.getPath())) {
                list.getChildAt(i).performClick();
            }
        }
        assertTrue(office("d.pptx").contains("<h1>d.pptx</h1><p>3 bytes</p>"));
        assertArrayEquals("ddd".getBytes(StandardCharsets.UTF_8), StubServer.objects.get(userKey("d.pptx")));
        StubServer.officeDown = true;
        // With the office down, the tap must toast failure and leave the load dialog dismissed.
        list.getChildAt(0).performClick();
        awaitToast("请求失败，请稍候再试");
        assertFalse(local.getLoadDialog().isShowing());
        local.findViewById(R.id.backClick).performClick();
        assertTrue(local.isFinishing());
    }

    @Test
    public void aFailedOfficeCallClosesTheWaitAndSaysSo() {
        grantStorage();
        MainActivity home = home().get();
        StubServer.officeDown = true;
        home.findViewById(R.id.modeClick1).performClick();
        awaitToast("请求失败，请稍候再试");
        // The latest dialog is the wait shown for the office call, and it must be closed after the
        // failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPickedDocumentIsNamedByItsProviderAndUploadsAfterTheScreenIsLeft() throws Exception {
        grantStorage();
        MainActivity home = home().get();
        home.findViewById(R.id.create_click).performClick();
        // The name comes from the provider's cursor, not the uri. The fake cursor answers talk.PPT
        // for every column, and the upper-case extension must still pass.
        Uri document = Uri.parse("content://com.android.providers.downloads.documents/document/42");
        // registerInputStream supplies the single byte the upload reads.
        shadowOf(home.getContentResolver()).registerInputStream(document, new ByteArrayInputStream(new byte[]{7}));
        shadowOf(home.getContentResolver()).setCursor(document, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public String getString(int column) {
                return "talk.PPT";
            }

            @Override
            public void close() {
            }
        });
        // With every stub answer delayed by 1000, the result is delivered and the screen left at
        // once. The upload must still land, and the sleep lets its worker finish so AppTest's
        // check sees any failure.
        StubServer.delay = 1000;
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(document));
        home.findViewById(R.id.tab_document).performClick();
        await(() -> StubServer.objects.containsKey(userKey("talk.PPT")));
        Thread.sleep(500);
    }
}
