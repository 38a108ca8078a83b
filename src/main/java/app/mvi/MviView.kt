/*
 * Receives rendered states and one-time events from the store.
 */
package app.mvi


interface MviView<in S : ViewState, in E : Event> {

    fun render(state: S)

    fun handleEvent(event: E)
}
