package app.image.request

import coil.request.ImageResult
import kotlin.jvm.JvmField

interface Transition {

    /** Transitions the [target]'s drawable to the result's drawable. */
    fun execute()

    /** Creates [Transition] instances. */
    interface TransitionFactory {

        /** Creates the [Transition] that applies [result] to [target]. */
        fun transition(target: ImageTarget, result: ImageResult): Transition

        // NONE is the fallback factory: it applies the result without animation.
        companion object {
            /**
             * A [TransitionFactory] which creates instances of [DefaultTransition].
             */
            @JvmField
            val NONE: TransitionFactory = DefaultTransition.DefaultFactory()
        }
    }
}
