package com.zallavo.presentation.fragments.miromex

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Saved form of the wallet-app instruction screen's state.
 */
@Parcelize
data class MiroMexStateParcelable(val cardIssueFlow: Boolean) : Parcelable
