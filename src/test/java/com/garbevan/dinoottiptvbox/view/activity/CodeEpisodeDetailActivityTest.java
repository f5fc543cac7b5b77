/*
 * Robolectric tests of the series episodes screen against a local panel server started once for
 * the class on a free loopback port. open starts the activity with category, series id and name
 * extras and checks nothing of the answer, while load, built on open, also waits for the panel's
 * answer to be handled. tiles and sortDialog read the grid and open the sort dialog through the
 * main looper and toolbar menu, as a user would.
 */
package com.garbevan.dinoottiptvbox.view.activity;

import static android.content.Context.MODE_PRIVATE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.widget.RadioButton;
import android.widget.SearchView;
import android.widget.TextView;

import app.styles.core.data.local.SharedPrefsHelper;

import com.garbevan.dinoottiptvbox.R;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import panel.PanelServer;

@RunWith(RobolectricTestRunner.class)
public class CodeEpisodeDetailActivityTest {

    /**
     * The order the panel answers for series 101, which the default sort keeps; the Z-A list holds
     * the same titles by descending title, ignoring case.
     */
    private static final List<String> SERIES_101 = List.of("Pilot", "Harbour Lights", "Return of the Pilot", "Aftermath");
    private static final List<String> SERIES_101_Z_TO_A = List.of("Return of the Pilot", "Pilot", "Harbour Lights", "Aftermath");

    private static HttpServer panel;

    @BeforeClass
    public static void startPanel() throws Exception {
        // Port 0 lets the system pick a free port; tests read it back from getAddress().
        panel = PanelServer.start(0);
    }

    @AfterClass
    public static void stopPanel() {
        panel.stop(0);
    }

    private static CodeEpisodeDetailActivity open(String seriesId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CodeEpisodeDetailActivity.class)
                .putExtra("cat_id", "7").putExtra("series_id", seriesId).putExtra("series_name", "Harbour");
        // setup takes the activity through create, start and resume until it is visible, and
        // idling then runs what it posted to the main looper.
        CodeEpisodeDetailActivity activity = Robolectric.buildActivity(CodeEpisodeDetailActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** Stores a user name and the panel address as the login does, opens the screen and waits a while for the answer. */
    private static CodeEpisodeDetailActivity load(int port, String seriesId) throws InterruptedException {
        // commit writes synchronously, so the address is stored before the activity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("loginPrefs", MODE_PRIVATE).edit().putString("username", "viewer")
                .putString("serverUrl", "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port).commit();
        CodeEpisodeDetailActivity activity = open(seriesId);
        // Up to 250 rounds of 20 ms, about five seconds: each round sleeps, then idles the main
        // looper so work the answer posts there can run and hide the loader.
        for (int i = 0; i < 250 && activity.loaderView.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(View.GONE, activity.loaderView.getVisibility());
        return activity;
    }

    /** The tiles' titles, "" where hidden. */
    private static List<String> tiles(CodeEpisodeDetailActivity activity) {
        // Idle first so a pending data change has reached the grid's child views.
        shadowOf(getMainLooper()).idle();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < activity.episodesRecyclerView.getChildCount(); i++) {
            TextView title = activity.episodesRecyclerView.getChildAt(i).findViewById(R.id.tv_episode_title);
            // A hidden title reads as "", so four hidden tiles give four empty strings rather than
            // an empty list.
            titles.add(title.getVisibility() == View.VISIBLE ? title.getText().toString() : "");
        }
        return titles;
    }

    private static Dialog sortDialog(CodeEpisodeDetailActivity activity) {
        // Runs the sort item's action as a tap would; the dialog it shows is then the latest one.
        activity.toolbar.getMenu().performIdentifierAction(R.id.menu_sort, 0);
        shadowOf(getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void opensTheScreenForASeries() {
        CodeEpisodeDetailActivity activity = open("101");

        assertEquals("Harbour", activity.settingsView.getText().toString());
        assertEquals(View.VISIBLE, activity.loaderView.getVisibility());
        assertEquals(2, activity.episodesRecyclerView.getNumColumns());
        Menu menu = activity.toolbar.getMenu();
        assertTrue(menu.findItem(R.id.action_search).getActionView() instanceof SearchView);
        assertTrue(menu.findItem(R.id.menu_sort).isVisible());
        // Names show by default, so only the hide item is offered.
        assertTrue(menu.findItem(R.id.layout_view_hide_series_name).isVisible());
        assertFalse(menu.findItem(R.id.layout_view_show_series_name).isVisible());
    }

    @Test
    public void loadsTheSeriesEpisodesFromThePanel() throws Exception {
        assertEquals(SERIES_101, tiles(load(panel.getAddress().getPort(), "101")));
    }

    @Test
    public void showsNoStreamForASeriesThePanelLacksOrAPanelThatDoesNotAnswer() throws Exception {
        int closedPort;
        // Binding a free loopback port and closing the socket leaves a port nothing listens on, so
        // the connection is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        // A 404 for series 999 and a refused connection must both end with the no-stream view;
        // load has already checked that the loader is gone.
        for (CodeEpisodeDetailActivity activity : List.of(load(panel.getAddress().getPort(), "999"), load(closedPort, "101"))) {
            assertEquals(View.VISIBLE, activity.noStreamView.getVisibility());
            assertEquals(View.GONE, activity.episodesRecyclerView.getVisibility());
        }
    }

    @Test
    public void searchKeepsTheEpisodesWhoseTitleContainsTheText() throws Exception {
        CodeEpisodeDetailActivity activity = load(panel.getAddress().getPort(), "101");
        activity.toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);

        activity.searchView.setQuery("pILOT", false);
        assertEquals(List.of("Pilot", "Return of the Pilot"), tiles(activity));
        assertEquals(View.GONE, activity.noRecordView.getVisibility());
        // With no match the grid is empty and the no-record view shows.
        activity.searchView.setQuery("zebra", false);
        assertEquals(List.of(), tiles(activity));
        assertEquals(View.VISIBLE, activity.noRecordView.getVisibility());
        activity.searchView.setQuery("", false);
        assertEquals(SERIES_101, tiles(activity));
        assertEquals(View.GONE, activity.noRecordView.getVisibility());
    }

    @Test
    public void sortDialogStoresTheChosenOrderAndReordersTheGrid() throws Exception {
        CodeEpisodeDetailActivity activity = load(panel.getAddress().getPort(), "101");

        Dialog dialog = sortDialog(activity);
        // No order is stored yet, so the normal button starts checked.
        assertTrue(((RadioButton) dialog.findViewById(R.id.rb_normal)).isChecked());
        dialog.findViewById(R.id.rb_ztoa).performClick();
        // Yes stores "3", closes the dialog and rebuilds the grid in Z-A order.
        dialog.findViewById(R.id.btn_yes).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("3", SharedPrefsHelper.getSortOrder(activity));
        assertEquals(SERIES_101_Z_TO_A, tiles(activity));

        dialog = sortDialog(activity);
        assertTrue(((RadioButton) dialog.findViewById(R.id.rb_ztoa)).isChecked());
        dialog.findViewById(R.id.rb_atoz).performClick();
        // No closes without storing the A-Z pick, so the stored order and the grid stay Z-A.
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("3", SharedPrefsHelper.getSortOrder(activity));
        assertEquals(SERIES_101_Z_TO_A, tiles(activity));

        dialog = sortDialog(activity);
        dialog.findViewById(R.id.rb_normal).performClick();
        // Normal stores "0" and brings back the panel's order.
        dialog.findViewById(R.id.btn_yes).performClick();
        assertEquals("0", SharedPrefsHelper.getSortOrder(activity));
        assertEquals(SERIES_101, tiles(activity));
    }

    /**
     * The television qualifier sets the UI mode type to television, so the TV layout and device
     * type apply.
     */
    @Test
    @Config(qualifiers = "television")
    public void sortDialogOnATelevisionHighlightsTheFocusedButton() {
        Dialog dialog = sortDialog(open("101"));
        TextView yesButton = dialog.findViewById(R.id.btn_yes);

        // The TV layout's larger text.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, yesButton.getResources().getDisplayMetrics()),
                yesButton.getTextSize(), 0.01f);
        // Focus on the yes button gives its container the blue effect background.
        assertTrue(yesButton.requestFocus());
        assertEquals(R.drawable.blue_btn_effect,
                shadowOf(dialog.findViewById(R.id.ll_yes_button_main_layout).getBackground()).getCreatedFromResId());
    }

    @Test
    public void hideAndShowTheEpisodeNames() throws Exception {
        CodeEpisodeDetailActivity activity = load(panel.getAddress().getPort(), "101");
        Menu menu = activity.toolbar.getMenu();

        // Hiding stores 0 under "episodes" in the activity's preferences, swaps which menu item is
        // visible and blanks every tile's title.
        menu.performIdentifierAction(R.id.layout_view_hide_series_name, 0);
        assertEquals(0, activity.preferences.getInt("episodes", -1));
        assertTrue(menu.findItem(R.id.layout_view_show_series_name).isVisible());
        assertFalse(menu.findItem(R.id.layout_view_hide_series_name).isVisible());
        assertEquals(List.of("", "", "", ""), tiles(activity));

        // Showing stores 1, the default the adapter assumes, and brings the titles back.
        menu.performIdentifierAction(R.id.layout_view_show_series_name, 0);
        assertEquals(1, activity.preferences.getInt("episodes", -1));
        assertFalse(menu.findItem(R.id.layout_view_show_series_name).isVisible());
        assertEquals(SERIES_101, tiles(activity));
    }
}
