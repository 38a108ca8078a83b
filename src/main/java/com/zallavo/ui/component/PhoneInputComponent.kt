/*
 * A horizontal phone-number field made of a country-code button, a round flag image and a text
 * input that formats its text with a mask. The owner pushes a State through setState, which
 * redraws the code and flag only when the country changes and swaps the mask only when the mask
 * string changes. User edits come back by two paths: the input's state callback and the mask
 * watcher's formatting callback. Each copies lastState and reports the copy through
 * onStateChanged. The updating and applyingMask flags stop formatting or reporting while text is
 * set programmatically.
 */
package com.zallavo.ui.component

import android.annotation.SuppressLint
import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.core.graphics.drawable.toBitmap
import com.zallavo.ui.widget.InputField
import com.zallavo.ui.widget.isSameState
import androidx.appcompat.content.res.AppCompatResources
import app.ui.binding.PhoneInputBinding
import app.resources7.DrawableIds
import kotlinx.parcelize.Parcelize
import app.payment11.ShortCardMask
import app.payment11.MaskParser
import ru.tinkoff.decoro.MaskImpl
import ru.tinkoff.decoro.FormattedTextChangeListener
import ru.tinkoff.decoro.watchers.FormatWatcher
import ru.tinkoff.decoro.watchers.MaskFormatWatcher

class PhoneInputComponent @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0,
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

  /* Component state. Initialized in constructor to the default state */

  private val binding = PhoneInputBinding.inflate(LayoutInflater.from(context), this)

  // Last state that was set by the owner.
  private var currentState: State? = null

  // Latest state, including changes made by the user.
  private var lastState: State? = null

  // Set while the input is updated programmatically or restored; mask formatting is skipped meanwhile.
  private var updating = false

  // Set while a new mask is applied, so that the resulting input changes are not reported.
  private var applyingMask = false

  /* Callbacks */

  var onStateChanged: (State) -> Unit = {}
  var onPhoneCodeClicked: () -> Unit = {}

  /* Related properties */

  private var mask: MaskImpl = MaskImpl.createNonTerminated(ShortCardMask.slots)
  /**
   * The watcher keeps the mask it was given here; only updateMask replaces it, through setMask, so
   * the mask field and the watcher stay in step.
   */
  private val maskWatcher = MaskFormatWatcher(mask)

  val inputText: TextView
    get() = binding.input.textView

  /* Initialization */

  init {
    orientation = HORIZONTAL
    binding.phoneCode.setOnClickListener { onPhoneCodeClicked() }
    // This runs on every input change, but a change is reported only once lastState exists, so
    // changes made before the setState call in init are dropped. The end icon is updated even for
    // dropped changes.
    binding.input.onStateChanged = {
      lastState?.also { lastState ->
        if (!lastState.input.isSameState(it) && !applyingMask) {
          this.lastState = lastState.copy(
            input = it,
          )
          onStateChanged(this.lastState!!)
        }
      }
      binding.input.setEndIcon(if (it.text.isNotBlank()) {
        // Text that is empty or only whitespace passes -1 instead of the cancel icon.
        DrawableIds.ic_cancel_input
      } else {
        -1
      })
    }
    // Clearing goes through the text view, so the mask watcher and the input callback handle it
    // like a user edit.
    binding.input.onIconClick = {
      binding.input.textView.text = ""
    }
    maskWatcher.installOn(binding.input.textView)
    maskWatcher.setCallback(object : FormattedTextChangeListener {
      // Returning true while updating makes the watcher skip formatting text set by applyState or
      // by state restore.
      override fun beforeFormatting(oldValue: String, newValue: String): Boolean = updating

      override fun onTextFormatted(formatter: FormatWatcher, newFormattedText: String) {
        // The formatted text replaces the input text, and the selection collapses to the
        // formatter's cursor. unformattedPhone is read from the watcher's mask.
        lastState?.also { lastState ->
          this@PhoneInputComponent.lastState = lastState.let { state ->
            state.copy(
              input = state.input.copy(
                text = newFormattedText,
                cursorStart = formatter.cursorPosition,
                cursorEnd = formatter.cursorPosition,
              ),
              unformattedPhone = formatter.mask.toUnformattedString(),
            )
          }
          onStateChanged(this@PhoneInputComponent.lastState!!)
        }
      }

    })
    // Outside the layout preview the default code is empty and the flag is -1, so no "+" prefix or
    // image is shown. The non-empty default mask is still installed, and isEnabled defaults to
    // false, which disables the code button.
    setState(
      State(
        country = Country(
          code = getDefaultCode(),
          flag = getDefaultFlag(),
          mask = "___ ___ __ __",
        ),
        input = InputField.State(getDefaultLabel(), "", false),
      )
    )
  }

  private fun getDefaultCode(): String {
    return if (isInEditMode) "7" else ""
  }

  @DrawableRes
  private fun getDefaultFlag(): Int {
    return if (isInEditMode) DrawableIds.ic_flag_ru else -1
  }

  private fun getDefaultLabel(): String {
    return if (isInEditMode) "Номер телефона" else ""
  }


  fun setState(state: State) {
    // Data-class equality makes a repeated identical state a no-op that leaves lastState alone.
    if (currentState == state) return
    // Any user edits the owner has not passed back in are dropped here, before rendering, so a
    // change the input reports meanwhile (focus gained on enabling) carries this state.
    lastState = state
    renderState(binding, state)
    // The comparison is against currentState, so an input equal to the last one set is not
    // reapplied, even if the user has edited the field since.
    if (currentState?.input != state.input) {
      updating = true
      binding.input.applyState(state.input)
      updating = false
    }
    binding.phoneCode.isEnabled = state.isEnabled
    // This is assigned last because renderState and updateMask compare against the previous state
    // to decide what to redraw.
    currentState = state
  }

  /* Helpers */

  override fun onRestoreInstanceState(state: Parcelable?) {
    updating = true
    super.onRestoreInstanceState(state)
    // The flag is cleared on a later main-thread pass, so the text that super restores is not
    // reformatted.
    post { updating = false }
  }

  @SuppressLint("SetTextI18n")
  private fun renderState(binding: PhoneInputBinding, state: State) {
    if (currentState?.country != state.country) {
      binding.phoneCode.text = state.country.code
        .takeIf { it.isNotBlank() }
        ?.let { "+$it" } ?: ""

      if (state.country.flag != -1) {
        // 24 dp in pixels, so a density of 2.0 gives a 48-pixel bitmap.
        val size = resources.displayMetrics.density * 24
        val drawable = requireNotNull(
          AppCompatResources.getDrawable(context, state.country.flag)
        )
        drawable.setBounds(0, 0, size.toInt(), size.toInt())
        val result = RoundedBitmapDrawableFactory.create(
          resources,
          drawable.toBitmap(
            size.toInt(),
            size.toInt(),
          )
        )
        result.isCircular = true
        result.setBounds(0, 0, size.toInt(), size.toInt())
        binding.flag.setImageDrawable(result)
      } else {
        binding.flag.setImageDrawable(null)
      }
    }
    updateMask(
      binding = binding,
      country = state.country,
      phone = state.input.text,
    )
  }

  private fun updateMask(
    binding: PhoneInputBinding,
    country: Country,
    phone: String,
  ) {
    // An empty mask keeps the previous one. The phone text comes from the incoming state and is
    // reformatted before setState applies the input state.
    if (country.mask.isNotEmpty() && currentState?.country?.mask != country.mask) {
      applyingMask = true
      mask = MaskImpl.createNonTerminated(MaskParser.parseMask(country.mask))
      mask.setHideHardcodedHead(true)
      maskWatcher.setMask(mask)
      maskWatcher.refreshMask(phone)
      applyingMask = false
    }
  }

  /* Data types */

  data class Country(
    val code: String = "",
    @DrawableRes val flag: Int = -1,
    val mask: String = "",
  )

  data class State(
    val country: Country = Country(),
    val input: InputField.State = InputField.State("", "", false),
    val unformattedPhone: String = "",
    val isEnabled: Boolean = false,
  )

  @Parcelize
  data class CountryParcelable(
    val code: String,
    @DrawableRes val flag: Int,
    val mask: String,
  ) : Parcelable

  @Parcelize
  data class StateParcelable(
    val country: CountryParcelable,
    val input: InputField.StateParcelable,
    val unformattedPhone: String,
    val isEnabled: Boolean,
  ) : Parcelable
}
