/*
 * Drives the login screen, MainActivity, against FakeServer. It covers the form's look, input
 * checks that send no request, how each login answer is handled, automatic login from saved
 * credentials, and the no-network dialog. Answers are keyed on andro_login, which appears in the
 * login request's URI. The started activity is read from Robolectric's shadow instead of being
 * launched.
 */
package com.milefen.mytycoontracker;

import static com.milefen.mytycoontracker.FakeServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private FakeServer server;

    @Before
    public void setUp() throws Exception {
        server = new FakeServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds a resumed login screen and fills both fields without pressing Login, so a test can
     * press it several times.
     */
    private MainActivity typed(String user, String password) {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ((EditText) activity.findViewById(R.id.edUsername)).setText(user);
        ((EditText) activity.findViewById(R.id.edPassword)).setText(password);
        return activity;
    }

    private MainActivity login(String user, String password) {
        MainActivity activity = typed(user, password);
        activity.findViewById(R.id.btnLogin).performClick();
        return activity;
    }

    @Test
    public void opensTheLoginFormWithAMaskedPassword() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        EditText password = activity.findViewById(R.id.edPassword);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals("Login", ((Button) activity.findViewById(R.id.btnLogin)).getText().toString());
        assertNotNull(activity.findViewById(R.id.relativeLogin).getAnimation());
    }

    @Test
    public void refusesAnEmptyUserNameOrPassword() {
        // A lone space is refused like an empty name.
        login(" ", "secret");
        assertEquals("Invalid User Name.", ShadowToast.getTextOfLatestToast());
        login("ann", "");
        assertEquals("Invalid Password.", ShadowToast.getTextOfLatestToast());
        // Neither refused attempt may reach the server.
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void aManagerIdIsStoredAndOpensHome() throws Exception {
        // An answer of 7 is taken as the manager id: it is stored under managerid and HomeActivity
        // is started.
        server.answers.put("andro_login", "7");
        MainActivity activity = login("ann", "se cret");
        // The login request runs in the background, so the test waits for the started intent. peek
        // leaves it queued for the get below.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals("7", prefs.getString("managerid", ""));
        assertEquals("se cret", prefs.getString("password", ""));
        // The space in the password is sent form-encoded as a plus, and the password is stored as
        // typed.
        assertTrue(server.requests.get(0).contains("uid=ann&passwd=se+cret"));
    }

    @Test
    public void otherAnswersAreRefusedWithTheirMessage() throws Exception {
        // Each answer is paired with the toast it must produce: -1 and -2 have their own messages,
        // and other non-id text gets the general one.
        String[][] answers = {{"-1", "Please enter valid Username/Password."},
                {"-2", "Right now your Account is Deactivate."}, {"oops", "Please enter valid information."}};
        MainActivity activity = typed("ann", "secret");
        for (String[] answer : answers) {
            server.answers.put("andro_login", answer[0]);
            activity.findViewById(R.id.btnLogin).performClick();
            // The same screen is reused, so each pass waits for its own toast text rather than for
            // any toast.
            waitFor(() -> answer[1].equals(ShadowToast.getTextOfLatestToast()));
        }
        // No refused answer may start HomeActivity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void savedCredentialsLogInByThemselves() throws Exception {
        server.answers.put("andro_login", "3");
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // With username and password saved, the screen logs in on its own without a click, and the
        // first request carries the saved pair.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("username", "bob").putString("password", "pw").commit();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(server.requests.get(0).contains("uid=bob&passwd=pw"));
    }

    @Test
    public void noNetworkShowsAWarning() {
        // Only create runs here, so the connectivity shadow can report no active network before
        // start and resume.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity activity = controller.get();
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        controller.start().resume();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.no_network), shadowOf(dialog).getMessage().toString());
    }
}
