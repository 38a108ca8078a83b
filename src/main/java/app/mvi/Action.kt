package app.mvi

/**
 * Base type of the actions dispatched to an [MviStore] and handled by its [Reducer] and [Middleware]s.
 */
interface Action
