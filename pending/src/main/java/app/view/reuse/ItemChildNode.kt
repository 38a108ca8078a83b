/*
 * Builds the child nodes of a tree item. The item's div kind picks the cw0.a_2 helper that gathers
 * its children, using the item's resolver. The listed leaf kinds yield no children, and o_2 yields
 * at most one. Each child records its position in the helper's list and inherits this node's
 * parentToken.
 */
package app.view.reuse

import com.yandex.div.core.view2.reuse.b_2
import app.filter.y0_2

class ItemChildNode(
    item: cw0.b_2,
    index: Int,
    lastExistingParent: b_2?
) : ItemNode(item, index) {

    /**
     * Copied as it stands into every child built by toChildNodes, so a value set here before
     * computeChildren reaches those children.
     */
    var parentToken: b_2? = lastExistingParent

    fun computeChildren(): List<ItemChildNode> {
        val resolver = item.d()
        // The when covers each listed y0_2 kind. The first ten kinds have no children and return
        // an empty list.
        return when (val div = item.c()) {
            is y0_2.r_2,
            is y0_2.h_2,
            is y0_2.f_2,
            is y0_2.m_2,
            is y0_2.i_2,
            is y0_2.n_2,
            is y0_2.j_2,
            is y0_2.l_2,
            is y0_2.s_2,
            is y0_2.p_2 -> emptyList()

            is y0_2.c_2 -> cw0.a_2.c(div.d(), resolver).toChildNodes()
            is y0_2.d_2 -> cw0.a_2.s(cw0.a_2.l(div.d()), resolver).toChildNodes()
            is y0_2.g_2 -> cw0.a_2.p(div.d(), resolver).toChildNodes()
            is y0_2.e_2 -> cw0.a_2.d(div.d(), resolver).toChildNodes()
            is y0_2.k_2 -> cw0.a_2.e(div.d(), resolver).toChildNodes()
            is y0_2.q_2 -> cw0.a_2.q(div.d(), resolver).toChildNodes()

            is y0_2.o_2 -> tu0.e_2.f(div.d(), resolver)?.c
                ?.let { state -> listOf(cw0.a_2.t(state, resolver)) }
                ?.toChildNodes() ?: emptyList()
        }
    }

    /**
     * Indexes start at 0 in the order the helper returned. Three items become children 0, 1 and 2,
     * all holding the same parentToken.
     */
    private fun List<cw0.b_2>.toChildNodes(): List<ItemChildNode> {
        return this.mapIndexed { index, treeItem -> ItemChildNode(treeItem, index, parentToken) }
    }
}
