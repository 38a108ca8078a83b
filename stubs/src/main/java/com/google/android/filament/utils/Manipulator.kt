// Stand-in (stubs/): Filament's camera manipulator. Only the members the app calls.
package com.google.android.filament.utils

/** Moves the camera around a target point; scroll moves it nearer or farther. */
class Manipulator private constructor(
    val mode: Mode,
    val target: FloatArray,
    val viewportWidth: Int,
    val viewportHeight: Int,
) {
    enum class Mode { ORBIT, MAP, FREE_FLIGHT }

    /** Distance moved along the view direction by scroll(). */
    var zoom: Float = 0f
        private set
    private var grabX = 0
    private var grabbing = false
    /** Horizontal orbit angle, in pixels of drag. */
    var orbit: Int = 0
        private set

    fun scroll(x: Int, y: Int, scrolldelta: Float) {
        zoom += scrolldelta
    }

    fun grabBegin(x: Int, y: Int, strafe: Boolean) {
        grabX = x; grabbing = true
    }

    fun grabUpdate(x: Int, y: Int) {
        if (grabbing) { orbit += x - grabX; grabX = x }
    }

    fun grabEnd() {
        grabbing = false
    }

    class Builder {
        private val target = floatArrayOf(0f, 0f, 0f)
        private var width = 0
        private var height = 0

        fun targetPosition(x: Float, y: Float, z: Float): Builder = apply {
            target[0] = x; target[1] = y; target[2] = z
        }

        fun viewport(width: Int, height: Int): Builder = apply {
            this.width = width; this.height = height
        }

        fun build(mode: Mode): Manipulator = Manipulator(mode, target.copyOf(), width, height)
    }
}
