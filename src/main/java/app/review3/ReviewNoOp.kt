/*
 * Empty view state that carries no data and declares no members.
 */
package app.review3

import app.mvi.ViewState

class ReviewNoOp : ViewState
