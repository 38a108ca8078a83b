/*
 * Parcelable deletion state with no fields, used as a single object.
 */
package com.zallavo.presentation.fragments.account.deletion

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data object AccountDeletionStateParcelable : Parcelable
