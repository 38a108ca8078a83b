/*
 * Base node pairing a tree item with its index, caching its div and hash.
 */
package app.view.reuse

import cw0.b_2
import app.filter.y0_2

abstract class ItemNode(
    val item: b_2,
    val index: Int
) {
    val hash = item.c().b()
    val div: y0_2 = item.c()
}
