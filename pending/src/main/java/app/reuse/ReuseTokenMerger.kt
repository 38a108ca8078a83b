/*
 * Builds a b_2 from the new node's item and index plus the existing token's h() and g().
 */
package app.reuse

import app.view.reuse.ItemChildNode
import com.yandex.div.core.view2.reuse.b_2

fun mergeTokens(existingToken: b_2, newToken: ItemChildNode): b_2 {
    return b_2(
        newToken.item,
        newToken.index,
        existingToken.h(),
        existingToken.g()
    )
}
