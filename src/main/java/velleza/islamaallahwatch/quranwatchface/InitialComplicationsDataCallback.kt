/*
 * Holds a watch face and its engine, and declares no behaviour.
 */
package velleza.islamaallahwatch.quranwatchface

internal class InitialComplicationsDataCallback(
    val watchFace: IslamicWatchFace,
    val engine: IslamicWatchFace.Engine) {

}
