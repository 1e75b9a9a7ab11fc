/*
 * Fetches the face catalogue from the watchfaces endpoint, with the api key sent as the key query
 * parameter.
 */
package api

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query
import velleza.islamaallahwatch.quranwatchface.models.IslamicAnimatedWatchFacesModel

interface ApiService {
    @GET("watchfaces")
    fun getWatchFaceData(@Query("key") apiKey: String): Call<MutableList<IslamicAnimatedWatchFacesModel>>
}
