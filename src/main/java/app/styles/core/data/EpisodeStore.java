package app.styles.core.data;

import app.styles.core.model.StreamEpisode;

import java.util.List;

/** The episodes last loaded from the panel, in the panel's order. */
public final class EpisodeStore {

    private static final EpisodeStore INSTANCE = new EpisodeStore();

    private List<StreamEpisode> episodes;

    public static EpisodeStore getInstance() {
        return INSTANCE;
    }

    public List<StreamEpisode> getEpisodes() {
        return episodes;
    }

    public void setEpisodes(List<StreamEpisode> episodes) {
        this.episodes = episodes;
    }
}
