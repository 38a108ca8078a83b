/*
 * Shows a single row that reflects a ResultScreen.State: an error panel once loading has ended
 * with an error, a loading overlay with Lottie animations while loading, or neither. The owner
 * passes each new state to setState, which stores it and rebinds the row. The view holder sets its
 * action text once, when created, and reads the stored state on every bind.
 */
package app.payment.result

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import strings.StringProvider
import app.ui.binding2.ItemHistoryPlaceholderBinding
import com.airbnb.lottie.LottieAnimationView
import com.zallavo.wallet.R

internal class ResultErrorAdapter(
	private val stringResources: StringProvider,
) : RecyclerView.Adapter<ResultErrorAdapter.ErrorViewHolder>() {

	/**
	 * Null until setState is first called; while it is null, binding leaves the row as inflated.
	 */
	private var state: ResultScreen.State? = null

	override fun getItemViewType(position: Int): Int = 7

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ErrorViewHolder = ErrorViewHolder(
		binding = ItemHistoryPlaceholderBinding.inflate(
			/* inflater = */ LayoutInflater.from(parent.context),
			/* parent = */ parent,
			/* attachToParent = */ false
		),
		stringResources = stringResources
	)

	override fun onBindViewHolder(holder: ErrorViewHolder, position: Int) {
		state?.let(holder::bind)
	}

	override fun getItemCount(): Int = 1

	fun setState(value: ResultScreen.State?) {
		state = value
		// Position 0 is the only item. The Unit payload asks for a partial rebind of that row,
		// which still ends in onBindViewHolder.
		notifyItemChanged(0, Unit)
	}

	internal class ErrorViewHolder(
		private val binding: ItemHistoryPlaceholderBinding,
		stringResources: StringProvider,
	) : RecyclerView.ViewHolder(binding.root) {

		init {
			binding.vAccountHistoryErrorAction.text = stringResources.getString(R.string.pull_to_refresh_error_action)
		}

		fun bind(state: ResultScreen.State) {
			binding.vAccountHistoryError.visibility =
				if (!state.isLoading && state.error != null) View.VISIBLE else View.GONE
			binding.layoutAccountHistoryLoadingOverlay.root.visibility =
				if (state.isLoading) View.VISIBLE else View.GONE
			if (state.isLoading) {
				for (i in 0 until binding.layoutAccountHistoryLoadingOverlay.root.childCount) {
					when (val child = binding.layoutAccountHistoryLoadingOverlay.root.getChildAt(i)) {
						is LottieAnimationView -> {
							// The first Lottie child keeps the animation from its layout; later
							// children are switched to the overlay animation before they play.
							if (i > 0) {
								child.setAnimation(R.raw.account_history_item_wallet_overlay)
							}
							child.playAnimation()
						}
					}
				}
			}
			binding.vAccountHistoryErrorText.text = state.error?.message
			binding.vAccountHistoryErrorImage.setImageResource(state.error?.animatedResourceId ?: 0)
		}
	}
}
