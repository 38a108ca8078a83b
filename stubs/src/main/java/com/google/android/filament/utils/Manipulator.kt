// Stand-in (stubs/): Filament's camera manipulator. Only the members the app calls.
package com.google.android.filament.utils

/** Moves the camera around a target point; nothing is drawn here, so there is no camera to move. */
class Manipulator private constructor() {
    enum class Mode { ORBIT }

    fun scroll(x: Int, y: Int, scrolldelta: Float) {}

    fun grabBegin(x: Int, y: Int, strafe: Boolean) {}

    fun grabUpdate(x: Int, y: Int) {}

    fun grabEnd() {}

    class Builder {
        fun targetPosition(x: Float, y: Float, z: Float): Builder = this

        fun viewport(width: Int, height: Int): Builder = this

        fun build(mode: Mode): Manipulator = Manipulator()
    }
}
