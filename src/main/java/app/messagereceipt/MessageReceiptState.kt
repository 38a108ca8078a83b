/*
 * Immutable receipt display state whose defaults are an empty label, position NONE, icon shown, no
 * colors and no animation. Its Builder keeps one state and replaces it with a copy on each setter.
 * Build can therefore be called at any point, and later setters never change a state already
 * returned.
 */
package app.messagereceipt

data class MessageReceiptState(
  val label: String = "",
  val messageReceiptPosition: MessageReceiptPosition = MessageReceiptPosition.NONE,
  val showIcon: Boolean = true,
  val labelColor: Int? = null,
  val iconColor: Int? = null,
  val shouldAnimateReceipt: Boolean = false
) {

  fun toBuilder(): Builder {
    return Builder(this)
  }

  class Builder {

    private var state = MessageReceiptState()

    constructor()

    constructor(state: MessageReceiptState) {
      this.state = state
    }

    fun setLabel(label: String): Builder {
      this.state = state.copy(label = label)
      return this
    }

    fun setMessageReceiptPosition(messageReceiptPosition: MessageReceiptPosition): Builder {
      this.state = this.state.copy(messageReceiptPosition = messageReceiptPosition)
      return this
    }

    fun setShowIcon(value: Boolean): Builder {
      this.state = this.state.copy(showIcon = value)
      return this
    }

    /**
     * Takes a non-null Int, so a color set here cannot be cleared back to null through the
     * builder; start from a fresh state instead.
     */
    fun setLabelColor(color: Int): Builder {
      this.state = this.state.copy(labelColor = color)
      return this
    }

    fun setIconColor(color: Int): Builder {
      this.state = this.state.copy(iconColor = color)
      return this
    }

    fun setShouldAnimateReceipt(value: Boolean): Builder {
      this.state = this.state.copy(shouldAnimateReceipt = value)
      return this
    }

    fun build(): MessageReceiptState {
      return state
    }
  }
}
