package app.mvi

/**
 * Base type of the states that an [MviStore] holds and an [MviView] renders.
 */
interface ViewState
