// Stand-in (stubs/): Filament's glTF animator. Only the members the app calls.
package com.google.android.filament.gltfio

/** Plays the animations of a loaded glTF model; durations in seconds. */
class Animator(private val durations: FloatArray) {
    private val applied = FloatArray(durations.size)

    val animationCount: Int get() = durations.size

    fun getAnimationDuration(animationIndex: Int): Float = durations[animationIndex]

    /** Sets animation [animationIndex] to [time] seconds (clamped to its length). */
    fun applyAnimation(animationIndex: Int, time: Float) {
        applied[animationIndex] = time.coerceIn(0f, durations[animationIndex])
    }
}
