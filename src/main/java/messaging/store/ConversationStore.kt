/*
 * Declares a store that clears its cache asynchronously and returns lists of document types
 * grouped by proof type in one map.
 */
package messaging.store

import io.reactivex.Completable
import io.reactivex.Single
import verification.DocumentType2
import verification.ProofType

internal interface ConversationStore {

    fun clearCache(): Completable
    fun getConversations(): Single<Map<ProofType, List<DocumentType2>>>
}
