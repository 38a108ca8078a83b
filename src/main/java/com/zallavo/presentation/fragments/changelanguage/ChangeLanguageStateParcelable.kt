package com.zallavo.presentation.fragments.changelanguage

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The change-language screen's saved state; it carries no data.
 */
@Parcelize
object ChangeLanguageStateParcelable : Parcelable
