// Stand-in (stubs/): Filament's glTF animator. Only the members the app calls.
package com.google.android.filament.gltfio

/** Plays the animations of a loaded glTF model; durations in seconds. Nothing is drawn here. */
class Animator(private val durations: FloatArray) {
    val animationCount: Int get() = durations.size

    fun getAnimationDuration(animationIndex: Int): Float = durations[animationIndex]

    fun applyAnimation(animationIndex: Int, time: Float) {}
}
