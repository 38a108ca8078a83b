/*
 * Base for use cases that return Type directly from a suspending execute.
 */
package app.usecase

abstract class AbstractUseCase<Type, in Params> {
    abstract suspend fun execute(params: Params): Type
}
