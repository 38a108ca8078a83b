/*
 * A parcelable snapshot of EvsaNixState built by EvsaNixFragment.create; div holds the container's
 * JSON text, which toState parses back.
 */
package com.zallavo.presentation.fragments.evsanix

import android.os.Parcelable
import com.zallavo.ui.component.ErrorComponent
import com.zallavo.ui.component.Header
import kotlinx.parcelize.Parcelize

@Parcelize
internal data class EvsaNixStateParcelable(
    val header: Header.StateParcelable,
    val div: String,
    val configuration: EvsaNixAdapterConfigurationParcelable,
    val fullScreenError: ErrorComponent.StateParcelable
) : Parcelable
