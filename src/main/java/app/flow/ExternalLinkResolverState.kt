/*
 * View state that carries a single link string and nothing else.
 */
package app.flow

import app.mvi.ViewState

data class ExternalLinkResolverState(
    val link: String
) : ViewState
