// Stand-in (stubs/): DivKit's state path (DivKit, a server-driven UI renderer, is not served by the
// registry): where a div sits among a document's states. The app only passes it on.
package com.yandex.div.core.state

/** The path of states leading to a div. */
class DivStatePath
