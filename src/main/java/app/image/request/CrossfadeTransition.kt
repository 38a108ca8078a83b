/*
 * Supplies image transitions that crossfade from a target's current drawable to a newly loaded
 * one. The factory chooses per result: non-success results and results served from the memory
 * cache get the plain NONE transition, while other successes get a CrossfadeTransition built with
 * the factory's duration and size setting. execute wraps both drawables in a CrossfadeDrawable and
 * hands it to the target's success or error callback. Two factories are equal when both settings
 * match.
 */
package app.image.request

import app.image.request.Transition.TransitionFactory.Companion.NONE
import coil.decode.DataSource
import coil.drawable.CrossfadeDrawable
import coil.request.ErrorResult
import coil.request.ImageResult
import coil.request.SuccessResult

/** A [Transition] which animates between the [target]'s existing drawable and the result's drawable. */
internal class CrossfadeTransition(
    private val target: ImageTarget,
    private val result: ImageResult,
    private val durationMillis: Int,
    private val preferExactIntrinsicSize: Boolean
) : Transition {

    init {
        // A zero or negative duration throws IllegalArgumentException at construction; the factory
        // enforces the same rule, so a bad value fails when the factory is built.
        require(durationMillis > 0) { "durationMillis must be > 0." }
    }

    override fun execute() {
        // fadeStart is false only for a success whose placeholder was cached; every error result
        // and every other success fades the start drawable.
        val drawable = CrossfadeDrawable(
            start = target.drawable,
            end = result.drawable,
            scale = result.request.scale,
            durationMillis = durationMillis,
            fadeStart = result !is SuccessResult || !result.isPlaceholderCached,
            preferExactIntrinsicSize = preferExactIntrinsicSize
        )

        when (result) {
            is SuccessResult -> target.onSuccess(drawable)
            is ErrorResult -> target.onError(drawable)
        }
    }

    /** Creates [CrossfadeTransition] instances. */
    class CrossfadeFactory @JvmOverloads constructor(
        private val durationMillis: Int = 100,
        private val preferExactIntrinsicSize: Boolean = false
    ) : Transition.TransitionFactory {

        init {
            require(durationMillis > 0) { "durationMillis must be > 0." }
        }

        override fun transition(target: ImageTarget, result: ImageResult): Transition {
            // Error results never crossfade; they go through the default transition.
            if (result !is SuccessResult) {
                return NONE.transition(target, result)
            }

            // Results served from the memory cache are shown without a crossfade.
            if (result.dataSource == DataSource.MEMORY_CACHE) {
                return NONE.transition(target, result)
            }

            return CrossfadeTransition(target, result, durationMillis, preferExactIntrinsicSize)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is CrossfadeFactory &&
                durationMillis == other.durationMillis &&
                preferExactIntrinsicSize == other.preferExactIntrinsicSize
        }

        override fun hashCode(): Int {
            // Combines both fields with the usual 31 multiplier, so factories that are equal by
            // equals also share a hash code.
            var result = durationMillis
            result = 31 * result + preferExactIntrinsicSize.hashCode()
            return result
        }
    }
}
