package network

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Keeps the catalogue's Retrofit instance. The system property islamic.catalogue.url, when set,
 * points it at another server than the default one.
 */
object RetrofitClient {
    const val BASE_URL_PROPERTY = "islamic.catalogue.url"

    var retrofit: Retrofit? = null
        get() {
            if (field == null) {
                field = System.getProperty(BASE_URL_PROPERTY)?.let {
                    // Callbacks come on the main thread, as Retrofit gives them on a device.
                    val mainThread = Handler(Looper.getMainLooper())
                    Retrofit.Builder().baseUrl(it).client(OkHttpClient()).callbackExecutor { task -> mainThread.post(task) }
                        .addConverterFactory(GsonConverterFactory.create(Gson())).build()
                }
            }
            return field
        }
}
