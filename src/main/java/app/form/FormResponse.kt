/*
 * Wraps a FormResponseState built through Builder, whose update applies a lambda to the current
 * state; the no-argument constructor gives default state.
 */
package app.form

public class FormResponse(builder: FormResponse.Builder) {
    public val state: FormResponseState = builder.state

    public constructor() : this(Builder())

    public class Builder {
        public var state: FormResponseState = FormResponseState()
            private set

        public fun update(stateUpdate: FormResponseState.() -> FormResponseState): Builder = apply {
            state = state.stateUpdate()
        }

        public fun build(): FormResponse = FormResponse(this)
    }
}
