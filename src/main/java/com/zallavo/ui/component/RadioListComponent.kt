/*
 * Shows a vertical list of selectable rows in a RecyclerView and reports the id of a tapped data
 * row through onItemSelected. The view keeps the last State given to bindState. The adapter's
 * click callback passes only a position, which onItemClick looks up in that stored list, so the
 * list submitted to the adapter and state.items have to match. Item and State describe what is
 * drawn. ItemParcelable and StateParcelable write a similar shape to a Parcel and read it back
 * through their CREATOR objects.
 */
package com.zallavo.ui.component

import app.adapter.RadioListAdapter
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zallavo.ui.widget.RadioView

class RadioListComponent @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attr, defStyleAttr) {

    /**
     * Defaults to a no-op, so taps made before a listener is assigned are dropped.
     */
    var onItemSelected: ((String) -> Unit) = ::ignoreSelection

    private fun ignoreSelection(@Suppress("UNUSED_PARAMETER") id: String) = Unit

    /**
     * The adapter reports taps as positions rather than items; onItemClick maps them back to
     * state.items.
     */
    private val radioAdapter = RadioListAdapter { onItemClick(it) }

    // Sample items shown in the layout editor preview.
    private var state: State = if (isInEditMode) {
        State(
            listOf(
                Item.Data(
                    id = "1",
                    title = "Год",
                    subtitle = "1 янв. — 31 дек. 2022",
                    radioView = RadioView.State(isSelected = false)
                ),
                Item.Data(
                    id = "2",
                    title = "Год",
                    subtitle = "1 янв. — 31 дек. 2022",
                    radioView = RadioView.State(isSelected = true)
                )
            )
        )
    } else {
        State()
    }

    /**
     * Runs after the property initializers above, so radioAdapter and state already exist; outside
     * the layout editor the first bind submits an empty list.
     */
    init {
        layoutManager = LinearLayoutManager(context)
        adapter = radioAdapter
        bindState(state)
    }

    /**
     * The position indexes state.items, and a position outside that list throws. Loading rows
     * produce no callback. For example, tapping position 1 of the preview list sends "2".
     */
    private fun onItemClick(position: Int) {
        val item = state.items[position]
        if (item is Item.Data) {
            onItemSelected(item.id)
        }
    }

    /**
     * The list is submitted first and then stored; the stored copy is the one click lookups read.
     */
    fun bindState(state: State) {
        radioAdapter.submitList(state.items)
        this.state = state
    }

    /**
     * A row is either a selectable data row or a loading placeholder.
     */
    sealed class Item {

        /**
         * radioView carries the row's selected flag; maxLinesTitle defaults to one line.
         */
        data class Data(
            val id: String,
            val title: String,
            val maxLinesTitle: Int = 1,
            val subtitle: String? = null,
            val radioView: RadioView.State = RadioView.State()
        ) : Item()

        object Loading : Item()
    }

    data class State(
        val items: List<Item> = emptyList()
    )

    sealed class ItemParcelable : Parcelable {

        /**
         * Written as id, title, subtitle, then the radioView's own fields; createFromParcel reads
         * them back in that exact order. id and title are read with !!, so a null in either fails
         * on read.
         */
        data class Data(
            val id: String,
            val title: String,
            val subtitle: String?,
            val radioView: RadioView.StateParcelable,
        ) : ItemParcelable() {

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(this.id)
                dest.writeString(this.title)
                dest.writeString(this.subtitle)
                this.radioView.writeToParcel(dest, flags)
            }

            class DataCreator : Parcelable.Creator<Data> {
                override fun createFromParcel(parcel: Parcel): Data {
                    return Data(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString(),
                        RadioView.StateParcelable.CREATOR.createFromParcel(parcel)
                    )
                }

                override fun newArray(size: Int): Array<Data?> {
                    return arrayOfNulls(size)
                }
            }

            companion object {

                @JvmField
                val CREATOR: Parcelable.Creator<Data> = DataCreator()
            }
        }

        object Loading : ItemParcelable() {

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                // Writes a single int as the body; LoadingCreator reads and discards it and
                // returns the one Loading instance.
                dest.writeInt(1)
            }

            class LoadingCreator : Parcelable.Creator<Loading> {
                override fun createFromParcel(parcel: Parcel): Loading {
                    parcel.readInt()
                    return Loading
                }

                override fun newArray(size: Int): Array<Loading?> {
                    return arrayOfNulls(size)
                }
            }

            @JvmField
            val CREATOR: Parcelable.Creator<Loading> = LoadingCreator()
        }
    }

    data class StateParcelable(
        val items: List<ItemParcelable>
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes the item count followed by each item through writeParcelable, which also records
         * each item's class so the reader can find the matching CREATOR.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            val items = items

            dest.writeInt(items.size)
            items.forEach { dest.writeParcelable(it, flags) }
        }

        class StateParcelableCreator : Parcelable.Creator<StateParcelable> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): StateParcelable {
                // Reads the count, then that many items. This class's loader resolves the concrete
                // ItemParcelable subclass of each item.
                val count = parcel.readInt()
                val items = ArrayList<ItemParcelable?>(count)
                repeat(count) {
                    items.add(parcel.readParcelable<ItemParcelable>(StateParcelable::class.java.classLoader))
                }
                return StateParcelable(items as List<ItemParcelable>)
            }

            override fun newArray(size: Int): Array<StateParcelable?> {
                return arrayOfNulls(size)
            }
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<StateParcelable> = StateParcelableCreator()
        }
    }
}
