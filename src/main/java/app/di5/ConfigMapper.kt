/*
 * Declares an IdentityReducer subclass for NoOpUpdate state and AppEvent, adding nothing of its
 * own.
 */
package app.di5

import app.flow3.AppEvent
import app.flow3.NoOpUpdate
import app.mvi.IdentityReducer

class ConfigMapper : IdentityReducer<NoOpUpdate, AppEvent>()
