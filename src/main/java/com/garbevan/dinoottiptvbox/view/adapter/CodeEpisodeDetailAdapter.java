/*
 * Feeds the episode grid from its own ordered copy of the list, kept apart from the shown subset
 * that filter rebuilds, so clearing a search restores the sorted order rather than the panel's.
 * Each bind re-reads the "episodes" flag in the "showhidemoviename" preferences, so a changed flag
 * takes effect on every tile bound after it.
 */
package com.garbevan.dinoottiptvbox.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.styles.core.data.local.SharedPrefsHelper;
import app.styles.core.model.StreamEpisode;

import com.garbevan.dinoottiptvbox.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class CodeEpisodeDetailAdapter extends RecyclerView.Adapter<CodeEpisodeDetailAdapter.EpisodeViewHolder> {

    private final Context context;
    private final List<StreamEpisode> episodes;
    private final List<StreamEpisode> shownEpisodes;

    /** Orders a copy of the episodes by the stored sort order: "2" title A-Z, "3" Z-A, else as given. */
    public CodeEpisodeDetailAdapter(List<StreamEpisode> episodes, Context context) {
        this.context = context;
        // A copy, so sorting never reorders the caller's list.
        this.episodes = new ArrayList<>(episodes);
        // Case-insensitive: Z-A puts "Return of the Pilot" before "Pilot" before "Harbour Lights".
        Comparator<StreamEpisode> byTitle = Comparator.comparing(StreamEpisode::getTitle, String.CASE_INSENSITIVE_ORDER);
        String sortOrder = SharedPrefsHelper.getSortOrder(context);
        if (sortOrder.equals("2")) {
            this.episodes.sort(byTitle);
        } else if (sortOrder.equals("3")) {
            this.episodes.sort(byTitle.reversed());
        }
        // Starts with every episode; filter refills it from the ordered list each time.
        shownEpisodes = new ArrayList<>(this.episodes);
    }

    /** Keeps the episodes whose title contains the text, ignoring case; the no-record view shows when none is left. */
    public void filter(String text, TextView noRecordView) {
        // Locale.ROOT keeps lowercasing the same in every device locale; "pILOT" becomes "pilot"
        // and matches "Pilot" and "Return of the Pilot".
        String query = text.toLowerCase(Locale.ROOT);
        shownEpisodes.clear();
        for (StreamEpisode episode : episodes) {
            if (episode.getTitle().toLowerCase(Locale.ROOT).contains(query)) {
                shownEpisodes.add(episode);
            }
        }
        noRecordView.setVisibility(shownEpisodes.isEmpty() ? View.VISIBLE : View.GONE);
        notifyDataSetChanged();
    }

    @Override
    public EpisodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent's layout parameters but not attached; the grid attaches it.
        return new EpisodeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_episode, parent, false));
    }

    @Override
    public void onBindViewHolder(EpisodeViewHolder holder, int position) {
        holder.title.setText(shownEpisodes.get(position).getTitle());
        // Read on every bind; 1, shown, is the default when the flag was never stored.
        boolean showNames = context.getSharedPreferences("showhidemoviename", Context.MODE_PRIVATE).getInt("episodes", 1) == 1;
        holder.title.setVisibility(showNames ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return shownEpisodes.size();
    }

    public static class EpisodeViewHolder extends RecyclerView.ViewHolder {

        final TextView title;

        EpisodeViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_episode_title);
        }
    }
}
