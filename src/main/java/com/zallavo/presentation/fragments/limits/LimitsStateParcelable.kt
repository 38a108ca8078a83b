/*
 * Empty parcelable object passed as saved state to LimitsFragment.
 */
package com.zallavo.presentation.fragments.limits

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
object LimitsStateParcelable : Parcelable
