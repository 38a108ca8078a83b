/*
 * Welcome screen state that holds the current page index and an optional serialized next action.
 */
package welcome

import app.mvi.ViewState

data class WelcomeState(
    val serializedNextAction: String?,
    val page: Int
): ViewState {
    enum class WelcomePage{
        PAGE_0,
        PAGE_1,
        PAGE_2;
    }

    /**
     * With three pages the last index is 2, so page 2 or any higher value counts as the last page.
     */
    val isLastPage: Boolean get() = page >= WelcomePage.entries.lastIndex
}
