/*
 * Store for the permission rationale screen; it passes an AppStore straight to BasePresenter.
 */
package app.presentation

import app.di9.AppStore
import mvi.BasePresenter
import permission.PermissionRationaleState

internal class PermissionRationaleStore(store: AppStore) : BasePresenter<
    PermissionRationaleState,
    Any,
    app.mvi.Event,
    Any
    >(store)
