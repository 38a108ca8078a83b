package changelanguage

import com.zallavo.presentation.fragments.changelanguage.ChangeLanguageStateParcelable
import language.ChangeLanguageState

// The parcelable carries no data, so restoring always yields a default state.
fun ChangeLanguageState.toParcelable() =
    ChangeLanguageStateParcelable

/**
 * Any field added to ChangeLanguageState is lost across a restore unless the parcelable gains it too.
 */
fun ChangeLanguageStateParcelable.fromParcelable() =
    ChangeLanguageState()
