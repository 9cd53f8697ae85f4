/*
 * Robolectric tests run the update check against an in-process HTTP server. setUp starts the
 * server on a free port, points the static updateUrl at it and builds an activity. Each request
 * counts a hit and returns whatever body holds at that moment. serve fills body with a given
 * version, and finish waits for the background fetch before draining the main looper so
 * onPostExecute runs.
 */
package com.velvenex.tinynote.update;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.os.AsyncTask;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private HttpServer server;
    private String body;
    /**
     * Volatile because the server thread increments it while the test thread polls it.
     */
    private volatile int hits;
    private Activity activity;
    private static final String APK = "http://localhost:8080/tinynote.apk";

    @Before
    public void setUp() throws Exception {
        // Port 0 asks the system for any free port, so parallel runs do not clash.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            hits++;
            byte[] b = body.getBytes("UTF-8");
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        // The static URL is reset in each setUp because its value outlives a single test.
        CheckUpdateTask.updateUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/update.json";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown(){
        server.stop(0);
    }

    private void serve(int versionCode){
        body = "{\"versionCode\": " + versionCode + ", \"updateMessage\": \"New notes\", \"url\": \"" + APK + "\"}";
    }

    // Waits for the task's background work to end, then runs its result.
    private void finish() throws Exception {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Polls for up to 200 × 25 ms = 5 s, until at least one request arrived and no pool thread
        // is still working; the hits check covers the moment before the task starts.
        for(int i = 0; i < 200 && (hits == 0 || pool.getActiveCount() > 0); i++){
            Thread.sleep(25);
        }
        // onPostExecute is posted to the paused main looper, so idling it delivers the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void getDropsLineBreaksAndGivesNullOnError(){
        body = "a\nb\r\nc\n";
        // The lines of "a\nb\r\nc\n" are joined without breaks, giving "abc".
        assertEquals("abc", HttpUtils.get(CheckUpdateTask.updateUrl));
        // With the server stopped, the next fetch fails, returns null and logs under the
        // UpdateChecker tag.
        server.stop(0);
        assertNull(HttpUtils.get(CheckUpdateTask.updateUrl));
        assertFalse(ShadowLog.getLogsForTag("UpdateChecker").isEmpty());
    }

    @Test
    public void dialogShowsUpdateMessageOnlyWhenNewer() throws Exception {
        // Version 0 must not count as newer while 2 must, so the installed code is at least 0 and
        // below 2.
        serve(0);
        UpdateChecker.checkForDialog(activity);
        finish();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        serve(2);
        // Reset so finish waits for the second request instead of passing on the first one's
        // count.
        hits = 0;
        UpdateChecker.checkForDialog(activity);
        finish();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New notes", shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the click so the started activity is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(APK, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void nullContextOnlyLogs(){
        UpdateChecker.checkForDialog(null);
        assertEquals("The arg context is null", ShadowLog.getLogsForTag("UpdateChecker").get(0).msg);
        // No request reaches the server when the context is null.
        assertEquals(0, hits);
    }

    @Test
    public void badJsonIsLogged() throws Exception {
        // Not JSON, so parsing throws and only the log line appears.
        body = "oops";
        UpdateChecker.checkForNotification(activity);
        finish();
        assertEquals("parse json error", ShadowLog.getLogsForTag("UpdateChecker").get(0).msg);
    }

    @Test
    public void notificationPostedWhenNewer() throws Exception {
        serve(2);
        UpdateChecker.checkForNotification(activity);
        finish();
        assertEquals(1, shadowOf(activity.getSystemService(NotificationManager.class)).size());
    }
}
