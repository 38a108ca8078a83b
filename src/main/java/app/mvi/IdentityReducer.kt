package app.mvi

/**
 * Reducer implementation that simply returns the given [ViewState] (virtually does nothing).
 */
open class IdentityReducer<S : ViewState, A : Any> : Reducer<S, A> {
    /**
     * Final, so subclasses cannot alter it; every action leaves the state unchanged.
     */
    override final fun reduce(action: A, state: S) = state
}
