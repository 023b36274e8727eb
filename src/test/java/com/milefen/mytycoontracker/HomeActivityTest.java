/*
 * Drives HomeActivity against FakeServer, with manager id 7 saved in the default preferences as a
 * login would leave it. Each test opens the activity and waits for the dashboard counts. It then
 * checks count clicks, back navigation, an empty answer or the wake lock. HomeActivity keeps its
 * fragments in static fields, so the tests reach the lists through those statics.
 */
package com.milefen.mytycoontracker;

import static com.milefen.mytycoontracker.FakeServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.v4.app.ListFragment;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private FakeServer server;

    @Before
    public void setUp() throws Exception {
        server = new FakeServer();
        // Each key is matched as a substring of the request URI: opr=getstatus answers the
        // dashboard counts and status=moving the Running list. Any other request gets an empty
        // body.
        server.answers.put("opr=getstatus", "[{\"running\":\"2\",\"stop\":\"1\",\"ideal\":\"0\",\"dead\":\"0\",\"total\":\"3\"}]");
        server.answers.put("status=moving", "[{\"devicename\":\"Truck 1\"},{\"devicename\":\"Truck 2\"}]");
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("managerid", "7").commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** Opens HomeActivity as a login does and waits until the dashboard shows the counts. */
    private HomeActivity openHome(ActivityController<HomeActivity> controller) throws Exception {
        HomeActivity home = controller.setup().get();
        // A non-empty txtTotal is taken as the sign that the background count request has
        // answered. waitFor fails after about 250 rounds.
        waitFor(() -> text(home, R.id.txtTotal).length() > 0);
        return home;
    }

    @Test
    public void dashboardShowsTheManagersCounts() throws Exception {
        HomeActivity home = openHome(Robolectric.buildActivity(HomeActivity.class));
        assertEquals("3\nTotal", text(home, R.id.txtTotal));
        assertEquals("2\nRunning", text(home, R.id.txtRunning));
        assertEquals("1\nStop", text(home, R.id.txtStop));
        assertEquals("0\nIdle", text(home, R.id.txtIdle));
        assertEquals("0\nInActive", text(home, R.id.txtInactive));
        assertEquals("Dashboard", home.getSupportActionBar().getTitle());
        // The first request is the count request, with the saved id appended as mid.
        assertTrue(server.requests.get(0).endsWith("opr=getstatus&mid=7"));
    }

    @Test
    public void anEmptyAnswerCannotConnect() throws Exception {
        // An empty body replaces the setUp answer, and the dashboard must then show a toast and
        // zero counts.
        server.answers.put("opr=getstatus", "");
        HomeActivity home = openHome(Robolectric.buildActivity(HomeActivity.class));
        assertEquals("Sorry Unable to connect", ShadowToast.getTextOfLatestToast());
        assertEquals("0\nTotal", text(home, R.id.txtTotal));
    }

    @Test
    public void aCountOpensThoseVehicles() throws Exception {
        HomeActivity home = openHome(Robolectric.buildActivity(HomeActivity.class));
        // The idle count is 0 in the setUp answer, so this click only shows a toast and opens no
        // list.
        home.findViewById(R.id.txtIdle).performClick();
        assertEquals("NO data available.", ShadowToast.getTextOfLatestToast());

        home.findViewById(R.id.txtRunning).performClick();
        // The list opens asynchronously, so the test waits until the frame holds the very instance
        // built in onCreate.
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) == HomeActivity.fragmentrunning);
        assertEquals("Status", home.getSupportActionBar().getTitle());
        ListFragment list = (ListFragment) HomeActivity.fragmentrunning;
        // The adapter is set only in onPostExecute, so it stays null until the background request
        // has answered.
        waitFor(() -> list.getListAdapter() != null);
        ListAdapter vehicles = list.getListAdapter();
        assertEquals(2, vehicles.getCount());
        assertEquals("Truck 2", vehicles.getItem(1));
        assertTrue(server.requests.get(1).endsWith("opr=getVehicleByStatus&mid=7&status=moving"));
    }

    @Test
    public void backGoesFromAListToTheDashboardThenOut() throws Exception {
        HomeActivity home = openHome(Robolectric.buildActivity(HomeActivity.class));
        home.findViewById(R.id.txtTotal).performClick();
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) == HomeActivity.fragmenttotal);

        // The open list set pagepos to 2, so this press swaps the dashboard back in rather than
        // leaving.
        home.onBackPressed();
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof FragmentDashboard);
        // showDashboard creates a new FragmentDashboard, so its counts are awaited again.
        waitFor(() -> text(home, R.id.txtTotal).equals("3\nTotal"));
        assertEquals("Dashboard", home.getSupportActionBar().getTitle());
        assertFalse(home.isFinishing());

        // With the dashboard shown, back falls through to the default handling, which finishes the
        // activity.
        home.onBackPressed();
        assertTrue(home.isFinishing());

        MainActivity login = Robolectric.setupActivity(MainActivity.class);
        login.onBackPressed();
        assertTrue(login.isFinishing());
    }

    @Test
    public void theScreenIsKeptAwakeWhileHomeIsInFront() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class);
        openHome(controller);
        // The shadow records the latest wake lock created; it must be held after onResume and
        // released by onPause.
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());
        controller.pause();
        assertFalse(wakeLock.isHeld());
    }
}
