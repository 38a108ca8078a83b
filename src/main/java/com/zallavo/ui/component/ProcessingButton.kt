package com.zallavo.ui.component

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewPropertyAnimator
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.ui.binding.ButtonPrimaryBinding
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.toState
import com.zallavo.ui.widget.toStateParcelable
import kotlinx.parcelize.Parcelize
import com.zallavo.wallet.R

class ProcessingButton constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0,
	defStyleRes: Int = 0
) : Button(context, attrs, defStyleAttr, defStyleRes) {
	
	constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
	
	sealed class State(val state: ButtonState, private val visible: Boolean = false, private val invisible: Boolean = false, private val gone: Boolean = false) {
		fun toParcelable() = AnimatedStateParcelable(state.toStateParcelable(), visible, invisible, gone)
		object Hidden : State(ButtonState(enabled = false), gone = true)
		object Invisible : State(ButtonState(enabled = false), invisible = true)
		data class Visible(
			private val title: String
		) : State(ButtonState(title, false, enabled = true), visible = true)
	}
	
	@Parcelize
	data class AnimatedStateParcelable(
		private val buttonstate: StateParcelable,
		private val isVisible: Boolean,
		private val isInvisible: Boolean,
		private val isGone: Boolean
	) : Parcelable {
		/**
		 * Visible is checked before Invisible, and any other combination of flags, including all
		 * false, restores Hidden. Only the title survives from the button state.
		 */
		fun toState() = when {
			isVisible   -> State.Visible(buttonstate.toState().title)
			isInvisible -> State.Invisible
			else        -> State.Hidden
		}
	}
	
	private companion object
	
	private var animator: ViewPropertyAnimator? = null
	
	// Fades the button out; ends as GONE when [gone] is set, INVISIBLE otherwise
	private fun animateHide(gone: Boolean = false) {
		// A cancelled fade does not run its end action, so the new animation alone decides the
		// final visibility.
		animator?.cancel()
		animator = null
		animator = animate()
			.alphaBy(1F)
			.setDuration(300L)
			.withStartAction { if (gone) visibility = View.VISIBLE else visibility = View.VISIBLE }
			.withEndAction {
				if (gone) visibility = View.GONE else visibility = View.INVISIBLE
				animator = null
			}
			.setStartDelay(900L)
			.alpha(0F)
	}
	
	private fun animateShow() {
		animator?.cancel()
		animator = null
		animator = animate()
			.alphaBy(0F)
			.setDuration(300L)
			.withStartAction { visibility = View.VISIBLE }
			.withEndAction {
				animator = null
			}
			.setStartDelay(900L)
			.alpha(1F)
	}
	
	override fun createBinding() = object : Binding {
		private val binding = ButtonPrimaryBinding
			.inflate(LayoutInflater.from(context), this@ProcessingButton)
		
		override val textView: TextView
			get() = binding.title
		override val progressBar: ProgressBar
			get() = binding.progress
	}
	
	override fun onFinishInflate() {
		super.onFinishInflate()
		setBackgroundResource(R.drawable.bg_button_primary)
		// The height is 48dp and the padding 12dp, truncated to whole pixels. At density 2.0 that
		// gives 96px and 24px.
		val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (48F * resources.displayMetrics.density).toInt())
		val padding = (12F * resources.displayMetrics.density).toInt()
		setPadding(padding, padding, padding, padding)
		layoutParams = params
	}

	override val fixedHeightDp: Float get() = 48f
	
	fun applyState(state: State): Unit = when (state) {
		is State.Visible   -> {
			// A button that is not yet visible, or still has a fade pending (a fade-out would hide
			// it for good), gets its new content before the fade-in starts. One that is already
			// visible only updates its content and does not fade again.
			if (visibility != View.VISIBLE || animator != null) {
				super.applyState(state.state)
				animateShow()
			} else super.applyState(state.state)
		}
		is State.Invisible -> {
			// Only a VISIBLE button, or one with a fade pending, fades out. Otherwise an INVISIBLE
			// button stays INVISIBLE under Hidden, and a GONE one stays GONE under Invisible.
			if (visibility == View.VISIBLE || animator != null) animateHide() else Unit
		}
		is State.Hidden    -> {
			if (visibility == View.VISIBLE || animator != null) animateHide(true) else Unit
		}
	}
}
