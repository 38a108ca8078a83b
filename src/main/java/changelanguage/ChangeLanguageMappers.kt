package changelanguage

import com.zallavo.presentation.fragments.changelanguage.ChangeLanguageStateParcelable
import language.ExchangeState

// The parcelable carries no data, so restoring always yields a default state.
fun ExchangeState.toParcelable() =
    ChangeLanguageStateParcelable

/**
 * Any field added to ExchangeState is lost across a restore unless the parcelable gains it too.
 */
fun ChangeLanguageStateParcelable.fromParcelable() =
    ExchangeState()
