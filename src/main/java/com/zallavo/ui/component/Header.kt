/*
 * Builds a collapsing app-bar header whose layout mode is fixed once in init from XML attributes:
 * either a centered title in a separate text view with its own navigation icon, or a
 * collapsing-toolbar title that may wrap to two lines. Callers push content through bindState,
 * which sets the navigation icon, title, progress step and extra action icon visibility. In the
 * fixed-height collapsing mode, onSizeChanged and, once measured, bindState call updateHeight.
 * updateHeight counts title lines with titlePaint, resizes the bar and reports growth through
 * onHeightIncreased. Clicks are forwarded to the replaceable onBackClick and
 * onAdditionalActionClick lambdas, which default to no-ops.
 */
package com.zallavo.ui.component

import android.annotation.SuppressLint
import android.content.Context
import android.os.Parcelable
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.zallavo.ui.widget.StepProgressBar
import app.ui.binding.MergeHeaderBinding
import kotlinx.parcelize.Parcelize
import app.resources7.DrawableIds
import com.zallavo.wallet.R.styleable as ReceiverCardStyleable
import com.zallavo.wallet.R.style as StyleRes

/**
 * Заголовок экрана с шагом прогресса и вкладками
 */
@SuppressLint("RestrictedApi")
class Header @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppBarLayout(
    ContextThemeWrapper(
        context, StyleRes.ThemeOverlay_AppCompat_DayNight_ActionBar
    ),
    attr,
    defStyleAttr,
) {
    /**
     * Line count from the previous updateHeight; it starts at 1 so the first multi-line
     * measurement reports an increase.
     */
    private var lastLineCount = 1
    private var centerTitle = false
    private var wrapContent = false
    /**
     * Set after the first onMeasure, so bindState recalculates height only once measuredWidth is
     * known rather than zero.
     */
    private var measured = false
    /**
     * Inflates the merge layout straight into this AppBarLayout, so the binding's views become its
     * children.
     */
    private val binding = MergeHeaderBinding.inflate(LayoutInflater.from(context), this)
    val tabs: TabLayout get() = binding.tabs
    /**
     * Applied only inside bindState, to the centered icon view or the toolbar depending on
     * centerTitle; assigning it alone changes nothing on screen until the next bindState.
     */
    var navigationIconRes = DrawableIds.ic_arrow_back
        set(value) {
            field = value
        }

    /**
     * Действие по нажатию на иконку
     */
    var onBackClick: () -> Unit = this::noBackAction

    /**
     * Действие по нажатию на кнопку
     */
    var onAdditionalActionClick: () -> Unit = this::noAdditionalAction

    /**
     * Действие при увеличении высоты заголовка
     */
    var onHeightIncreased: (dif: Int) -> Unit = this::noHeightAction

    /**
     * Иконка
     */
    var additionalIconRes = DrawableIds.ic_vertical_dots
        set(value) {
            field = value
            // Unlike navigationIconRes, the image updates immediately.
            binding.toolbarAdditionalIcon.setImageResource(value)
        }

    /**
     * Есть ли вкладки в заголовке
     */
    var hasTabs = false
        set(value) {
            field = value
            // updateHeight also adds a 44dp tab row to the height while this is true.
            binding.tabs.visibility = if (value) VISIBLE else GONE
        }

    /**
     * Uses the expanded title's typeface at 24sp, so updateHeight can measure title wrapping with
     * StaticLayout.
     */
    private val titlePaint = TextPaint().apply {
        textSize = resources.displayMetrics.scaledDensity * 24f
        letterSpacing = 0f
        typeface = binding.collapsingToolbar.expandedTitleTypeface
    }

    init {
        val typedArray = context.obtainStyledAttributes(
            attr,
            ReceiverCardStyleable.Header, defStyleAttr, 0
        )
        // May be null when the attribute is absent; the last init step supplies a fallback.
        val title = typedArray.getString(ReceiverCardStyleable.Header_header)
        navigationIconRes = typedArray.getResourceId(
            ReceiverCardStyleable.Header_android_navigationIcon,
            navigationIconRes
        )
        val iconClickable = typedArray.getBoolean(
            ReceiverCardStyleable.Header_navigationIconClickable,
            true
        )
        val showProgressBar = typedArray.getBoolean(
            ReceiverCardStyleable.Header_showProgressBar,
            false
        )
        centerTitle =
            typedArray.getBoolean(ReceiverCardStyleable.Header_centerTitle, centerTitle)
        // Assigned through the setter, so tab visibility is applied during inflation.
        hasTabs = typedArray.getBoolean(ReceiverCardStyleable.Header_hasTabs, hasTabs)
        wrapContent = typedArray.getBoolean(
            ReceiverCardStyleable.Header_wrapContent,
            wrapContent
        )
        additionalIconRes = typedArray.getResourceId(
            ReceiverCardStyleable.Header_additionalIcon,
            additionalIconRes
        )
        typedArray.recycle()

        // A fixed 96dp height, 192px at density 2, unless wrapContent or centerTitle lets the
        // content decide; in fixed mode updateHeight later replaces this value.
        layoutParams = AppBarLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            when {
                wrapContent || centerTitle -> ViewGroup.LayoutParams.WRAP_CONTENT
                else -> (resources.displayMetrics.density * 96f).toInt()
            }
        )
        setBackgroundResource(android.R.color.transparent)
        elevation = 0f
        addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout, offset -> onAppBarOffsetChanged(this, layout, offset) })

        // With a centered title the custom icon view takes the tap, otherwise the toolbar's
        // navigation button does; when iconClickable is false neither is wired and back taps do
        // nothing.
        if (iconClickable) {
            if (centerTitle) binding.toolbarNavigationIcon
                .setOnClickListener { view -> onCenteredBackClicked(this, view) }
            else binding.toolbar.setNavigationOnClickListener { view -> onNavigationClicked(this, view) }
        }
        if (centerTitle) {
            // Centered mode starts collapsed, disables the collapsing toolbar's own title, shows
            // the separate title view at the top center and removes the toolbar's content insets.
            setExpanded(false)
            val params =
                binding.collapsingToolbar.layoutParams as AppBarLayout.LayoutParams
            // scroll | exit until collapsed
            if (centerTitle) params.setScrollFlags(3)
            binding.content.visibility = VISIBLE
            binding.collapsingToolbar.setTitleEnabled(false)
            binding.title.visibility = VISIBLE
            binding.collapsingToolbar.setExpandedTitleGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL)
            binding.toolbar.setContentInsetsAbsolute(0, 0)
            binding.toolbar.contentInsetStartWithNavigation = 0
        } else {
            // Collapsing mode lets the toolbar draw the title itself: at the top when expanded,
            // start-aligned when collapsed, and at most two lines, which updateHeight accounts
            // for.
            binding.collapsingToolbar.setTitleEnabled(true)
            binding.title.visibility = GONE
            binding.collapsingToolbar.setCollapsedTitleGravity(Gravity.START)
            binding.collapsingToolbar.setExpandedTitleGravity(Gravity.TOP)
            binding.collapsingToolbar.maxLines = 2
        }
        // bindState pushes progress steps only while this bar is visible.
        binding.toolbarProgress.visibility = if (showProgressBar) VISIBLE else GONE
        binding.toolbarAdditionalIcon.setOnClickListener { view -> onAdditionalClicked(this, view) }

        // The placeholder text appears only in the layout editor; at runtime a missing attribute
        // gives an empty title, which bindState turns into null for the collapsing toolbar.
        bindState(HeaderState(title ?: (if (isInEditMode) "Укажите данные получателя" else "")))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        measured = true
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Only the fixed-height mode is resized here; the wrap-content and centered modes size
        // themselves.
        if (!wrapContent && !centerTitle) updateHeight()
    }

    private fun updateHeight() {
        // Width available to the expanded title, between its start and end margins.
        val maxWidth = measuredWidth - binding.collapsingToolbar.expandedTitleMarginStart -
            binding.collapsingToolbar.expandedTitleMarginEnd
        // A null title is measured as empty text, which gives one line and the base height.
        val text = (binding.collapsingToolbar.title ?: "")
        val lineCount = StaticLayout.Builder.obtain(text, 0, text.length, titlePaint, maxWidth)
            .build()
            .lineCount
        // extra space for the tabs row
        val toolbarHeight = when {
            hasTabs -> (resources.displayMetrics.density * 44f).toInt()
            else -> 0
        }
        // At density 2 one line gives 192px and more lines give 260px. The extra 68px goes to
        // onHeightIncreased when the title grows from one line. Tabs add 88px, so the total can
        // reach 348px.
        val headerHeight = when (lineCount) {
            1 -> (resources.displayMetrics.density * 96f).toInt()
            else -> {
                val increasedHeight = ((resources.displayMetrics.density * 130f).toInt() -
                    (resources.displayMetrics.density * 96f).toInt())
                // Reports only a change from one line to more, not later recomputes while the
                // title stays multi-line, and nothing when it shrinks back.
                if (lastLineCount == 1) onHeightIncreased(increasedHeight)
                (resources.displayMetrics.density * 130f).toInt()
            }
        }
        val newHeight = headerHeight + toolbarHeight
        // Resizes whenever the height changes. lastLineCount records the latest line count.
        if (layoutParams.height != newHeight) {
            // Mutates the current params and passes them back through setLayoutParams so the
            // parent picks up the new height.
            val layoutParams = layoutParams
            layoutParams.height = newHeight
            setLayoutParams(layoutParams)
            requestLayout()
        }
        // Updated even when the height is unchanged, so the next call compares against the latest
        // layout.
        lastLineCount = lineCount
    }

    /**
     * Re-applies the navigation icon on every call, then changes the title only when it differs
     * from what is shown.
     */
    fun bindState(state: HeaderState) {
        when {
            centerTitle -> binding.toolbarNavigationIcon.setImageResource(navigationIconRes)
            else -> binding.toolbar.setNavigationIcon(navigationIconRes)
        }
        if (!centerTitle && binding.collapsingToolbar.title != state.title) {
            // A blank title becomes null, so the collapsing toolbar shows none; requestLayout lets
            // it remeasure.
            binding.collapsingToolbar.title = state.title.ifBlank { null }
            requestLayout()
        }
        if (centerTitle && binding.title.text != state.title) {
            binding.title.text = state.title
        }
        // A hidden progress bar keeps its previous step.
        if (binding.toolbarProgress.isVisible) binding.toolbarProgress.setStep(state.progress)

        binding.toolbarAdditionalIcon.isVisible = state.showAdditionalAction
        // Re-asserts the mode set in init, so the content container stays visible only in centered
        // mode.
        binding.content.isVisible = centerTitle
        if ((binding.collapsingToolbar.title != state.title || binding.title.text != state.title)
            && measured
        ) updateHeight()
    }

    /**
     * The click handlers receive the header and view but only call the current lambda, so lambdas
     * reassigned after init still take effect.
     */
    private fun onAdditionalClicked(header: Header, view: View) {
        onAdditionalActionClick()
    }

    private fun noAdditionalAction() {
    }

    private fun noHeightAction(dif: Int) {
    }

    private fun onNavigationClicked(header: Header, view: View) {
        header.onBackClick()
    }

    private fun noBackAction() {
    }

    private fun onCenteredBackClicked(header: Header, view: View) {
        header.onBackClick()
    }

    // keeps the header flat while scrolling
    private fun onAppBarOffsetChanged(header: Header, layout: AppBarLayout, offset: Int) {
        header.elevation = 0f
    }

    /**
     * Plain UI state for bindState; the defaults give an empty title, default progress and a
     * hidden extra action.
     */
    data class HeaderState(
        val title: String = "",
        val progress: StepProgressBar.State = StepProgressBar.State(),
        val showAdditionalAction: Boolean = false,
    )

    /**
     * Parcelable form of the same fields, with progress held in its parcelable type.
     */
    @Parcelize
    data class StateParcelable(
        val title: String,
        val progress: StepProgressBar.StateParcelable,
        val showAdditionalAction: Boolean,
    ) : Parcelable
}
