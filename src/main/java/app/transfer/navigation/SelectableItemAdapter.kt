/*
 * Shows mobile service providers in a RecyclerView, each with its name and an optional SVG logo,
 * and passes the tapped provider to onSelected. Each view holder sets its click handler once, when
 * it is created, and turns a click into an adapter position. The adapter then maps that position
 * back to the current list item.
 */
package app.transfer.navigation

import android.graphics.drawable.PictureDrawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import app.ui.binding2.ServiceProviderItemBinding
import app.provider2.MobileServiceProvider
import svg.glide.SvgRequestListener

class SelectableItemAdapter(
    private val onSelected: (MobileServiceProvider) -> Unit
) : ListAdapter<MobileServiceProvider, SelectableItemAdapter.ItemViewHolder>(object : DiffUtil.ItemCallback<MobileServiceProvider>() {
    /**
     * Rows are matched by code, so a provider that keeps its code is updated in place rather than
     * removed and inserted again.
     */
    override fun areItemsTheSame(
        oldItem: MobileServiceProvider,
        newItem: MobileServiceProvider
    ): Boolean = oldItem.code == newItem.code

    override fun areContentsTheSame(
        oldItem: MobileServiceProvider,
        newItem: MobileServiceProvider
    ): Boolean = oldItem == newItem
}) {

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder = ItemViewHolder(
        binding = ServiceProviderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
        onClick = ::invokeOnSelected
    )

    private fun invokeOnSelected(position: Int) {
        onSelected(getItem(position))
    }

    class ItemViewHolder(
        private val binding: ServiceProviderItemBinding,
        onClick: (Int) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Built once per holder and reused on every bind, so the SvgRequestListener applies to
         * each logo load.
         */
        private val pictureRequest: RequestBuilder<PictureDrawable> = Glide.with(binding.root.context)
            .`as`(PictureDrawable::class.java)
            .listener(SvgRequestListener())

        /**
         * The position is read when the click happens, not captured at bind time. NO_POSITION,
         * which is reported while the row has no bound position (for example during removal), is
         * ignored.
         */
        init {
            binding.root.setOnClickListener { view ->
                when (bindingAdapterPosition) {
                    RecyclerView.NO_POSITION -> Unit
                    else -> onClick.invoke(bindingAdapterPosition)
                }
            }
        }

        fun bind(item: MobileServiceProvider) {
            binding.providerName.text = item.name

            if (item.logo.isNotBlank()) {
                binding.providerIcon.isVisible = true
                pictureRequest.load(Uri.parse(item.logo)).into(binding.providerIcon)
            } else {
                // The icon must be hidden on every bind, because recycled holders may still show
                // the previous provider's icon.
                binding.providerIcon.isVisible = false
            }
        }
    }
}
