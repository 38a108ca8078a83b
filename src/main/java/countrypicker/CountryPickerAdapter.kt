/*
 * Backs a country list or dropdown in which each row shows a country's name and flag. The
 * constructor gives ArrayAdapter no items, so rows appear only after the filter publishes results.
 * The filter narrows the fixed countries list by query, sorts it by collation, and moves query
 * matches to the front. It then replaces the adapter's items with the result.
 */
package countrypicker

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.zallavo.wallet.R
import app.core.IconProviderHolder

import countrydata.CountryNameQuery
import common.Country
import country.CountryFlags

import java.text.Collator
import java.util.Collections

class CountryPickerAdapter(
    context: Context,
    resource: Int,
    val countries: List<Country>
) : ArrayAdapter<Country>(context, resource) {

    private fun createItemView(convertView: View?, position: Int, parent: ViewGroup): View {
        // A recycled row is reused; otherwise a new row is inflated without attaching it, since
        // the list view adds it itself.
        val view = convertView ?: run {
            LayoutInflater.from(context)
                .inflate(R.layout.sns_countries_list_item, parent, false)
        }

        val country = getItem(position)

        // Set text
        val textView = view.findViewById<TextView>(android.R.id.text1)
        // The safe calls skip the view when the layout lacks that id.
        textView?.text = country?.name

        // Set icon
        val imageView = view.findViewById<AppCompatImageView>(android.R.id.icon)
        imageView?.setImageDrawable(country?.let { CountryFlags.getFlag(it, context) })

        return view
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * A null query keeps every country name. The kept names are sorted with the current
             * locale's collator.
             */
            override fun performFiltering(charSequence: CharSequence?): FilterResults {
                val filterResults = FilterResults()

                // With a query, only the names that CountryNameQuery matches are kept; the
                // argument 1 is passed to it as it stands.
                val filteredCountryNames = charSequence?.let { searchText ->
                    val predicate = CountryNameQuery(searchText.trim().toString())
                    getCountryNames()
                        .filter { countryName ->
                            predicate.matches(1, countryName)
                        }
                }

                // Without a query, every name is used; the copy is mutable so it can be sorted in
                // place.
                val countryNamesToUse = (filteredCountryNames ?: getCountryNames()).toMutableList()
                val collator = Collator.getInstance(IconProviderHolder.locale.current())
                // Sorts the names used below by the current locale's collator
                Collections.sort(countryNamesToUse, collator)

                // Each name is mapped back to the first country with that name, so two countries
                // with the same name both resolve to the first one.
                val filteredSortedCountries = buildList {
                    countryNamesToUse.forEach { countryName ->
                        val matchingCountry = countries.find { countryName == it.name }
                        matchingCountry?.let { add(it) }
                    }
                }.toMutableList()

                // Each matching country is moved to index 0 in turn, so the matches end up in
                // reverse sorted order: sorted [A, B, C] with matches A and C becomes [A, B, C]
                // and then [C, A, B].
                charSequence?.trim().toString().let { query ->
                    val highPriorityCountries = filteredSortedCountries.filter { country ->
                        country.matchesQuery(query)
                    }
                    highPriorityCountries.forEach { country ->
                        filteredSortedCountries.add(0, filteredSortedCountries.removeAt(filteredSortedCountries.indexOf(country)))
                    }
                }

                filterResults.values = filteredSortedCountries
                filterResults.count = filteredSortedCountries.size

                return filterResults
            }

            override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults?) {
                // Only a List of countries is applied; any other result leaves the items
                // unchanged.
                val results = filterResults?.values
                (results as? List<Country>)?.let { countries ->
                    clear()
                    // The item list is cleared and refilled, so each filter result fully replaces
                    // the previous one.
                    addAll(countries)
                    notifyDataSetChanged()
                }
            }
        }
    }


    /**
     * The names keep the order of countries and are the values the filter matches and sorts.
     */
    fun getCountryNames(): List<String> = countries.map { country ->
        country.name
    }.toList()

    /**
     * Dropdown rows and regular rows are built the same way.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createItemView(convertView, position, parent)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createItemView(convertView, position, parent)
    }
}
