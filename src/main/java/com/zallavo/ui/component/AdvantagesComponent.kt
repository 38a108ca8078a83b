/*
 * Renders a vertical card from a State: an optional capitalized title on top, one AdvantageView
 * per advantage, and an optional error line. setState is the entry point. It skips work when the
 * state equals the last one applied. Otherwise it runs updateTitle, matches the advantageViews
 * list to the incoming advantages (reusing views by index, trimming extras, creating missing
 * ones), runs updateError and records lastState. Selection sets the title color and each advantage
 * view, and updateSelected can change it without a new State. StateParcelable is a Parcelable
 * mirror of State whose read and write orders must match.
 */
package com.zallavo.ui.component

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.zallavo.ui.widget.AdvantageView
import com.zallavo.ui.widget.currentLocale
import app.payments3.Currency2 as Currency
import app.payment5.CurrencyRate
import com.zallavo.wallet.R.color as ColorIds
import app.resources7.DrawableIds
import com.zallavo.wallet.R.styleable as ReceiverCardStyleable
import com.zallavo.wallet.R.style as StyleIds
import java.util.Locale

class AdvantagesComponent @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attr, defStyleAttr) {

    /**
     * Views for the advantages in display order; setState reuses entry i for state.advantages[i]
     * and appends new views only past the current size.
     */
    private val advantageViews = ArrayList<AdvantageView>()

    /**
     * Detaches every advantage view and empties the list; the click listener is cleared first so a
     * removed view no longer calls back into this component.
     */
    private fun removeAdvantageViews() {

        advantageViews.forEach { view ->

            view.setOnClickListener(null)

            removeView(view)

        }

        advantageViews.clear()

    }

    /**
     * Both are created lazily by updateTitle and updateError and set back to null when removed, so
     * null means the view is not currently in the layout.
     */
    private var titleView: AppCompatTextView? = null
    private var errorView: AppCompatTextView? = null

    /**
     * Setting this pushes the locale to every advantage view currently held; the initial value
     * falls back to the default locale when the resources give none.
     */
    var currentLocale: Locale = resources.currentLocale ?: Locale.getDefault()
        set(value) {
            field = value
            advantageViews.forEach { view ->
                view.currentLocale = value
            }
        }

    /**
     * Called with the position of a tapped advantage; it is not called for ResetState items.
     */
    var onClick: (index: Int) -> Unit = { }

    /**
     * Receives the advantage state and index captured when setState set the listener, so they
     * match the State applied at that time.
     */
    private fun onAdvantageClick(
        advantage: AdvantageView.State,
        component: AdvantagesComponent,
        index: Int,
        view: View
    ) {
        if (advantage !is AdvantageView.State.ResetState) {
            component.onClick.invoke(index)
        }
    }

    /**
     * Four cases: no view and a non-blank error creates the error view; an existing view with a
     * non-null error gets its text replaced; an existing view with a null error is removed; no
     * view and a null or blank error does nothing.
     */
    private fun updateError(state: State) {

        if (this.errorView == null || state.error != null) {

            if (this.errorView == null && (state.error != null && !state.error.isBlank())) {

                // A first non-blank error replaces all advantage views with the error text; since
                // setState calls this after laying out the advantages, the card then shows only
                // the title and the error.
                removeAdvantageViews()

                val view = AppCompatTextView(context)

                view.text = state.error
                view.layoutParams = LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                TextViewCompat.setTextAppearance(view, StyleIds.ui_B3)
                view.setTextColor(ContextCompat.getColor(view.context, ColorIds.ui_black_coral))
                view.maxLines = 2
                view.ellipsize = TextUtils.TruncateAt.END

                this.errorView = view

                addView(this.errorView)

            } else {

                if (this.errorView != null) {

                    this.errorView?.text = state.error

                }
            }

        } else {

            // Reached only when errorView exists and state.error is null.
            removeView(this.errorView)

            this.errorView = null

        }

    }

    /**
     * Same four cases as updateError, but the title is inserted at index 0 so it stays above the
     * advantages, and an existing title also refreshes its color from state.selected.
     */
    private fun updateTitle(state: State) {

        if (this.titleView == null || state.title != null) {

            if (this.titleView == null && (state.title != null && !state.title.isBlank())) {

                val view = AppCompatTextView(context)

                view.text = state.title.replaceFirstChar { it.uppercaseChar() }
                // 12 dp gap below the title; for example a density of 2.0 gives 24 px.
                view.layoutParams = LayoutParams(MATCH_PARENT, WRAP_CONTENT).also { params
                    ->
                    params.setMargins(0, 0, 0, (view.resources.displayMetrics.density * 12).toInt())
                }
                TextViewCompat.setTextAppearance(view, StyleIds.ui_H4)
                view.setTextColor(ContextCompat.getColor(view.context, if (state.selected) ColorIds.ui_primary else ColorIds.ui_black_pearl))

                this.titleView = view

                addView(this.titleView, 0)

            } else {

                // A blank title reaches here only when a title view already exists, so the view
                // keeps blank text rather than being removed.
                this.titleView?.text = state.title?.replaceFirstChar { it.uppercaseChar() }
                this.titleView?.let { t -> t.setTextColor(ContextCompat.getColor(t.context, if (state.selected) ColorIds.ui_primary else ColorIds.ui_black_pearl)) }

            }

        } else {

            // Removal happens only when a title view exists and state.title is null.
            removeView(this.titleView)

            this.titleView = null

        }

    }

    /**
     * Last State applied by setState, used to skip identical updates; updateSelected does not
     * change it.
     */
    private var lastState: State? = null

    init {

        // Reads an optional background attribute, falling back to bg_advantages; the typed array
        // is recycled right after this one read.
        val array = context.obtainStyledAttributes(attr, ReceiverCardStyleable.AdvantagesComponent, defStyleAttr, 0)

        val background = array.getResourceId(ReceiverCardStyleable.AdvantagesComponent_background, DrawableIds.bg_advantages)

        array.recycle()

        orientation = VERTICAL
        layoutParams = LayoutParams(MATCH_PARENT, WRAP_CONTENT)

        setBackgroundResource(background)

        // Layout editor preview only: shows one sample rate advantage.
        if (isInEditMode) {

            setState(State(advantages = listOf(AdvantageView.State.Rate(CurrencyRate(
                rate = "11.686039",
                from = Currency.ZlotyCurrency,
                to = Currency.StandardCurrency.RubleCurrency,
                type = CurrencyRate.RateType.COMMON
            ), localizedTitle = "Курс"))))

        }

    }

    /**
     * Equality uses State's data-class equals, so a new instance with equal fields is ignored;
     * because updateSelected bypasses lastState, an equal State passed again will not undo a
     * selection set there.
     */
    fun setState(state: State) {

        if (state == lastState) {

            return

        }

        updateTitle(state)

        if (!state.advantages.isEmpty()) {
            // Trims surplus views: with 5 views and 3 advantages, views 3 and 4 lose their
            // listeners and are removed, and the list keeps the first 3 in their order.
            if (this.advantageViews.size > state.advantages.size) {
                val set = this.advantageViews.take(state.advantages.size).toSet()

                val difference = this.advantageViews - set

                difference.forEach { view ->

                    view.setOnClickListener(null)

                    removeView(view)

                }

                this.advantageViews.clear()

                this.advantageViews.addAll(set)

            }

        } else {
            // An empty advantage list removes every advantage view.
            removeAdvantageViews()
        }

        // Each position reuses the view at that index or appends a new one; the listener is reset
        // every time so it captures this call's state and index.
        state.advantages.forEachIndexed { index, advantageState ->

            (if (index < this.advantageViews.size) {
                this.advantageViews[index]
            } else {
                AdvantageView(context).also { advantageView ->

                    val params = LayoutParams(MATCH_PARENT, WRAP_CONTENT)

                    // Only views after the first get a 12 dp top margin, spacing them from the
                    // previous advantage.
                    if (index > 0) {
                        params.setMargins(0, (resources.displayMetrics.density * 12).toInt(), 0, 0)
                    }

                    addView(advantageView, params)

                    this.advantageViews.add(advantageView)

                }
            }).also { advantageView ->

                advantageView.setOnClickListener { onAdvantageClick(advantageState, this, index, it) }
                advantageView.setState(advantageState)
                advantageView.applySelection(state.selected)

            }

        }

        updateError(state)

        this.isSelected = state.selected

        this.lastState = state

    }

    /**
     * Changes selection without a new State: updates this view's selected flag, the title color
     * and every advantage view, and leaves lastState untouched.
     */
    fun updateSelected(selected: Boolean) {
        this.isSelected = selected
        this.titleView?.setTextColor(ContextCompat.getColor(context, if (selected) ColorIds.ui_primary else ColorIds.ui_black_pearl))
        this.advantageViews.forEach { v -> v.applySelection(selected) }
    }

    /**
     * Input to setState; title and error are optional, and advantages is required but may be
     * empty.
     */
    data class State(val title: String? = null, val selected: Boolean = false, val advantages: List<AdvantageView.State>, val error: String? = null)

    /**
     * Parcelable counterpart of State with advantages held as AdvantageView.StateParcelable;
     * equals and hashCode cover all four fields.
     */
    class StateParcelable(val title: String?, val selected: Boolean, val advantages: List<AdvantageView.StateParcelable>, val error: String?) : Parcelable {

        companion object {

            @JvmField val CREATOR: Parcelable.Creator<StateParcelable>

            init {

                CREATOR = StateParcelableCreator()

            }

        }

        class StateParcelableCreator : Parcelable.Creator<StateParcelable> {

            /**
             * Reads fields in exactly the order writeToParcel writes them: title, selected as an
             * int where nonzero means true, the advantage count, each advantage, then error.
             */
            override fun createFromParcel(parcel: Parcel): StateParcelable {

                val title = parcel.readString()

                val selected = parcel.readInt() != 0

                val size = parcel.readInt()

                val advantages = ArrayList<AdvantageView.StateParcelable?>(size)

                repeat(size) {

                    // Each advantage is read as a nested Parcelable, using this class's class
                    // loader to resolve its type.
                    advantages.add(parcel.readParcelable(StateParcelable::class.java.classLoader))

                }

                val error = parcel.readString()

                @Suppress("UNCHECKED_CAST")
                return StateParcelable(title, selected, advantages as List<AdvantageView.StateParcelable>, error)

            }

            override fun newArray(size: Int): Array<StateParcelable?> {

                return arrayOfNulls(size)

            }

        }

        override fun describeContents(): Int {

            return 0

        }

        override fun equals(other: Any?): Boolean {

            if (this === other) {
                return true
            }

            if (other !is StateParcelable) {
                return false
            }

            if (this.title != other.title) {
                return false
            }

            if (this.selected != other.selected) {
                return false
            }

            if (this.advantages != other.advantages) {
                return false
            }

            if (this.error != other.error) {
                return false
            }

            return true

        }

        override fun hashCode(): Int {

            var result = this.title?.hashCode() ?: 0

            result = (result * 31) + this.selected.hashCode()

            result = (result * 31) + this.advantages.hashCode()

            result = (result * 31) + (this.error?.hashCode() ?: 0)

            return result

        }

        override fun toString(): String {

            return "StateParcelable(" +
                    "title=${this.title}, " +
                    "selected=${this.selected}, " +
                    "advantages=${this.advantages}, " +
                    "error=${this.error}" +
                    ")"

        }

        /**
         * Writes selected as 1 or 0, and the list size before the elements so createFromParcel
         * knows how many to read; changing this order requires the same change there.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {

            parcel.writeString(this.title)

            parcel.writeInt(if (this.selected) 1 else 0)

            val size = this.advantages.size

            parcel.writeInt(size)

            this.advantages.forEach { advantage ->

                parcel.writeParcelable(advantage, flags)

            }

            parcel.writeString(this.error)

        }

    }

}
