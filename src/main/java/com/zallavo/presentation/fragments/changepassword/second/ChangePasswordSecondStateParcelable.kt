/*
 * Parcelable holder for a current password, nested by ChangePasswordStateParcelable.
 */
package com.zallavo.presentation.fragments.changepassword.second

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ChangePasswordSecondStateParcelable(val currentPassword: String) : Parcelable
