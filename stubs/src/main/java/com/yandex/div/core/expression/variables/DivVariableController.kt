// Stand-in (stubs/): DivKit's global variable controller (DivKit, a server-driven UI renderer, is
// not served by the registry): keeps the variables the app puts, by name.
package com.yandex.div.core.expression.variables

import com.yandex.div.data.Variable

/** The global variables that div documents read. */
class DivVariableController {

    private val variables = mutableMapOf<String, Variable>()

    /** Adds each variable, or replaces the one of the same name. */
    fun putOrUpdate(vararg variables: Variable) {
        variables.forEach { this.variables[it.name] = it }
    }
}
