/*
 * Robolectric tests that start GameActivity from an intent carrying JSON launch data, then check
 * how that data is loaded and logged and how the cloud-game floating icon behaves. The launch
 * helper builds the intent and takes the activity to visible. floatingView finds the icon as the
 * content view's last child, and touch sends single motion events straight to a view. Each test
 * launches its own activities, and checks made within one test, such as ShadowLog entries and
 * started activities, see everything done earlier in that test.
 */
package com.zalvidor.shentu.cloudgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zalvidor.main.GameActivity;
import com.zalvidor.shentu.gamedata.DmsGameData;
import com.zalvidor.shentu.gamedata.STGameData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Timer;
import java.util.TimerTask;

/** The game screen as the app starts it: launch data, the cloud-game button and its gestures. */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
    /**
     * Template for STGameData launch JSON. Its one %s fills serverSupportCloudGame, and the tests
     * set it to true or false to decide whether the icon appears. The cookie value is what the log
     * check expects never to see.
     */
    private static final String ST_JSON = "{\"soPath\":\"/so\",\"wxAppId\":\"wx1\",\"agentId\":\"a1\","
        + "\"accountInfo\":\"acc\",\"stPoint\":\"p\",\"cloudDeviceId\":5,\"gameGroupDir\":\"g\",\"cookie\":\"secret\","
        + "\"packageIndex\":2,\"tid\":9,\"serverSupportCloudGame\":%s,\"cloudApi\":\"https://cloud.example/play\"}";

    /**
     * Only with withDeviceId does the intent carry deviceId and isEmulator.
     * launchDataIsLoadedAndMasked expects the same jsonData without them to be read as
     * DmsGameData.
     */
    private GameActivity launch(String jsonData, boolean withDeviceId) {
        Intent intent = new Intent().putExtra("jsonData", jsonData).putExtra("gameType", "2D");
        if (withDeviceId) {
            intent.putExtra("deviceId", "d1").putExtra("isEmulator", true);
        }
        return Robolectric.buildActivity(GameActivity.class, intent).setup().visible().get();
    }

    private static CloudFloatingView floatingView(GameActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Anything added to content after the icon makes this return null, which the tests read as
        // no icon.
        View last = content.getChildAt(content.getChildCount() - 1);
        return last instanceof CloudFloatingView ? (CloudFloatingView) last : null;
    }

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and since the event goes straight to v, x and y
        // are read in v's own coordinates.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void launchDataIsLoadedAndMasked() {
        assertNotNull(floatingView(launch(String.format(ST_JSON, "true"), true)));
        // get(0) is the first STGameData log of this test, from the first launch. It must show
        // deviceId and isEmulator from the extras and tid 9 from the JSON, and the cookie only as
        // three asterisks.
        String log = ShadowLog.getLogsForTag("STGameData").get(0).msg;
        assertTrue(log, log.contains("deviceId='d1'") && log.contains("cookieStr='***'") && log.contains("tid=9")
            && log.contains("isEmulator=true") && !log.contains("secret"));

        assertNull("no cloud play", floatingView(launch(String.format(ST_JSON, "false"), true)));
        // With no deviceId extra, the test expects no icon and a DmsGameData log containing
        // InitData Error.
        assertNull("jsonData alone loads DmsGameData", floatingView(launch(String.format(ST_JSON, "true"), false)));
        assertTrue(ShadowLog.getLogsForTag("DmsGameData").get(0).msg.contains("InitData Error"));
    }

    @Test
    public void loadersStopAtTheFirstMissingKey() {
        STGameData st = new STGameData();
        // This JSON has no cloudDeviceId. accountInfo is still set, while cloudDeviceId keeps -1
        // and cookieStr keeps "" even though cookie is present.
        st.init(new Intent().putExtra("jsonData", "{\"soPath\":\"/so\",\"wxAppId\":\"wx1\",\"agentId\":\"a\","
            + "\"accountInfo\":\"acc\",\"stPoint\":\"p\",\"gameGroupDir\":\"g\",\"cookie\":\"c\"}"));
        assertEquals("acc", st.getAccountInfo());
        assertEquals(-1, st.getCloudDeviceId());
        assertEquals("", st.getCookieStr());
        // No deviceId extra was put, so it stays null.
        assertNull(st.getDeviceId());
        assertTrue(st.toString().contains("cookieStr=''"));
        // On STGameData this setter is expected to leave wxAppId as loaded; on DmsGameData below
        // it replaces it.
        st.setWxAppId("wx2");
        assertEquals("wx1", st.getWxAppId());

        DmsGameData dms = new DmsGameData();
        // An empty wxAppId does not stop this load: showVerName and hookType still arrive.
        dms.init(new Intent().putExtra("jsonData", "{\"wxAppId\":\"\",\"agentId\":\"a\",\"accountInfo\":\"u\","
            + "\"stPoint\":\"p\",\"showVerName\":\"1.2\",\"hookType\":3}"));
        assertEquals("1.2", dms.getShowVerName());
        assertEquals(3, dms.getHookType());
        dms.setWxAppId("wx2");
        assertEquals("wx2", dms.getWxAppId());
    }

    @Test
    public void tapOpensTheCloudGameOnceWithinTheDebounce() {
        GameActivity activity = launch(String.format(ST_JSON, "true"), true);
        View icon = floatingView(activity).ivFloating;
        touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
        touch(icon, MotionEvent.ACTION_UP, 10, 10);
        // A tap is a down and an up at the same point. It is expected to start one ACTION_VIEW
        // intent whose data is the cloudApi value.
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://cloud.example/play", open.getDataString());
        // The second tap comes at once, inside the debounce window, so no further activity is
        // started.
        touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
        touch(icon, MotionEvent.ACTION_UP, 10, 10);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void dragStaysInsideAndSnapsToTheNearerEdge() {
        CloudFloatingView view = floatingView(launch(String.format(ST_JSON, "true"), true));
        View icon = view.ivFloating;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) icon.getLayoutParams();
        assertTrue(view.getWidth() > 0 && icon.getWidth() > 0);

        // Pressing makes the icon fully opaque and clears alphaTimer, so no dim runs while it is
        // held.
        touch(icon, MotionEvent.ACTION_DOWN, 1, 1);
        assertEquals(1.0f, icon.getAlpha(), 0f);
        assertNull("dim cancelled while held", view.alphaTimer);
        // A move far past the bottom is clamped. translationY stops at parent height minus icon
        // height, icon top and bottom margin, keeping the icon inside.
        touch(icon, MotionEvent.ACTION_MOVE, view.getWidth() - 5, 100000);
        assertEquals(view.getHeight() - icon.getHeight() - icon.getTop() - lp.bottomMargin, icon.getTranslationY(), 0f);
        touch(icon, MotionEvent.ACTION_UP, view.getWidth() - 5, 100000);
        // Idling 300 ms lets the snap on release finish. Releasing near the right edge leaves the
        // icon flush with the right margin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(view.getWidth() - icon.getWidth() - icon.getLeft() - lp.rightMargin, icon.getTranslationX(), 0f);
        assertNotNull("dim queued again", view.alphaTimer);

        touch(icon, MotionEvent.ACTION_DOWN, 1, 1);
        // A move far up is clamped to the top margin. Released at x 40, the icon is expected to
        // snap to the left margin.
        touch(icon, MotionEvent.ACTION_MOVE, 40, -100000);
        assertEquals(-icon.getTop() + lp.topMargin, icon.getTranslationY(), 0f);
        touch(icon, MotionEvent.ACTION_UP, 40, -100000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(-icon.getLeft() + lp.leftMargin, icon.getTranslationX(), 0f);
    }

    @Test
    public void untouchedIconDimsOnTheUiThread() {
        CloudFloatingView view = floatingView(launch(String.format(ST_JSON, "true"), true));
        View icon = view.ivFloating;
        touch(icon, MotionEvent.ACTION_DOWN, 1, 1);
        // Stands for the minute passing: the dim task runs at once on the timer's own thread.
        view.alphaTimer = new Timer() {
            @Override
            public void schedule(TimerTask task, long delay) {
                // The task runs on its own thread and is joined, so it has finished by the next
                // assertion. Alpha still at 1.0 shows the task posted the change rather than
                // setting it from that thread.
                Thread timerThread = new Thread(task);
                timerThread.start();
                try {
                    timerThread.join();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        };
        touch(icon, MotionEvent.ACTION_UP, 1, 1);
        assertEquals("not set from the timer thread", 1.0f, icon.getAlpha(), 0f);
        // Running the main looper's queue applies the posted dim, giving 0.7.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0.7f, icon.getAlpha(), 0f);
    }
}
