/*
 * A vertical, full-width view that either shows a titled transaction number or hides itself,
 * according to a sealed state, and passes taps on the number to a replaceable callback. bindState
 * picks the branch. bindVisible fills both texts and makes the view visible again after a hidden
 * state has set it to GONE. StateParcelable holds a parcelable counterpart with one data variant
 * and one empty marker, each written and read field by field.
 */
package com.zallavo.ui.component

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import app.ui.binding.TransactionNumberComponentBinding

class TransactionNumberComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    private val binding =
        TransactionNumberComponentBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = VERTICAL
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // The listener looks up onActionClick only when the number is tapped, so a callback
        // assigned after construction is the one that runs.
        binding.transactionNumber.setOnClickListener { onActionClick() }
    }

    var onActionClick: () -> Unit = {}

    sealed class TransactionNumberState {
        object TransactionNumberHidden : TransactionNumberState()
        data class TransactionNumberVisible(val title: String, val number: String) :
            TransactionNumberState() {
            /**
             * Overrides toString so the output is labelled TransactionNumber instead of the
             * default data class name.
             */
            override fun toString(): String = "TransactionNumber(title=$title, number=$number)"
        }
    }

    fun bindVisible(visible: TransactionNumberState.TransactionNumberVisible) {
        visibility = View.VISIBLE
        binding.transactionNumberTitle.text = visible.title
        binding.transactionNumber.text = visible.number
    }

    fun bindState(state: TransactionNumberState) {
        when (state) {
            TransactionNumberState.TransactionNumberHidden -> visibility = GONE
            is TransactionNumberState.TransactionNumberVisible -> bindVisible(state)
        }
    }

    sealed class StateParcelable : Parcelable {

        data class TransactionNumber(val title: String, val number: String) : StateParcelable() {
            override fun describeContents(): Int = 0
            /**
             * The fields are written in the order createFromParcel reads them. Reordering either
             * side would swap the title and the number.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(title)
                dest.writeString(number)
            }

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<TransactionNumber> {
                    override fun createFromParcel(parcel: Parcel): TransactionNumber {
                        return TransactionNumber(
                            parcel.readString()!!,
                            parcel.readString()!!
                        )
                    }

                    override fun newArray(size: Int): Array<TransactionNumber?> = arrayOfNulls(size)
                }
            }
        }

        object Empty : StateParcelable() {
            override fun describeContents(): Int = 0

            // The singleton carries no data; only a marker value is written.
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<Empty> {
                override fun createFromParcel(parcel: Parcel): Empty {
                    // Reads back the int that writeToParcel wrote, so the parcel position moves
                    // past it and later reads stay aligned.
                    parcel.readInt()
                    return Empty
                }

                override fun newArray(size: Int): Array<Empty?> = arrayOfNulls(size)
            }
        }
    }
}
