// Stand-in for GoogleApiClient of Play services (play-services-base needs Play services on a
// device). Connecting always succeeds at once; the Wearable APIs it is handed to work on the
// in-process data layer of com.google.android.gms.wearable.DataLayer.
package com.google.android.gms.common.api

import android.content.Context

class Api(val name: String)

class PendingResult<R>(private val result: R) {
    fun await(): R = result
}

class GoogleApiClient private constructor(val apis: List<Api>) {
    var isConnected = false
        private set

    fun connect() { isConnected = true }
    fun blockingConnect() { isConnected = true }
    fun disconnect() { isConnected = false }

    class Builder(@Suppress("UNUSED_PARAMETER") context: Context) {
        private val apis = ArrayList<Api>()
        fun addApi(api: Api): Builder { apis.add(api); return this }
        fun build() = GoogleApiClient(apis)
    }
}
