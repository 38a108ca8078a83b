/*
 * Carries the terminal, success and failure URLs of
 * CardPaymentApi.CreateCardPaymentResponse.ExternalTerminalData across a Parcel. fromTerminalData
 * and toTerminalData convert between the two forms. The fields are private, so toTerminalData is
 * the only way to read them back.
 */
package com.zallavo.presentation.fragments.cardpaymentexternalterminal

import android.os.Parcel
import android.os.Parcelable
import app.payment.card.CardPaymentApi

class ExternalTerminalDataParcelable(
    private val terminalUrl: String,
    private val successUrl: String,
    private val failureUrl: String
) : Parcelable {
    override fun describeContents() = 0

    /**
     * Writes three strings in fixed order with no class marker.
     * CardPaymentExternalTerminalStateParcelable calls this method and CREATOR directly, so this
     * order must match createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(terminalUrl)
        dest.writeString(successUrl)
        dest.writeString(failureUrl)
    }

    fun toTerminalData() = CardPaymentApi.CreateCardPaymentResponse.ExternalTerminalData(
        terminalUrl = terminalUrl,
        successUrl = successUrl,
        failureUrl = failureUrl
    )

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ExternalTerminalDataParcelable> {
            // Each URL is forced non-null. The three reads consume exactly what writeToParcel
            // wrote, which leaves an enclosing parcel positioned at its next field.
            override fun createFromParcel(parcel: Parcel) = ExternalTerminalDataParcelable(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<ExternalTerminalDataParcelable>(size)
        }

        fun fromTerminalData(externalTerminalData: CardPaymentApi.CreateCardPaymentResponse.ExternalTerminalData) =
            ExternalTerminalDataParcelable(
                terminalUrl = externalTerminalData.terminalUrl,
                successUrl = externalTerminalData.successUrl,
                failureUrl = externalTerminalData.failureUrl
            )
    }
}
