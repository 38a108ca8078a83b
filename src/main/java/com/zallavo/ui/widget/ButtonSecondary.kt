/*
 * Builds the secondary button on top of Button with an optional start icon. The constructor reads
 * iconStart from XML, and onFinishInflate applies the background, a full-width 48dp layout, 12dp
 * padding and the icon. Unlike the ghost and outline buttons, text color is not set here.
 */
package com.zallavo.ui.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import app.ui.binding.ButtonSecondaryBinding
import com.zallavo.wallet.R.color as ColorRes
import app.resources7.DrawableIds
import com.zallavo.wallet.R.styleable as ReceiverCardStyleable

class ButtonSecondary @JvmOverloads constructor(
		context: Context,
		attrs: AttributeSet? = null,
		defStyleAttr: Int = 0,
		defStyleRes: Int = 0
) : Button(context, attrs, defStyleAttr, defStyleRes) {

	/**
	 * -1 means the iconStart attribute was absent, and onFinishInflate then sets no icon.
	 */
	private var iconStartResId = -1


	init {
		context.obtainStyledAttributes(
			attrs,
			ReceiverCardStyleable.ButtonSecondary,
			defStyleAttr,
			defStyleRes
		)
			.apply {
				iconStartResId = getResourceId(
					ReceiverCardStyleable.ButtonSecondary_iconStart,
					-1
				)
				recycle()
			}
	}

	override fun onFinishInflate() {
		super.onFinishInflate()
		setBackgroundResource(DrawableIds.bg_button_secondary)

		val layoutParams = FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			(resources.displayMetrics.density * 48f).toInt()
		)

		val padding = (resources.displayMetrics.density * 12f).toInt()
		setPadding(padding, padding, padding, padding)

		this.layoutParams = layoutParams
		if (iconStartResId != -1) {
			setIconDrawable(iconStartResId)
		}
	}

	override val fixedHeightDp: Float get() = 48f


	/**
	 * -1 clears all compound drawables. Unless isOriginIconColor is true, the compound drawable
	 * tint is first set to the ghost text selector. With true, the tint is left as it was, so the
	 * drawable keeps its own colors unless a tint was set earlier. The icon is then sized to 20dp
	 * high with its ratio kept and placed at the start.
	 */
	fun setIconDrawable(@DrawableRes drawableResId: Int, isOriginIconColor: Boolean = false) {
		if (drawableResId == -1) {
			binding.textView.setCompoundDrawables(null, null, null, null)
			return
		}
		if (!isOriginIconColor) {
			binding.textView.compoundDrawableTintList
			val tint = ContextCompat.getColorStateList(context, ColorRes.selector_button_ghost_text)
			TextViewCompat.setCompoundDrawableTintList(binding.textView, tint)
		}
		ContextCompat.getDrawable(context, drawableResId)?.let { drawable ->
			val size = resources.displayMetrics.density * 20f
			val originalWidth = drawable.intrinsicWidth
			val originalHeight = drawable.intrinsicHeight
			// A drawable without a positive intrinsic height is drawn square. At density 2, a
			// 20x40 icon gets a ratio of 0.5 and bounds of 20x40px.
			val scaleFactor = if (originalHeight > 0) originalWidth.toFloat() / originalHeight else 1f

			drawable.bounds = Rect(
				0,
				0,
				(scaleFactor * size).toInt(),
				size.toInt()
			)
			binding.textView.setCompoundDrawables(drawable, null, null, null)
		}
	}

	override fun createBinding(): Binding =
		object : Binding {
			private val binding =
				ButtonSecondaryBinding.inflate(LayoutInflater.from(context), this@ButtonSecondary)

			override val textView = binding.title
			override val progressBar = binding.progress
		}

	private companion object Defaults
}
