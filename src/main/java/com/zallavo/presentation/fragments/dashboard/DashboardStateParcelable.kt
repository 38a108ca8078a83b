/*
 * Saves dashboard screen state to a Parcel by hand and rebuilds it in the same field order. Each
 * nullable field is written as an int flag, 0 for null and 1 for present, and its value follows
 * only when present. The Creator reads the flag first and reads the value only when the flag is
 * nonzero. The transfer details and the inbox state are written inline through their own
 * writeToParcel, not as nested parcelables. writeToParcel and createFromParcel must change
 * together, because a change in order shifts every field after it.
 */
package com.zallavo.presentation.fragments.dashboard

import android.os.Parcel
import android.os.Parcelable
import com.zallavo.presentation.fragments.c2c.precalc.TransferDataParcelable
import app.payments3.NavSection

data class DashboardStateParcelable(
    val selectedTabByDeeplink: NavSection?,
    val presetDetailsForPrecalcTab: TransferDataParcelable?,
    val isKycRequiredShown: Boolean,
    val disableWallet: Boolean?,
    val isPaymentAccount: Boolean?,
    val inbox: InboxStateParcelable,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (selectedTabByDeeplink == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // Stored by enum name, so valueOf in the Creator throws if the name no longer matches
            // a NavSection constant.
            dest.writeString(selectedTabByDeeplink.name)
        }
        if (presetDetailsForPrecalcTab == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            presetDetailsForPrecalcTab.writeToParcel(dest, flags)
        }
        dest.writeInt(if (isKycRequiredShown) 1 else 0)
        if (disableWallet == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // Nullable booleans take two ints: null writes 0, false writes 1 then 0, and true
            // writes 1 then 1.
            dest.writeInt(if (disableWallet) 1 else 0)
        }
        if (isPaymentAccount == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (isPaymentAccount) 1 else 0)
        }
        inbox.writeToParcel(dest, flags)
    }

    class Creator : Parcelable.Creator<DashboardStateParcelable> {

        override fun createFromParcel(parcel: Parcel) = DashboardStateParcelable(
            selectedTabByDeeplink = if (parcel.readInt() == 0) {
                null
            } else {
                NavSection.valueOf(parcel.readString()!!)
            },
            presetDetailsForPrecalcTab = if (parcel.readInt() == 0) {
                null
            } else {
                kotlinx.parcelize.parcelableCreator<TransferDataParcelable>().createFromParcel(parcel)
            },
            isKycRequiredShown = (parcel.readInt() != 0),
            disableWallet = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            isPaymentAccount = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            inbox = InboxStateParcelable.CREATOR.createFromParcel(parcel),
        )

        override fun newArray(size: Int) = arrayOfNulls<DashboardStateParcelable>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DashboardStateParcelable> = Creator()
    }
}
