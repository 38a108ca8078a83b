/*
 * Combines a search input with a list of phone country codes and reports edits and country picks
 * to the caller. Input changes toggle a clear icon and are forwarded through onInputChanged, while
 * a click on a row becomes the country's iso2 code via the adapter's current list. setState pushes
 * both parts in but keeps no copy, so selections read the adapter's list. StateParcelable writes
 * the input state, the country count and each country inline, and its Creator reads them back in
 * exactly that order.
 */
package com.zallavo.ui.component

import app.adapter.PhoneCodeAdapter
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.zallavo.ui.widget.InputField
import app.ui.binding.PhoneCodesListBinding
import app.resources7.DrawableIds

class PhoneCodesListComponent @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attr, defStyleAttr) {

    /**
     * Inflates the layout into this view, so the children exist before any later property or the
     * init block uses binding.
     */
    private val binding = PhoneCodesListBinding.inflate(LayoutInflater.from(context), this)

    var onInputChanged: (InputField.InputFieldState) -> Unit = ::ignoreInputChanged

    var onCountrySelect: (String) -> Unit = ::ignoreCountrySelect

    data class Country(
        val iso2: String, val code: String, val flag: Int, val name: String
    )

    data class CountryParcelable(
        val iso2: String, val code: String, val flag: Int, val name: String
    ) : Parcelable {
        companion object CREATOR : Parcelable.Creator<CountryParcelable> by Creator()

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(iso2)
            dest.writeString(code)
            dest.writeInt(flag)
            dest.writeString(name)
        }

        class Creator : Parcelable.Creator<CountryParcelable> {
            /**
             * Reads the fields in the order writeToParcel writes them; a null string throws
             * through !!.
             */
            override fun createFromParcel(parcel: Parcel) = CountryParcelable(
                parcel.readString()!!, parcel.readString()!!, parcel.readInt(), parcel.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<CountryParcelable?>(size)
        }
    }

    // Scroll the list back to the top whenever the adapter reports a range change
    private val countryAdapter = PhoneCodeAdapter(::notifyCountrySelected).also {
        // Only insertions and removals move the list back to the top; item changes and moves keep
        // the current scroll position.
        it.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                binding.codesList.layoutManager?.scrollToPosition(0)
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                binding.codesList.layoutManager?.scrollToPosition(0)
            }
        })
    }

    /**
     * Placed after countryAdapter so that the adapter already exists when it is attached to the
     * list.
     */
    init {
        orientation = VERTICAL

        // Shows the clear icon only while the text has visible content, for example "  " gets -1
        // instead of the icon, then passes the state on.
        binding.input.onStateChanged = {
            binding.input.setEndIcon(if (it.text.isNotBlank()) DrawableIds.ic_cancel_input else -1)
            onInputChanged(it)
        }

        binding.input.onIconClick = {
            binding.input.textView.text = ""
        }

        binding.codesList.adapter = countryAdapter
    }

    data class State(
        val input: InputField.InputFieldState,
        val items: List<Country>
    )

    data class StateParcelable(
        val input: InputField.StateParcelable,
        val items: List<CountryParcelable>
    ) : Parcelable {
        companion object CREATOR : Parcelable.Creator<StateParcelable> by Creator()

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The input is written inline, not with writeParcelable, which is why the Creator
            // reads it with the parcelize creator instead of a class loader.
            input.writeToParcel(dest, flags)
            dest.writeInt(items.size)
            items.forEach { it.writeToParcel(dest, flags) }
        }

        class Creator : Parcelable.Creator<StateParcelable> {
            override fun createFromParcel(parcel: Parcel): StateParcelable {
                val input = kotlinx.parcelize.parcelableCreator<InputField.StateParcelable>().createFromParcel(parcel)
                val items = List(parcel.readInt()) { CountryParcelable.CREATOR.createFromParcel(parcel) }
                return StateParcelable(input, items)
            }

            override fun newArray(size: Int) = arrayOfNulls<StateParcelable?>(size)
        }
    }

    fun setState(state: State) {
        binding.input.applyState(state.input)
        countryAdapter.submitList(state.items)
    }

    private fun notifyCountrySelected(position: Int) {
        // The cast expects every adapter entry to be a Country; an entry of another type throws
        // ClassCastException.
        onCountrySelect((countryAdapter.currentList[position] as Country).iso2)
    }

    private fun ignoreInputChanged(state: InputField.InputFieldState) {}
    private fun ignoreCountrySelect(iso2: String) {}
}
