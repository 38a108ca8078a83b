/*
 * Fixes the V1 base presenter to RateUsViewState and InputAction, backed by RateUsStore.
 */
package rateus3

import app.di7.AppComponent
import ratereview.ui.InputAction
import ratereview.ui.RateUsViewState
import feature.rateus.store.RateUsStore

class RateUsV1Presenter(router: AppComponent, store: RateUsStore) :
    RateUsV1BasePresenter<RateUsViewState, InputAction>(router, store)
