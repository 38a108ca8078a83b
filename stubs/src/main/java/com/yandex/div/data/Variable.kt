// Stand-in (stubs/): DivKit's variable (DivKit, a server-driven UI renderer, is not served by the
// registry), with the kinds the app declares: a name and its value.
package com.yandex.div.data

import org.json.JSONObject

/** A named value that div documents read. */
sealed class Variable(val name: String) {
    class StringVariable(name: String, val defaultValue: String) : Variable(name)
    class DictVariable(name: String, val defaultValue: JSONObject) : Variable(name)
}
