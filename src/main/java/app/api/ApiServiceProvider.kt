/*
 * Builds the ConversationFieldService implementation from the Retrofit instance passed in.
 */
package app.api

import app.conversation.field.ConversationFieldService
import retrofit2.Retrofit

class ApiServiceProvider {

    fun createService(retrofit: Retrofit): ConversationFieldService {
        return retrofit.create(ConversationFieldService::class.java)
    }
}
