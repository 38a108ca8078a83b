/*
 * Shows a mixed list of country rows and currency-picker rows built from
 * CountryListComponent.ListItem. getItemViewType maps each item subclass to a ViewType ordinal,
 * and onCreateViewHolder turns that ordinal back into the matching holder. Country rows report
 * only their adapter position. Currency rows host a nested list built on TextItemAdapter and
 * report both their own position and the index of the tapped currency. All currency rows share one
 * RecycledViewPool, so their nested lists can reuse each other's child views.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.resources7.DrawableIds
import app.ui.binding.CountryItemBinding
import app.ui.binding.CurrencyLineBinding
import com.bumptech.glide.Glide
import com.zallavo.ui.component.CountryListComponent

class CountryCurrencyAdapter(
    private val onCountryClick: (Int) -> Unit,
    private val onCurrencyClick: (position: Int, currencyPosition: Int) -> Unit
) : ListAdapter<CountryListComponent.ListItem, CountryCurrencyAdapter.CountryListItemViewHolder>(
    AsyncDifferConfig.Builder(object : DiffUtil.ItemCallback<CountryListComponent.ListItem>() {
        override fun areItemsTheSame(
            oldItem: CountryListComponent.ListItem,
            newItem: CountryListComponent.ListItem
        ): Boolean {
            // Identity needs both the same subclass and the same code, so a country item and a
            // currency row that share a code stay separate rows.
            return oldItem::class == newItem::class && oldItem.code == newItem.code
        }

        override fun areContentsTheSame(
            oldItem: CountryListComponent.ListItem,
            newItem: CountryListComponent.ListItem
        ): Boolean {
            return oldItem == newItem
        }
    }).build()
) {
    // This pool is created once per adapter and handed to every currency row. The nested lists
    // then draw item views from a common pool instead of keeping one pool each.
    private val viewPool = RecyclerView.RecycledViewPool()

    override fun onBindViewHolder(holder: CountryListItemViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    // viewType is the ordinal of ViewType, see getItemViewType
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryListItemViewHolder {
        // values()[viewType] throws if viewType is outside the enum range. RecyclerView passes
        // only the values returned by getItemViewType.
        return when (ViewType.values()[viewType]) {
            ViewType.COUNTRY_LINE -> CountryLineViewHolder(
                CountryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                onCountryClick
            )

            ViewType.CURRENCY_LINE -> CurrencyLineViewHolder(
                CurrencyLineBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                onCurrencyClick,
                viewPool
            )
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is CountryListComponent.ListItem.CountryItem -> ViewType.COUNTRY_LINE.ordinal
            is CountryListComponent.ListItem.CurrencySelectItem -> ViewType.CURRENCY_LINE.ordinal
        }
    }

    abstract class CountryListItemViewHolder(
        view: View
    ) : RecyclerView.ViewHolder(view) {
        abstract fun bind(item: CountryListComponent.ListItem)
    }

    class CountryLineViewHolder(
        private val binding: CountryItemBinding,
        onClick: (Int) -> Unit
    ) : CountryListItemViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener { onItemClick(onClick, it) }
        }

        inline fun onItemClick(function: (position: Int) -> Unit, view: android.view.View) {
            val position = bindingAdapterPosition

            if (position != RecyclerView.NO_POSITION) {
                function(position)
            }
        }

        override fun bind(item: CountryListComponent.ListItem) {
            // The cast relies on getItemViewType having routed only CountryItem instances to this
            // holder. Any other item throws ClassCastException.
            item as CountryListComponent.ListItem.CountryItem

            Glide.with(binding.flag).load(item.flag).centerInside().into(binding.flag)
            binding.name.text = item.name
            // Currency names are joined with a comma. For example, currencies named EUR and USD
            // show as "EUR, USD", and an empty list leaves the text empty.
            binding.currency.text = item.currencies.joinToString(", ") { it.name }
        }
    }

    class CurrencyLineViewHolder(
        binding: CurrencyLineBinding,
        onClick: (position: Int, currencyPosition: Int) -> Unit,
        viewPool: RecyclerView.RecycledViewPool
    ) : CountryListItemViewHolder(binding.root) {
        /**
         * The nested adapter reports only the currency index, and onItemClick pairs it with this
         * row's position before calling out.
         */
        private val currencyAdapter = TextItemAdapter { onItemClick(onClick, it) }

        init {
            binding.root.apply {
                adapter = currencyAdapter
                setRecycledViewPool(viewPool)
                addItemDecoration(
                    DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL).apply {
                        // If the drawable cannot be loaded, the decoration keeps its default
                        // divider.
                        ContextCompat.getDrawable(context, DrawableIds.bg_currency_select_item_decoration)
                            ?.let { setDrawable(it) }
                    }
                )
            }
        }

        private inline fun onItemClick(
            function: (position: Int, currencyPosition: Int) -> Unit,
            currencyPosition: Int
        ) {
            // The position is read at click time because this holder may have moved since it was
            // bound.
            val position = bindingAdapterPosition

            if (position != RecyclerView.NO_POSITION) {
                function(position, currencyPosition)
            }
        }

        override fun bind(item: CountryListComponent.ListItem) {
            item as CountryListComponent.ListItem.CurrencySelectItem

            currencyAdapter.setItems(item.currencies)
        }
    }

    private enum class ViewType {
        COUNTRY_LINE,
        CURRENCY_LINE
    }
}
