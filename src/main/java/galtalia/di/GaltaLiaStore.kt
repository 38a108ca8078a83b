/*
 * Store that adds nothing to BasePresenter and hands the SettingsStore straight to it.
 */
package galtalia.di

import app.di.settings.SettingsStore
import mvi.BasePresenter
import settings.GaltaLiaState

class GaltaLiaStore(store: SettingsStore) : BasePresenter<GaltaLiaState, Any, app.mvi.Event, Any>(store) {

}
