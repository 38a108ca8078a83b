package app.logging4

import a01.a_2
import a01.o_2
import a01.s_2

interface LogApi {
    /**
     * The {type} path placeholder and the "type" argument name must stay identical.
     */
    @o_2("resources/serviceLogger/{type}")
    suspend fun postLog(@s_2("type") type: String, @a_2 data: Map<String, String>)
}
