// Stand-in (stubs/): DivKit's data tag (DivKit, a server-driven UI renderer, is not served by the
// registry): the name under which a Div2View keeps the document it was given.
package com.yandex.div

/** Names one div document shown in a Div2View. */
class DivDataTag(val id: String)
