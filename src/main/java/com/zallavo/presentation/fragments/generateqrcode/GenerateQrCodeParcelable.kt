/*
 * Stateless parcelable object used as the QR screen's saved state.
 */
package com.zallavo.presentation.fragments.generateqrcode

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
object GenerateQrCodeParcelable : Parcelable
