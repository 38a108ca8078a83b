package com.ixrevan.sns.core.common

import android.os.Parcelable
import app.core.SdkComponents
import java.util.Locale
import kotlinx.parcelize.Parcelize

/** The SDK's session, handed from screen to screen: who runs it, in which language, for which flow. */
@Parcelize
data class SNSSession(
    private val token: String,
    private val language: Locale,
    private val flow: String?,
) : SdkComponents.Session, Parcelable {
    override fun getAccessToken(): String = token
    override fun getLocale(): Locale = language
    override fun getFlowName(): String? = flow
}
