/*
 * Parcelable marker for the Pix dialog's saved state; it carries no fields.
 */
package com.zallavo.presentation.fragments.c2c.receiver.account

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data object SelectPixAccountStateParcelable : Parcelable
