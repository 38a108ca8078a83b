package app.api

import app.conversation.field.ConversationFieldService
import retrofit2.Retrofit as BankUtils

class ApiServiceProvider {

    fun createService(retrofit: BankUtils): ConversationFieldService {
        // Each call asks the passed instance for a new ConversationFieldService; nothing is
        // cached.
        return retrofit.create(ConversationFieldService::class.java)
    }
}
