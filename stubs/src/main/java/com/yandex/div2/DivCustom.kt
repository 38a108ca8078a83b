// Stand-in (stubs/): DivKit's div types (DivKit, a server-driven UI renderer, is not served by the
// registry), with the members the app reads: a div's extensions, and a custom div's id, custom type
// and custom properties.
package com.yandex.div2

import org.json.JSONObject

/** What every div has. */
interface DivBase {
    val extensions: List<DivExtension>?
}

/** An extension named on a div. */
class DivExtension(val id: String)

/** A div of a custom type, drawn by the app's custom-view adapter for that type. */
class DivCustom(
    val id: String?,
    val customType: String,
    val customProps: JSONObject?,
    override val extensions: List<DivExtension>? = null,
) : DivBase
