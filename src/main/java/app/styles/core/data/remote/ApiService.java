/*
 * Declares the panel's single Retrofit call: a GET of "episodes", resolved against the client's
 * base address, with each of the seven arguments sent as a query parameter under its annotated
 * name.
 */
package app.styles.core.data.remote;

import app.styles.core.model.EpisodesResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiService {

    @GET("episodes")
    Call<EpisodesResponse> getSeriesEpisodes(@Query("username") String userName, @Query("mac") String mac,
                                             @Query("serial") String serial, @Query("key") String key,
                                             @Query("cat_id") String categoryId, @Query("type") String type,
                                             @Query("series_id") String seriesId);
}
