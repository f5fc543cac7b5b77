/*
 * Shows a grid of the episodes of one series and lets the user search, sort and toggle series-name
 * display. onCreate reads the user name from SharedPrefsHelper and the category id, series id and
 * series name from the launching Intent, sets up the grid, then starts loadEpisodes. A successful
 * response is copied into StreamEpisode objects, stored in the EpisodeStore singleton and shown
 * through a new CodeEpisodeDetailAdapter. The sort dialog saves a sort code through
 * SharedPrefsHelper and rebuilds the adapter from the same store. The name toggle saves an int in
 * a private preferences file and asks the adapter to redraw.
 */
package com.garbevan.dinoottiptvbox.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import android.widget.ActionMenuView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.styles.core.data.EpisodeStore;
import app.styles.core.data.local.SharedPrefsHelper;
import app.styles.core.data.remote.ApiService;
import app.styles.core.misc.common.AppConst;
import app.styles.core.misc.common.Utils;
import app.styles.core.model.EpisodesResponse;
import app.styles.core.model.StreamEpisode;
import app.styles.core.ui.settings.prefs.DevicePreferences;

import com.garbevan.dinoottiptvbox.R;
import com.garbevan.dinoottiptvbox.view.adapter.CodeEpisodeDetailAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CodeEpisodeDetailActivity extends AppCompatActivity {


    public GridLayoutManager gridLayoutManager;
    public RecyclerView episodesRecyclerView;
    public Toolbar toolbar;
    /**
     * Raw episode list from the last successful response; the grid is fed from EpisodeStore's
     * converted copy instead.
     */
    public List<EpisodesResponse.Episode> episodes;
    /**
     * Menu handed to onCreateOptionsMenu, kept so the show/hide name items can be swapped later in
     * onOptionsItemSelected; null until the menu is created.
     */
    public Menu menu;
    /**
     * Replaced by a new instance on each showEpisodes call and null until the first successful
     * load, so searching and notifyAdapterChanged do nothing before then.
     */
    public CodeEpisodeDetailAdapter adapter;
    public SearchView searchView;
    public TextView noRecordView, noStreamView, settingsView;
    public ProgressBar loaderView;
    /**
     * Opened on the "showhidemoviename" file; its int key "episodes" is 1 when series names are
     * shown and 0 when hidden, defaulting to 1.
     */
    public SharedPreferences preferences;
    public SharedPreferences.Editor preferencesEditor;
    public String userName;
    public String categoryId;
    public String seriesId;
    /**
     * The "" start value is overwritten in onCreate by the "series_name" extra, which is null when
     * the Intent lacks it.
     */
    public String seriesName = "";


    /**
     * Shows the loader and asks the "series" Retrofit instance for the episodes of seriesId in
     * categoryId for userName. If Utils.getRetrofit returns null no request is made and the loader
     * stays visible.
     */
    public final void loadEpisodes() {
        showLoader();
        Retrofit retrofit = Utils.getRetrofit(this, "series");
        if (retrofit != null) {
            retrofit.create(ApiService.class)
                    .getSeriesEpisodes(userName, "XX:XX:XX:XX:XX", "XXXXXXXX", "xxxx", categoryId, "series", seriesId)
                    .enqueue(new Callback<EpisodesResponse>() {
                        // Retrofit on Android delivers enqueue callbacks on the main thread, which
                        // is what lets both callbacks change view visibility directly.
                        @Override
                        public void onFailure(Call<EpisodesResponse> call, Throwable t) {
                            // Network or parsing failure: the loader is hidden and the grid is
                            // swapped for the no-stream message.
                            Log.e("CodeEpisodeDetail", "Loading the episodes failed");
                            hideLoader();
                            episodesRecyclerView.setVisibility(View.GONE);
                            noStreamView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onResponse(Call<EpisodesResponse> call, Response<EpisodesResponse> response) {
                            // Only this branch fills the grid. When body() is non-null but isSuccessful() is
                            // false, neither branch runs and the screen keeps the state showLoader
                            // set.
                            if (response.body() != null && response.isSuccessful()) {
                                EpisodesResponse episodesResponse = response.body();
                                episodes = episodesResponse.getEpisodes();
                                List<StreamEpisode> streamEpisodes = new ArrayList<>();

                                // Copies only the container extension, title, stream id and cover
                                // image of each episode; for example, three episodes in the
                                // response give three StreamEpisode objects in the same order.
                                for (int i = 0; i < episodes.size(); i++) {
                                    StreamEpisode streamEpisode = new StreamEpisode();
                                    streamEpisode.setContainerExtension(episodes.get(i).getContainerExtension());
                                    streamEpisode.setTitle(episodes.get(i).getTitle());
                                    streamEpisode.setStreamId(episodes.get(i).getStreamId());
                                    streamEpisode.setImgCover(episodes.get(i).getImgCover());
                                    streamEpisodes.add(streamEpisode);
                                }
                                // The converted list is stored in the singleton before display, so
                                // the sort dialog can later rebuild the grid from EpisodeStore
                                // without a new request.
                                EpisodeStore.getInstance().setEpisodes(streamEpisodes);
                                showEpisodes(EpisodeStore.getInstance().getEpisodes());

                            } else if (response.body() == null) {
                                hideLoader();
                                episodesRecyclerView.setVisibility(View.GONE);
                                noStreamView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        }
    }

    public final void hideLoader() {
        loaderView.setVisibility(View.GONE);
    }

    public void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Hides the loader and attaches a new adapter built on the given list, dropping any filter
     * state the old adapter held.
     */
    public final void showEpisodes(List<StreamEpisode> episodes) {
        hideLoader();
        adapter = new CodeEpisodeDetailAdapter(episodes, this);
        episodesRecyclerView.setAdapter(adapter);
    }

    /**
     * Needs episodesRecyclerView found by onCreate first; if it is null no layout manager is set
     * and the grid cannot show items.
     */
    public final void setupRecyclerView() {
        if (episodesRecyclerView != null) {
            episodesRecyclerView.setHasFixedSize(true);
            int numberOfColumns = Utils.getNumberOfColumns(this);
            // One more column than Utils reports, so a value of 3 gives a 4-column grid.
            gridLayoutManager = new GridLayoutManager(this, (numberOfColumns + 1));
            episodesRecyclerView.setLayoutManager(gridLayoutManager);
            episodesRecyclerView.setItemAnimator(new DefaultItemAnimator());
        }
    }

    public final void showLoader() {
        loaderView.setVisibility(View.VISIBLE);
    }

    /**
     * Views must be looked up before setupRecyclerView and loadEpisodes, since both touch
     * episodesRecyclerView and loaderView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_episode_detail);
        episodesRecyclerView = (RecyclerView) findViewById(R.id.episode_recyler_view);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        noRecordView = (TextView) findViewById(R.id.tv_no_record_found);
        noStreamView = (TextView) findViewById(R.id.tv_noStream);
        loaderView = (ProgressBar) findViewById(R.id.pb_loader);
        settingsView = (TextView) findViewById(R.id.tv_settings);
        // Sent as the first argument of the episodes request.
        userName = SharedPrefsHelper.getUserName(this);
        Intent intent = getIntent();
        categoryId = intent.getStringExtra("cat_id");
        seriesId = intent.getStringExtra("series_id");
        seriesName = intent.getStringExtra("series_name");

        String sharedPrefNameShowHideMovieName = "showhidemoviename";
        // The editor is created once here and reused by both name-toggle menu actions.
        preferences = getSharedPreferences(sharedPrefNameShowHideMovieName, MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        // Set seriesName
        if (seriesName != null && !seriesName.isEmpty()) {
            settingsView.setText(seriesName);
        }

        // The layout manager is attached before the request starts, so a response that arrives
        // quickly finds the grid ready for an adapter.
        setupRecyclerView();
        loadEpisodes();
    }

    /**
     * Inflates the episode search menu into the toolbar, sets which of the two name-toggle items
     * is visible from the saved preference, and vertically centres the toolbar's ActionMenuView.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.inflateMenu(R.menu.menu_search_episodes);
        }

        this.menu = menu;

        if (preferences != null) {
            // A saved 1, or no saved value, means names are shown, so only the hide item is
            // offered; any other value offers only the show item.
            if (preferences.getInt("episodes", 1) == 1) {
                // Requires menu item index 1 to own a submenu that holds both layout_view items.
                menu.getItem(1).getSubMenu().findItem(R.id.layout_view_show_series_name).setVisible(false);
                menu.getItem(1).getSubMenu().findItem(R.id.layout_view_hide_series_name).setVisible(true);
            } else {
                menu.getItem(1).getSubMenu().findItem(R.id.layout_view_show_series_name).setVisible(true);
                menu.getItem(1).getSubMenu().findItem(R.id.layout_view_hide_series_name).setVisible(false);
            }
        }

        // Walks the toolbar's direct children to find its ActionMenuView and set the gravity of
        // its layout params to CENTER_VERTICAL.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            final View v = toolbar.getChildAt(i);
            if (v instanceof ActionMenuView) {
                android.app.ActionBar.LayoutParams params = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    params = (Toolbar.LayoutParams) v.getLayoutParams();
                }
                params.gravity = Gravity.CENTER_VERTICAL;
            }
        }
        return true;
    }

    /**
     * Each branch matches one menu id; the selected item is always passed on to the superclass
     * afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Any expanded action view in the toolbar is collapsed before the chosen item is
            // handled.
            toolbar.collapseActionView();
        }

        if (id == R.id.action_search) {
            // The search item's action view gets its hint, starts expanded and gets a fresh
            // listener each time the item is selected.
            searchView = (SearchView) item.getActionView();

            searchView.setQueryHint(getResources().getString(R.string.search_episodes));
            searchView.setIconifiedByDefault(false);
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                // Returning false on submit leaves submission to SearchView's default handling;
                // filtering happens only as the text changes.
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    // Because noRecordView is hidden first, the visibility check below passes
                    // whenever adapter and noRecordView exist, so every text change reaches
                    // adapter.filter with the new text and the view.
                    noRecordView.setVisibility(View.GONE);
                    if (adapter != null && noRecordView != null && noRecordView.getVisibility() != View.VISIBLE) {
                        adapter.filter(s, noRecordView);
                    }
                    return false;
                }
            });
        }

        if (id == R.id.menu_sort) {
            showSortDialog(this);
        }

        // Saves 1 ("show names"), swaps the visible toggle item and redraws the grid with the
        // current adapter.
        if (id == R.id.layout_view_show_series_name) {
            if (preferencesEditor != null) {
                preferencesEditor.putInt("episodes", 1);
                // commit writes synchronously, so the value is stored before notifyAdapterChanged
                // redraws the rows.
                preferencesEditor.commit();
            }

            if (menu != null) {
                menu.getItem(1).getSubMenu().findItem(R.id.layout_view_show_series_name).setVisible(false);
                menu.getItem(1).getSubMenu().findItem(R.id.layout_view_hide_series_name).setVisible(true);
            }

            notifyAdapterChanged();
        }

        // Mirror of the show branch: saves 0 and offers the show item again.
        if (id == R.id.layout_view_hide_series_name) {
            if (preferencesEditor != null) {
                preferencesEditor.putInt("episodes", 0);
                preferencesEditor.commit();
            }

            if (menu != null) {
                menu.getItem(1).getSubMenu().findItem(R.id.layout_view_show_series_name).setVisible(true);
                menu.getItem(1).getSubMenu().findItem(R.id.layout_view_hide_series_name).setVisible(false);
            }

            notifyAdapterChanged();
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Builds and shows a sort dialog; any exception thrown while constructing or showing it is
     * discarded, so the dialog may simply not appear.
     */
    public final void showSortDialog(final Activity activity) {
        try {
            // Local Dialog class; it uses the activity parameter for resources, preferences and
            // device type, and calls the outer showEpisodes after saving a sort choice.
            class SortDialog extends Dialog implements View.OnClickListener {

                public TextView yesButton;
                public TextView noButton;
                public LinearLayout noButtonLayout;
                public LinearLayout yesButtonLayout;
                public RadioGroup radioGroup;
                public Activity owner;

                public SortDialog(Activity owner) {
                    super(owner);
                    this.owner = owner;
                }

                @Override
                public void onClick(View v) {
                    switch (v.getId()) {

                        case R.id.btn_no:
                            dismiss();
                            break;

                        case R.id.btn_yes:

                            // Failures while reading the choice are swallowed, so for example with
                            // no radio button checked the id is -1, findViewById returns null, the
                            // cast text lookup throws, and the trailing dismiss still closes the
                            // dialog without saving.
                            try {

                                int selectedId = radioGroup.getCheckedRadioButtonId();
                                RadioButton radioButton = (RadioButton) findViewById(selectedId);
                                String checkedText = radioButton.getText().toString();
                                // Only the A-Z and Z-A labels map to codes "2" and "3"; any other
                                // checked button, including last-added or top-rated, saves "0".
                                String sortValue = "0";
                                if (checkedText.equals(activity.getResources().getString(R.string.sort_atoz))) {
                                    sortValue = "2";
                                } else if (checkedText.equals(activity.getResources().getString(R.string.sort_ztoa))) {
                                    sortValue = "3";
                                }

                                // The new code is stored before a fresh adapter is built from
                                // EpisodeStore's list.
                                SharedPrefsHelper.setSortOrder(sortValue, activity);
                                dismiss();
                                showEpisodes(EpisodeStore.getInstance().getEpisodes());
                            } catch (Exception e) {
                            }
                            break;

                    }
                    // Runs after either button, so the dialog always closes on a click.
                    dismiss();
                }

                @Override
                public void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    // TV devices get their own layout; both layouts must contain every view id
                    // looked up below.
                    String deviceType = new DevicePreferences(activity).getDeviceType();
                    if (deviceType.equals(AppConst.TV_DEVICE_TYPE)) {
                        setContentView(R.layout.live_sorting_layout_tv);
                    } else {
                        setContentView(R.layout.live_sorting_layout);
                    }

                    yesButton = (TextView) findViewById(R.id.btn_yes);
                    noButton = (TextView) findViewById(R.id.btn_no);
                    noButtonLayout = (LinearLayout) findViewById(R.id.ll_no_button_main_layout);
                    yesButtonLayout = (LinearLayout) findViewById(R.id.ll_yes_button_main_layout);

                    radioGroup = (RadioGroup) findViewById(R.id.rg_radio);

                    RadioButton rbNormal = (RadioButton) findViewById(R.id.rb_normal);
                    RadioButton rbLastAdded = (RadioButton) findViewById(R.id.rb_lastadded);
                    RadioButton rbAtoZ = (RadioButton) findViewById(R.id.rb_atoz);
                    RadioButton rbZtoA = (RadioButton) findViewById(R.id.rb_ztoa);
                    RadioButton rbChannelAsc = (RadioButton) findViewById(R.id.rb_channel_asc);
                    RadioButton rbChannelDesc = (RadioButton) findViewById(R.id.rb_channel_desc);
                    RadioButton rbTopRated = (RadioButton) findViewById(R.id.rb_top_rated);
                    // The channel sort options are removed from this dialog.
                    rbChannelAsc.setVisibility(View.GONE);
                    rbChannelDesc.setVisibility(View.GONE);

                    // Pre-checks the radio button for the saved code; "0" and any unknown code
                    // check the normal option.
                    String sortValue = SharedPrefsHelper.getSortOrder(activity);
                    switch (sortValue) {
                        case "2":
                            rbAtoZ.setChecked(true);
                            break;
                        case "3":
                            rbZtoA.setChecked(true);
                            break;
                        case "0":
                            rbNormal.setChecked(true);
                            break;
                        default:
                            rbNormal.setChecked(true);
                            break;
                    }
                    yesButton.setOnClickListener(this);
                    noButton.setOnClickListener(this);

                    // Both focus listeners read the tag of the button they hold: tag "1" recolours
                    // noButtonLayout and tag "2" recolours yesButtonLayout, blue on focus gain and
                    // dark on loss, whichever button has the focus.
                    yesButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                        View view = yesButton;

                        @SuppressLint("ResourceType")
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                if (view != null && view.getTag() != null && view.getTag().equals("1")) {
                                    noButtonLayout.setBackgroundResource(R.drawable.blue_btn_effect);
                                } else if (view != null && view.getTag() != null && view.getTag().equals("2")) {
                                    yesButtonLayout.setBackgroundResource(R.drawable.blue_btn_effect);
                                }
                            } else {
                                if (view != null && view.getTag() != null && view.getTag().equals("1")) {
                                    noButtonLayout.setBackgroundResource(R.drawable.black_button_dark);
                                } else if (view != null && view.getTag() != null && view.getTag().equals("2")) {
                                    yesButtonLayout.setBackgroundResource(R.drawable.black_button_dark);
                                }
                            }
                        }
                    });

                    noButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                        View view = noButton;

                        @SuppressLint("ResourceType")
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                if (view != null && view.getTag() != null && view.getTag().equals("1")) {
                                    noButtonLayout.setBackgroundResource(R.drawable.blue_btn_effect);
                                } else if (view != null && view.getTag() != null && view.getTag().equals("2")) {
                                    yesButtonLayout.setBackgroundResource(R.drawable.blue_btn_effect);
                                }
                            } else {
                                if (view != null && view.getTag() != null && view.getTag().equals("1")) {
                                    noButtonLayout.setBackgroundResource(R.drawable.black_button_dark);
                                } else if (view != null && view.getTag() != null && view.getTag().equals("2")) {
                                    yesButtonLayout.setBackgroundResource(R.drawable.black_button_dark);
                                }
                            }
                        }
                    });


                }
            }

            // Created with this activity as owner; onCreate runs when show() is called, still
            // inside the surrounding try.
            Dialog dialog = new SortDialog(this);

            dialog.show();

        } catch (Exception e) {

        }

    }
}
