package app.logging2

/** A node in a hierarchy of parceled sizes. */

data class
/**
 * totalSize is in parceled bytes. Leaf nodes have an empty subTrees list.
 */
SizeTree(
    val key: String,
    val totalSize: Int,
    val subTrees: List<SizeTree>
)
