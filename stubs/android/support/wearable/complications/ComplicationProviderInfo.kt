// Stand-in for ComplicationProviderInfo of com.google.android.support:wearable (not served).
package android.support.wearable.complications

class ComplicationProviderInfo(val providerName: String?, val complicationType: Int)
