/*
 * A compound vertical view that shows a search input above a RecyclerView of country rows, where a
 * country may be followed by a row of its currencies. Callers push a State through setState, which
 * applies the input state and submits the items to the adapter. Before each submit it saves the
 * previous list so that ScrollResetObserver can inspect removed positions. Adapter clicks arrive
 * as positions and are turned into a country code or a (country code, currency) pair for the
 * listeners. The Parcelable classes mirror State and its items so they can be written to and read
 * from a Parcel.
 */
package com.zallavo.ui.component

import app.adapter.CountryCurrencyAdapter
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.zallavo.presentation.CurrencyParcelable
import com.zallavo.ui.widget.InputField
import app.ui.binding.CountryListBinding
import app.payments3.Currency2 as Currency
import app.resources7.DrawableIds

class CountryListComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    data class State(
        val input: InputField.InputFieldState,
        val items: List<ListItem>
    )

    /**
     * Both subclasses expose the country code as code, so a country row and its currency row share
     * one value. scrollToCountry's indexOfFirst returns whichever of them comes first.
     */
    sealed class ListItem(
        open val code: Int
    ) {

        data class CountryItem(
            override val code: Int,
            val flag: Int,
            val name: String,
            val currencies: List<Currency>
        ) : ListItem(code)

        data class CurrencySelectItem(
            val countryCode: Int,
            val currencies: List<Currency>
        ) : ListItem(countryCode)
    }

    /**
     * These listeners default to no-ops, so a click or input change before a caller assigns one
     * does nothing.
     */
    private var inputChangedListener: (InputField.InputFieldState) -> Unit = { }
    private var countrySelectListener: (Int) -> Unit = { }
    private var currencySelectListener: (Int, Currency) -> Unit = { _, _ -> }

    // Items shown before the last submit, needed to inspect removed positions
    private var currentItems: List<ListItem> = listOf()

    private val adapter = CountryCurrencyAdapter(
        onCountryClick = ::selectCountry,
        onCurrencyClick = ::selectCurrency
    )

    private val binding = CountryListBinding.inflate(LayoutInflater.from(context), this)

    private val scroller = StartSmoothScroller(context)

    var onCountrySelect: (Int) -> Unit
        get() = countrySelectListener
        set(value) {
            countrySelectListener = value
        }

    var onCurrencySelect: (Int, Currency) -> Unit
        get() = currencySelectListener
        set(value) {
            currencySelectListener = value
        }

    var onInputChanged: (InputField.InputFieldState) -> Unit
        get() = inputChangedListener
        set(value) {
            inputChangedListener = value
        }

    init {
        orientation = VERTICAL

        // The observer reads adapter.currentList for insertions and this component's currentItems
        // for removals, so it needs both references.
        adapter.registerAdapterDataObserver(ScrollResetObserver(adapter, this))

        // The end icon is set on every state change from whether the text is blank, and the state
        // is then forwarded unchanged to the caller.
        binding.countryListInput.onStateChanged = {
            binding.countryListInput.setEndIcon(if (it.text.isNotBlank()) {
                DrawableIds.ic_cancel_input
            } else {
                -1
            })

            inputChangedListener(it)
        }

        binding.countryListInput.onIconClick = {
            binding.countryListInput.textView.setText("")
        }

        binding.countryList.adapter = adapter
    }

    fun setState(state: State) {
        binding.countryListInput.applyState(state.input)

        // This must be captured before submitList, because removal callbacks report positions in
        // the old list. For example, going from [A, A-currencies, B] to [A, B] removes position 1
        // with count 1. currentItems[1] is a CurrencySelectItem, so the scroll position is kept.
        currentItems = adapter.currentList

        adapter.submitList(state.items)
    }

    /**
     * The scroller snaps to start, so the matching row ends at the top of the visible list. If the
     * layout manager is null, nothing scrolls.
     */
    fun scrollToCountry(code: Int) {
        scroller.targetPosition = adapter.currentList.indexOfFirst {
            it.code == code
        }

        binding.countryList.layoutManager?.startSmoothScroll(scroller)
    }

    private fun selectCountry(position: Int) {
        // position comes from the adapter click, so it indexes the current list rather than the
        // old one.
        countrySelectListener((adapter.currentList[position] as ListItem).code)
    }

    private fun selectCurrency(countryPos: Int, currencyPos: Int) {
        // countryPos must point at a CurrencySelectItem, otherwise the cast throws. currencyPos
        // indexes that item's currencies list.
        val item = (adapter.currentList[countryPos] as ListItem.CurrencySelectItem)
        currencySelectListener(item.countryCode, item.currencies[currencyPos])
    }

    internal class StartSmoothScroller(context: Context) : LinearSmoothScroller(context) {

        override fun getVerticalSnapPreference() = SNAP_TO_START
    }

    // Scrolls back to the top unless a single currency row was inserted or removed
    internal class ScrollResetObserver(
        private val adapter: CountryCurrencyAdapter,
        private val component: CountryListComponent
    ) : RecyclerView.AdapterDataObserver() {

        /**
         * Inserted positions are valid in the new list, so the check reads adapter.currentList.
         * Only one inserted currency row keeps the scroll; any other insertion resets it to the
         * top.
         */
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            if ((itemCount == 1) && (adapter.currentList[positionStart] is ListItem.CurrencySelectItem)) {
                return
            }

            component.binding.countryList.layoutManager?.scrollToPosition(0)
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            // Removed positions no longer exist in the new list, so the check reads the list saved
            // in setState.
            if ((itemCount == 1) && (component.currentItems[positionStart] is ListItem.CurrencySelectItem)) {
                return
            }

            component.binding.countryList.layoutManager?.scrollToPosition(0)
        }
    }

    /**
     * Each subtype writes a count before its currency entries, so the reader knows how many
     * CurrencyParcelable records to rebuild.
     */
    sealed class ItemParcelable : Parcelable {

        data class Country(
            val code: Int,
            val flag: Int,
            val name: String,
            val currencies: List<CurrencyParcelable>
        ) : ItemParcelable() {

            override fun describeContents() = 0

            /**
             * The write order must match createFromParcel exactly: code, flag, name, currency
             * count, then each currency.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(code)
                dest.writeInt(flag)
                dest.writeString(name)
                dest.writeInt(currencies.size)
                currencies.forEach { it.writeToParcel(dest, flags) }
            }

            companion object CREATOR : Parcelable.Creator<Country> {

                override fun createFromParcel(parcel: Parcel): Country {
                    val code = parcel.readInt()
                    val flag = parcel.readInt()
                    // A null name in the parcel throws here instead of producing a Country without
                    // one.
                    val name = parcel.readString()!!

                    val currencies = mutableListOf<CurrencyParcelable>().apply {
                        repeat(parcel.readInt()) {
                            add(CurrencyParcelable.CREATOR.createFromParcel(parcel))
                        }
                    }

                    return Country(code, flag, name, currencies)
                }

                override fun newArray(size: Int) = arrayOfNulls<Country>(size)
            }
        }

        data class CurrencySelect(
            val countryCode: Int,
            val currencies: List<CurrencyParcelable>
        ) : ItemParcelable() {

            override fun describeContents() = 0

            /**
             * The writes follow the same order that createFromParcel below reads: country code,
             * count, then currencies.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(countryCode)

                dest.writeInt(currencies.size)
                currencies.forEach { it.writeToParcel(dest, flags) }
            }

            companion object CREATOR : Parcelable.Creator<CurrencySelect> {

                override fun createFromParcel(parcel: Parcel): CurrencySelect {
                    val countryCode = parcel.readInt()

                    val currencies = mutableListOf<CurrencyParcelable>().apply {
                        repeat(parcel.readInt()) {
                            add(CurrencyParcelable.CREATOR.createFromParcel(parcel))
                        }
                    }

                    return CurrencySelect(countryCode, currencies)
                }

                override fun newArray(size: Int) = arrayOfNulls<CurrencySelect>(size)
            }
        }
    }

    data class StateParcelable(
        val input: InputField.StateParcelable,
        val items: List<ItemParcelable>
    ) : Parcelable {

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The input state is written inline without a class name, so the reader must use its
            // creator directly. The items use writeParcelable, which records each concrete class.
            input.writeToParcel(dest, flags)

            dest.writeInt(items.size)
            items.forEach {
                dest.writeParcelable(it, flags)
            }
        }

        companion object CREATOR : Parcelable.Creator<StateParcelable> {

            override fun createFromParcel(parcel: Parcel): StateParcelable {
                val input = kotlinx.parcelize.parcelableCreator<InputField.StateParcelable>().createFromParcel(parcel)

                val items = mutableListOf<ItemParcelable>().apply {
                    repeat(parcel.readInt()) {
                        // readParcelable uses the recorded class name to choose the Country or
                        // CurrencySelect creator, resolved through this class's loader. A null
                        // entry throws.
                        add(parcel.readParcelable<ItemParcelable>(StateParcelable::class.java.classLoader)!!)
                    }
                }

                return StateParcelable(input, items)
            }

            override fun newArray(size: Int) = arrayOfNulls<StateParcelable>(size)
        }
    }
}
