/*
 * Shows one PreCalcScreen as the only item of a RecyclerView. setState stores the latest
 * PreCalcState and rebinds position 0, which renders through PreCalcViewHolder.bind. The handlers
 * on the item's root view turn user actions into commands for the dispatcher. The holder reads
 * state through a lambda, so its handlers see the adapter's current state.
 */
package app.precalc

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.transfer.calc.CalcScope
import app.transfer.calc.OnPreCalcSelected
import app.transfer.calc.PreCalcPromoCommand
import app.transfer.calc.PreCalcState
import app.transfer.calc.ScreenAction
import app.transfer.calc.PreCalcMessageEvent
import app.precalc2.PreCalcScreen
import com.zallavo.ui.component.ErrorComponent
import app.ui.binding2.PreCalcItemBinding
import language.AppLanguageProvider
import java.lang.ref.WeakReference
import java.util.Locale

class RepeatPreCalcAdapter(
    private val viewBuilder: () -> PreCalcScreen,
    private val dispatcher: (PreCalcPromoCommand) -> Unit,
    private val localeProvider: AppLanguageProvider,
) : RecyclerView.Adapter<RepeatPreCalcAdapter.PreCalcViewHolder>() {

    private var state: PreCalcState? = null
    /**
     * Weak link to the last created holder, so that refreshCurrent can reach it without keeping a
     * recycled view alive.
     */
    private var viewHolderRef: WeakReference<PreCalcViewHolder> = WeakReference(null)

    @SuppressLint("NotifyDataSetChanged")
    fun setState(state: PreCalcState?) {
        val oldState = this.state
        this.state = state
        // Rebinds only when the new state differs from the previous one.
        if (oldState != state) {
            // The non-null payload lets RecyclerView rebind the existing holder in place rather
            // than animate a swap to a new one.
            notifyItemChanged(
                POSITION_CALCULATION_VIEW,
                Unit
            )
        }
    }

    override fun getItemCount() = ITEM_COUNT

    override fun getItemViewType(position: Int) = PRE_CALC_VIEW_TYPE

    /**
     * Unbinds the screen of the last created holder, and does nothing if no holder was created or
     * it was collected.
     */
    fun refreshCurrent() {
        viewHolderRef.get()?.release()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PreCalcViewHolder {
        val holder = PreCalcViewHolder(
            view = viewBuilder(),
            binding = PreCalcItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            dispatcher = dispatcher,
            localeProvider = localeProvider,
            state = { state }
        )
        viewHolderRef = WeakReference(holder)
        return holder
    }

    override fun onBindViewHolder(holder: PreCalcViewHolder, position: Int) {
        // While state is null, the holder keeps whatever it last rendered.
        state?.let(holder::bind)
    }

    class PreCalcViewHolder(
        private val view: PreCalcScreen,
        private val binding: PreCalcItemBinding,
        dispatcher: (PreCalcPromoCommand) -> Unit,
        localeProvider: AppLanguageProvider,
        state: () -> PreCalcState?,
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            view.bind(binding, dispatcher)
            // The locale is fixed when the holder is created, so a later language change needs a
            // new holder.
            binding.root.currentLocale = Locale(localeProvider.languageCode())
            binding.root.onReceiverMethodChanged = { position: Int -> dispatcher(OnPreCalcSelected(index = position)) }
            // state() is read at click time, so the flag is false when no state or calculation is
            // set yet.
            binding.root.onSecondaryActionClick = { dispatcher(PreCalcPromoCommand.ShowPromoCode(state()?.calculation?.hasValidPromoCode == true)) }
            binding.root.onMessageClose = { dispatcher(ScreenAction.OnMessageClose(CalcScope.TRANSFER)) }
            binding.root.onMessageButtonClick = { dispatcher(PreCalcMessageEvent.OnMessageButtonClicked) }
        }

        fun bind(state: PreCalcState) {
            view.render(state)
            // The item is hidden while the error state is ErrorContentState and shown for any
            // other error state.
            binding.root.isVisible = state.errorState !is ErrorComponent.ErrorState.ErrorContentState
        }

        fun release() {
            view.unbind()
        }
    }

    private companion object {
        private const val ITEM_COUNT = 1

        private const val POSITION_CALCULATION_VIEW = 0

        private const val PRE_CALC_VIEW_TYPE = 6
    }
}
