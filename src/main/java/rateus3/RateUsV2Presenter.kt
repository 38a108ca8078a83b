/*
 * Fixes the V2 base presenter to RateUsViewState and InputAction, backed by SaveStore.
 */
package rateus3

import app.di7.AppComponent
import ratereview.ui.InputAction
import ratereview.ui.RateUsViewState
import feature.rateus.store.SaveStore

class RateUsV2Presenter(router: AppComponent, store: SaveStore) :
    RateUsV2BasePresenter<RateUsViewState, InputAction>(router, store)
