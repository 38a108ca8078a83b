package app.store

import app.elmelin.ElmeLinEvent
import app.elmelin.ElmeLinState
import app.mvi.IdentityReducer

/**
 * Adds no event handling of its own over IdentityReducer.
 */
class AppReducer: IdentityReducer<ElmeLinState, ElmeLinEvent>()
