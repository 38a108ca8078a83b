/*
 * Carries the link string that ExternalLinkResolverFragment.create puts into saved state.
 */
package com.zallavo.presentation.fragments.externallinkresolver

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ExternalLinkResolverParcelable(
    val link: String
) : Parcelable
