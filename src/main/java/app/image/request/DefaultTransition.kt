/*
 * Supplies the no-animation transition: the factory always returns a DefaultTransition, whose
 * execute passes the result's drawable unchanged to the target's success or error callback. Every
 * DefaultFactory equals every other, and the hash comes from the class, so equal instances hash
 * alike.
 */
package app.image.request

import coil.request.ErrorResult
import coil.request.ImageResult
import coil.request.SuccessResult

/** A [Transition] which sets the [target]'s drawable to the result's drawable. */
internal class DefaultTransition(
    private val target: ImageTarget,
    private val result: ImageResult
) : Transition {

    override fun execute() {
        when(result) {
            is SuccessResult -> target.onSuccess(result.drawable)
            is ErrorResult -> target.onError(result.drawable)
        }
    }

    internal class DefaultFactory : Transition.TransitionFactory {

        override fun transition(target: ImageTarget, result: ImageResult): Transition {
            return DefaultTransition(target, result)
        }

        override fun equals(other: Any?) = other is DefaultFactory
        override fun hashCode() = DefaultFactory::class.java.hashCode()
    }
}
