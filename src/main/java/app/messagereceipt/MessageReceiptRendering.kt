/*
 * Wraps a fixed MessageReceiptState for rendering. To change it, toBuilder seeds a Builder with
 * the current state, updateState transforms it and build creates a new rendering.
 */
package app.messagereceipt

class MessageReceiptRendering(builder: Builder) {

  val state: MessageReceiptState = builder.state

  constructor() : this(Builder())

  fun toBuilder(): Builder {
    return Builder(this)
  }

  class Builder {

    var state: MessageReceiptState = MessageReceiptState()
      private set

    constructor()

    constructor(rendering: MessageReceiptRendering) {
      this.state = rendering.state
    }

    fun updateState(stateUpdate: (state: MessageReceiptState) -> MessageReceiptState): Builder {
      this.state = stateUpdate.invoke(this.state)
      return this
    }

    fun build(): MessageReceiptRendering {
      return MessageReceiptRendering(this)
    }
  }
}
