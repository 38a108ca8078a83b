/*
 * A vertical component made of a search input and a RecyclerView of countries. Each change to the
 * input updates the input's end icon and is then passed to onInputChanged. bindState pushes an
 * input state and a list of items back in. Tapping a row looks up that position in the adapter's
 * current list and reports the country's iso2 through onCountrySelect. StateParcelable and
 * CountryParcelable carry the same data through a Parcel, with the list written as its size
 * followed by each item.
 */
package com.zallavo.ui.component

import app.adapter.CountryListAdapter
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ResidenceCountryListBinding
import com.zallavo.ui.widget.InputField
import app.resources7.DrawableIds

class ResidenceCountryListComponent @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attr, defStyleAttr) {

    private val binding: ResidenceCountryListBinding =
        ResidenceCountryListBinding.inflate(LayoutInflater.from(context), this)

    var onInputChanged: (InputField.State) -> Unit = {}
    var onCountrySelect: (String) -> Unit = {}

    /**
     * The adapter gives back only a row position; notifyCountrySelected turns it into a country
     * code.
     */
    private val adapter =
        CountryListAdapter { position -> notifyCountrySelected(position) }

    init {
        // Keep the list scrolled to the top whenever its content changes
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                binding.list.layoutManager?.scrollToPosition(0)
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                binding.list.layoutManager?.scrollToPosition(0)
            }
        })

        orientation = VERTICAL

        // The icon is updated before the state is forwarded, so the caller gets the state after
        // the icon already reflects it. The cancel icon is shown only when the text is not blank.
        binding.input.onStateChanged = { state ->
            binding.input.setEndIcon(
                if (state.text.isNotBlank()) DrawableIds.ic_cancel_input else -1
            )
            onInputChanged(state)
        }

        // Empties the field when the end icon is tapped. With non-blank text that icon is the
        // cancel drawable.
        binding.input.onIconClick = {
            binding.input.textView.text = ""
        }

        // The adapter is attached after the scroll observer is registered, so the first list
        // submitted also scrolls to the top.
        binding.list.adapter = adapter
    }

    /**
     * If the new list causes inserted or removed ranges, the observer registered in init scrolls
     * back to row 0.
     */
    fun bindState(state: ResidenceCountryListState) {
        binding.input.applyState(state.input)
        adapter.submitList(state.items)
    }

    /**
     * The position must index the list last submitted. A value outside currentList throws
     * IndexOutOfBoundsException.
     */
    private fun notifyCountrySelected(position: Int) {
        val country = adapter.currentList[position]
        onCountrySelect(country.iso2)
    }

    data class ResidenceCountryListState(
        val input: InputField.State,
        val items: List<CountryItem>
    )

    data class StateParcelable(
        val input: InputField.StateParcelable,
        val items: List<CountryParcelable>
    ) : Parcelable {

        override fun describeContents(): Int = 0

        /**
         * The size prefix tells the creator how many items follow. Two countries give: the input
         * state, the int 2, then item one and item two.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            input.writeToParcel(dest, flags)
            writeInt(items.size)
            for (item in items) {
                item.writeToParcel(dest, flags)
            }
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<StateParcelable> = ResidenceStateParcelableCreator()

        }

        class ResidenceStateParcelableCreator : Parcelable.Creator<StateParcelable> {

            override fun createFromParcel(parcel: Parcel): StateParcelable =
                with(parcel) {
                    // The input is read first, matching the write order. It is read through the
                    // parcelize creator, although it was written by calling writeToParcel
                    // directly.
                    val input = kotlinx.parcelize.parcelableCreator<InputField.StateParcelable>().createFromParcel(parcel)
                    val count = readInt()
                    // The count only sets the starting capacity. A count of 0 gives an empty list
                    // and repeat runs zero times.
                    val items = ArrayList<CountryParcelable>(count)
                    repeat(count) {
                        items += CountryParcelable.CREATOR.createFromParcel(parcel)
                    }
                    StateParcelable(input = input, items = items)
                }

            override fun newArray(size: Int): Array<StateParcelable?> = arrayOfNulls(size)
        }
    }

    data class CountryItem(
        val iso2: String,
        val flag: Int,
        val name: String
    )

    data class CountryParcelable(
        val iso2: String,
        val flag: Int,
        val name: String
    ) : Parcelable {

        override fun describeContents(): Int = 0

        /**
         * The field order iso2, flag, name must match the creator's reads below.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeString(iso2)
            writeInt(flag)
            writeString(name)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<CountryParcelable> = CountryParcelableCreator()

        }

        class CountryParcelableCreator : Parcelable.Creator<CountryParcelable> {

            override fun createFromParcel(parcel: Parcel): CountryParcelable =
                with(parcel) {
                    // A null iso2 or name in the parcel makes !! throw.
                    CountryParcelable(
                        iso2 = readString()!!,
                        flag = readInt(),
                        name = readString()!!
                    )
                }

            override fun newArray(size: Int): Array<CountryParcelable?> = arrayOfNulls(size)
        }

    }

}
