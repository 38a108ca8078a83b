/*
 * Saves and restores the rendered state of the confirm-transfer screen as one Parcelable. That
 * state covers the header, details, sender account, full-screen error and an optional expiry
 * warning. Each part is written with its class name through writeParcelable. Each part is then
 * read back in the same order, using this class's class loader to resolve those names.
 */
package com.zallavo.presentation.fragments.c2c.confirm

import android.os.Parcel
import android.os.Parcelable
import com.zallavo.ui.component.DetailsComponent
import com.zallavo.ui.component.ErrorComponent
import com.zallavo.ui.component.Header
import com.zallavo.ui.component.SenderComponent
import com.zallavo.ui.widget.MessageView

data class ConfirmTransferPresentationParcelable(
    val header: Header.StateParcelable,
    val details: DetailsComponent.StateParcelable,
    val senderAccount: SenderComponent.StateParcelable,
    val fullScreenError: ErrorComponent.StateParcelable,
    val warningExpired: MessageView.StateParcelable.Warning?,
    ) : Parcelable {

    /**
     * Returns 0, which declares that no file descriptors are among the written contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(header, flags)
        dest.writeParcelable(details, flags)
        dest.writeParcelable(senderAccount, flags)
        dest.writeParcelable(fullScreenError, flags)
        // warningExpired may be null. writeParcelable records the null, and readParcelable returns
        // null for it, which is why its read below has no !!.
        dest.writeParcelable(warningExpired, flags)
    }

    companion object CREATOR : Parcelable.Creator<ConfirmTransferPresentationParcelable> {
        override fun createFromParcel(parcel: Parcel): ConfirmTransferPresentationParcelable {
            return ConfirmTransferPresentationParcelable(
                parcel.readParcelable<Header.StateParcelable>(ConfirmTransferPresentationParcelable::class.java.classLoader)!!,
                parcel.readParcelable<DetailsComponent.StateParcelable>(ConfirmTransferPresentationParcelable::class.java.classLoader)!!,
                parcel.readParcelable<SenderComponent.StateParcelable>(ConfirmTransferPresentationParcelable::class.java.classLoader)!!,
                parcel.readParcelable<ErrorComponent.StateParcelable>(ConfirmTransferPresentationParcelable::class.java.classLoader)!!,
                parcel.readParcelable<MessageView.StateParcelable.Warning>(ConfirmTransferPresentationParcelable::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<ConfirmTransferPresentationParcelable?> {
            return arrayOfNulls(size)
        }
    }
}
