/*
 * Renders a limits card: a vertical layout holding a title, a subtitle, a value text with one
 * colored span, and an action button from a generated binding. Callers drive it through showState,
 * where Hidden collapses the view and Limits fills every field and makes the view visible again.
 * The action button forwards clicks to the replaceable onActionClick callback. StateParcelable and
 * ValueParcelable mirror the display types with plain fields so they can be written to a Parcel
 * and read back, and each creator reads values in the same order its writeToParcel wrote them.
 */
package com.zallavo.ui.component

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.SpannedString
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.text.buildSpannedString
import androidx.core.text.color
import com.zallavo.wallet.R.color as ColorRes
import app.resources7.DrawableIds
import app.ui.binding.LimitsComponentBinding
import com.zallavo.ui.widget.Button
import kotlin.ranges.IntRange

class LimitsComponent @JvmOverloads constructor(
  context: Context,
  attr: AttributeSet? = null,
  defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attr, defStyleAttr) {
  private val binding = LimitsComponentBinding.inflate(LayoutInflater.from(context), this)

  /**
   * The listener set in init reads this at click time, so assigning it later still takes effect;
   * by default a click does nothing.
   */
  var onActionClick: () -> Unit = {}

  init {
    orientation = VERTICAL
    layoutParams = LinearLayoutCompat.LayoutParams(
      LinearLayoutCompat.LayoutParams.MATCH_PARENT,
      LinearLayoutCompat.LayoutParams.WRAP_CONTENT
    )
    setBackgroundResource(DrawableIds.bg_limits)
    binding.action.setOnClickListener { onActionClick() }
  }

  fun showState(state: State) {
    when (state) {
      State.Hidden -> {
        visibility = View.GONE
      }
      is State.Limits -> showLoaded(state)
    }
  }

  /**
   * Sets VISIBLE first so that a view previously hidden by State.Hidden shows again.
   */
  fun showLoaded(state: State.Limits) {
    visibility = View.VISIBLE
    binding.run {
      title.text = state.title
      subtitle.text = state.subTitle
      value.text = highlightValue(state.value)
      action.applyState(state.action)
    }
  }

  // Colors the part of the text covered by the value range, clamped to the text bounds.
  private fun highlightValue(value: Value): SpannedString {
    return buildSpannedString {
      // Blank text yields an empty span, which also keeps the indices passed to coerceIn below
      // non-empty.
      if (value.text.isNotBlank()) {
        // Clamping example: text "abc" with range 1..10 gives start 1 and end 2, so "a" stays
        // plain and "bc" is colored.
        val start = value.valueRange.first.coerceIn(value.text.indices)
        val end = value.valueRange.last.coerceIn(value.text.indices)
        append(value.text.substring(0, start))
        color(ContextCompat.getColor(context, ColorRes.ui_black_pearl)) {
          append(value.text.substring(IntRange(start, end)))
        }
        // When end is the last index this range is empty and appends nothing; for "abc" above the
        // tail is substring(3..2), an empty string.
        append(value.text.substring(IntRange(end + 1, value.text.lastIndex)))
      }
    }
  }

  sealed class State {
    object Hidden : State()
    data class Limits(
      val title: String,
      val subTitle: String,
      val value: Value,
      val action: Button.State
    ) : State()
  }

  sealed class StateParcelable : Parcelable {
    object Empty : StateParcelable() {
      override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes a single marker int, which EmptyCreator reads back and discards so the parcel
        // position advances by the same amount.
        dest.writeInt(1)
      }

      override fun describeContents(): Int = 0

      @JvmField
      val CREATOR: Parcelable.Creator<Empty> = EmptyCreator()

      class EmptyCreator : Parcelable.Creator<Empty> {
        override fun createFromParcel(parcel: Parcel): Empty {
          parcel.readInt()
          return Empty
        }

        override fun newArray(size: Int): Array<Empty?> = arrayOfNulls(size)
      }
    }

    data class Limits(
      val title: String,
      val subTitle: String,
      val value: ValueParcelable,
      val action: Button.StateParcelable
    ) : StateParcelable() {
      override fun describeContents(): Int = 0

      /**
       * The write order title, subTitle, value, action must match the reads in LimitsCreator.
       */
      override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(subTitle)
        value.writeToParcel(dest, flags)
        action.writeToParcel(dest, flags)
      }

      companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Limits> = LimitsCreator()
      }

      class LimitsCreator : Parcelable.Creator<Limits> {
        override fun createFromParcel(parcel: Parcel): Limits {
          return Limits(
            parcel.readString().orEmpty(),
            parcel.readString().orEmpty(),
            ValueParcelable.CREATOR.createFromParcel(parcel),
            Button.StateParcelable.CREATOR.createFromParcel(parcel)
          )
        }

        override fun newArray(size: Int): Array<Limits?> = arrayOfNulls(size)
      }
    }
  }

  data class Value(
    val text: String,
    val valueRange: IntRange
  )

  /**
   * Holds the range as two ints because IntRange does not implement Parcelable, and writes text,
   * start and end in the order ValueCreator reads them.
   */
  data class ValueParcelable(
    val text: String,
    val valueRangeStart: Int,
    val valueRangeEnd: Int
  ) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeString(text)
      dest.writeInt(valueRangeStart)
      dest.writeInt(valueRangeEnd)
    }

    override fun describeContents(): Int = 0

    companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<ValueParcelable> = ValueCreator()
    }

    class ValueCreator : Parcelable.Creator<ValueParcelable> {
      override fun createFromParcel(parcel: Parcel): ValueParcelable {
        return ValueParcelable(
          parcel.readString().orEmpty(),
          parcel.readInt(),
          parcel.readInt()
        )
      }

      override fun newArray(size: Int): Array<ValueParcelable?> = arrayOfNulls(size)
    }
  }
}
