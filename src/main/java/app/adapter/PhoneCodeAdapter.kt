/*
 * Lists countries with a flag, a name and a dialling code, loading flags through Glide and diffing
 * updates asynchronously. Countries are matched by iso2 and rebound when any compared field
 * differs. A row tap passes its adapter position and not the Country, so the caller must look the
 * item up in the list it submitted.
 */
package app.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.CountryItemBinding
import com.bumptech.glide.Glide
import com.zallavo.ui.component.PhoneCodesListComponent

class PhoneCodeAdapter(
  private val onCountryClick: (position: Int) -> Unit
) : ListAdapter<PhoneCodesListComponent.Country, PhoneCodeAdapter.PhoneCodeViewHolder>(

  AsyncDifferConfig.Builder(
    object : DiffUtil.ItemCallback<PhoneCodesListComponent.Country>() {
      override fun areItemsTheSame(
        oldItem: PhoneCodesListComponent.Country,
        newItem: PhoneCodesListComponent.Country
      ): Boolean {
        // Two entries that share an iso2 would be treated as the same item by the diff.
        return  oldItem.iso2 == newItem.iso2
      }

      override fun areContentsTheSame(
        oldItem: PhoneCodesListComponent.Country,
        newItem: PhoneCodesListComponent.Country
      ): Boolean {
        return oldItem == newItem
      }
    }
  ).build()
) {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
    PhoneCodeViewHolder(
      CountryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false), onCountryClick
    )

  override fun onBindViewHolder(holder: PhoneCodeViewHolder, position: Int) {
    holder.bind(getItem(position))
  }

  class PhoneCodeViewHolder(
    private val binding: CountryItemBinding,
    onClick: (position: Int) -> Unit
  ) : RecyclerView.ViewHolder(binding.root) {

    init {
      binding.root.setOnClickListener {
        // Taps on a row that is leaving the list report NO_POSITION and are ignored.
        bindingAdapterPosition.takeIf { position -> position != RecyclerView.NO_POSITION }?.run(onClick)
      }
    }

    @SuppressLint("SetTextI18n")
    fun bind(item: PhoneCodesListComponent.Country) {
      with(binding) {
        // The Glide request is scoped to the ImageView, and a new into call on a recycled row
        // replaces that view's earlier request.
        Glide.with(flag)
          .load(item.flag)
          .centerInside()
          .into(flag)

        name.text = item.name
        // The code gets a leading plus sign, so a code of 44 is shown as "+44". The lint
        // suppression covers this string template.
        currency.text = "+${item.code}"
      }
    }
  }
}
