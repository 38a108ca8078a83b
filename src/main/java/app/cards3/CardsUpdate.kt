/*
 * Cards messages for load results: loading, error, empty, a PagingData success, and an operation
 * item click.
 */
package app.cards3

import androidx.paging.PagingData
import app.error.ErrorMessage
import app.payments3.OperationItem

sealed class CardsUpdate : CardsMessage {
    object LoadingUpdate : CardsUpdate()
    data class Error(
        val error: ErrorMessage,
    ) : CardsUpdate()

    /**
     * Carries the operation items as a paged PagingData stream.
     */
    data class Success(
        val data: PagingData<OperationItem>
    ) : CardsUpdate()

    object EmptyUpdate : CardsUpdate()

    data class OnOperationItemClick(val item: OperationItem) : CardsUpdate()
}
