/*
 * Writes the top-up gateway screen state into a Parcel and reads it back as three parts: the older
 * gateway state, the header state and the processing view state.
 */
package com.zallavo.presentation.fragments.topupgateway

import android.os.Parcel
import android.os.Parcelable

import com.zallavo.ui.component.Header
import com.zallavo.ui.component.ProcessingView

data class TopUpGatewayStateParcelable(
    val stateV1: TopUpGatewayStateParcelableOld,
    val header: Header.StateParcelable,
    val processing: ProcessingView.StateParcelable,
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The write order must match createFromParcel. stateV1 is written raw by its own writeToParcel
     * and read back through its CREATOR, while header and processing use writeParcelable and
     * readParcelable.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        stateV1.writeToParcel(dest, flags)
        dest.writeParcelable(header, flags)
        dest.writeParcelable(processing, flags)
    }

    class Creator : Parcelable.Creator<TopUpGatewayStateParcelable> {
        /**
         * The !! throws a NullPointerException if a null parcelable is read back.
         */
        override fun createFromParcel(parcel: Parcel) = TopUpGatewayStateParcelable(
            stateV1 = TopUpGatewayStateParcelableOld.CREATOR.createFromParcel(parcel),
            header = parcel.readParcelable(TopUpGatewayStateParcelable::class.java.classLoader)!!,
            processing = parcel.readParcelable(TopUpGatewayStateParcelable::class.java.classLoader)!!,
        )

        override fun newArray(size: Int): Array<TopUpGatewayStateParcelable?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TopUpGatewayStateParcelable> = Creator()
    }
}
