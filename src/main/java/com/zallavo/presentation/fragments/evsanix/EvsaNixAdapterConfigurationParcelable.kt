package com.zallavo.presentation.fragments.evsanix

import android.os.Parcelable
import com.zallavo.presentation.fragments.c2c.receiver.ReceiverWbankStateParcelable
import kotlinx.parcelize.Parcelize

/**
 * Subclasses are matched exhaustively in EvsaNixMappers, so a new subclass needs branches there.
 */
sealed class EvsaNixAdapterConfigurationParcelable : Parcelable {
    
    @Parcelize
    data class Wbank(val initialState: ReceiverWbankStateParcelable) : EvsaNixAdapterConfigurationParcelable()
}
