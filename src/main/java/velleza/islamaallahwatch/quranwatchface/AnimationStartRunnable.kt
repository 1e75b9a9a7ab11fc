/*
 * Runnable that starts the engine's animationDrawable; the drawable must be set before run, or the
 * non-null assertion throws.
 */
package velleza.islamaallahwatch.quranwatchface

class AnimationStartRunnable(private val engine : IslamicWatchFace.Engine,
    private val classId : Int) : Runnable {

    override fun run() {
        // Both variants start the engine's animation
        when (classId){
            0 -> {
                engine.animationDrawable!!.start()
            }
            else -> {
                engine.animationDrawable!!.start()
            }
        }

    }
}
