/*
 * Binds IdentityReducer to EvvoZoState and ElmeLinState for AppStore.
 */
package app.store

import app.elmelin.EvvoZoState
import app.elmelin.ElmeLinState
import app.mvi.IdentityReducer

class AppReducer: IdentityReducer<EvvoZoState, ElmeLinState>()
