/*
 * Holds one episode for the episode grid; title is the only field with a getter, which the adapter
 * uses to sort, filter and show tiles, while the other three fields are only ever set.
 */
package app.styles.core.model;

public class StreamEpisode {

    private String containerExtension;
    private String title;
    private String streamId;
    private String imgCover;

    public void setContainerExtension(String containerExtension) {
        this.containerExtension = containerExtension;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public void setImgCover(String imgCover) {
        this.imgCover = imgCover;
    }
}
