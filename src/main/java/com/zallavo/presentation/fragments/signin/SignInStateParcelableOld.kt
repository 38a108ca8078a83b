package com.zallavo.presentation.fragments.signin

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The saved part of signin.SignInStateOld: the phone signing in and the pending next action. */
@Parcelize
data class SignInStateParcelableOld(
    val phoneNumber: String,
    val serializedNextAction: String?
) : Parcelable
