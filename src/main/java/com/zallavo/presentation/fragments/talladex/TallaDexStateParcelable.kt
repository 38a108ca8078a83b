/*
 * Holds the transfer direction and goal id in a Parcelable form generated by the Parcelize plugin.
 */
package com.zallavo.presentation.fragments.talladex

import android.os.Parcelable

import talladex.TallaDexSource

import kotlinx.parcelize.Parcelize

@Parcelize
data class TallaDexStateParcelable(val direction: TallaDexSource.NavigationTarget,
                                      val goalId: String) : Parcelable
