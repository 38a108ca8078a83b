package biometrysuggestion

import biometry.BiometryAction
import biometry.BiometryEffect
import biometry.UseBiometrySuggestionState
import content.ContentStore
import mvi.BasePresenter

/**
 * Presenter of the biometry suggestion sheet: the sheet dispatches Confirm or Cancel, the store
 * answers with Start or Close, and the sheet reports the outcome to its parent. It navigates
 * nowhere itself.
 */
class UseBiometrySuggestionViewModel(
    store: ContentStore
) : BasePresenter<UseBiometrySuggestionState, BiometryAction, BiometryEffect, Any>(store)
