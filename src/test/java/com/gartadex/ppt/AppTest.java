package com.gartadex.ppt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartadex.lib_base.utils.SPUtil;
import com.gartadex.ppt.activitys.GuidanceActivity;
import com.gartadex.ppt.utils.MathUtils;
import com.gartadex.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** Runs the app against the stub server, a new install for each test. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public abstract class AppTest {

    /** What killed the app's worker threads during the test. */
    private static final List<Throwable> died = new CopyOnWriteArrayList<>();

    @Before
    public void watchWorkers() {
        died.clear();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> died.add(e));
    }

    @After
    public void noWorkerDied() {
        StubServer.delay = 0;
        StubServer.officeDown = false;
        assertEquals(List.of(), died);
    }

    /** Runs the main looper until done holds; fails after ten seconds. */
    protected static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the next activity the app starts, checks that it is a cls and starts it. */
    protected static <T extends Activity> T next(Class<T> cls) {
        Intent[] intent = new Intent[1];
        await(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), intent[0].getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent[0]).setup().get();
    }

    protected static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static String pref(String name) {
        return SPUtil.getString(RuntimeEnvironment.getApplication(), name, name + "_key");
    }

    /** The home screen after the guide has run, once both have heard from the stub. */
    protected static ActivityController<MainActivity> home() {
        int recorded = StubServer.statistics.size();
        Robolectric.buildActivity(GuidanceActivity.class).setup();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> !pref("version").isEmpty() && !pref("command").isEmpty() && StubServer.statistics.size() > recorded);
        return home;
    }

    protected static String userId() {
        return MathUtils.getBlueId(RuntimeEnvironment.getApplication());
    }

    /** The bucket key of the user's file name. */
    protected static String userKey(String name) {
        return "user/" + userId() + "/" + name;
    }

    protected static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(App.mPermission);
    }

    /** Waits until the list shows count rows, then returns it. */
    protected static RecyclerView rows(Activity activity, int id, int count) {
        RecyclerView list = activity.findViewById(id);
        await(() -> list.getAdapter().getItemCount() == count && list.getChildCount() == count);
        return list;
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
