/*
 * Logs at debug level and shows short toasts. The two Context extensions forward to the object,
 * and log ignores its context argument.
 */
package utils

import android.content.Context
import android.util.Log
import android.widget.Toast

/**
 * The app's one log and toast helper.
 */
object LogUtils {
    @JvmStatic
    fun log(context: Context?, tag: String, message: String) {
        Log.d(tag, message)
    }

    @JvmStatic
    fun toast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}

fun Context.log(tag: String, message: String) = LogUtils.log(this, tag, message)

fun Context.toast(message: String) = LogUtils.toast(this, message)
