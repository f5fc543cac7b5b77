/*
 * Gson maps the panel's episodes answer into this class: the top-level episodes array becomes a
 * list of Episode, and SerializedName ties the snake_case JSON keys to the camel-case fields.
 */
package app.styles.core.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EpisodesResponse {

    /**
     * Gson leaves this null when the answer has no episodes key.
     */
    private List<Episode> episodes;

    public List<Episode> getEpisodes() {
        return episodes;
    }

    public static class Episode {

        private String title;
        @SerializedName("stream_id")
        private String streamId;
        @SerializedName("container_extension")
        private String containerExtension;
        @SerializedName("img_cover")
        private String imgCover;

        public String getTitle() {
            return title;
        }

        public String getStreamId() {
            return streamId;
        }

        public String getContainerExtension() {
            return containerExtension;
        }

        public String getImgCover() {
            return imgCover;
        }
    }
}
