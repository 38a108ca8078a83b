/*
 * A field-less Parcelable singleton that serves as the saved-state value for the link screen.
 */
package com.zallavo.presentation.fragments.requestfundgeneratelink

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
object ZaltaFenLinkParcelable : Parcelable
