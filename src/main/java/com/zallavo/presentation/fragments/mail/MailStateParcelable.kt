/*
 * Empty parcelable object passed as saved state to MailFragment.
 */
package com.zallavo.presentation.fragments.mail

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
object MailStateParcelable : Parcelable
