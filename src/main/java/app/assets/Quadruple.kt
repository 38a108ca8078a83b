/*
 * Holds four values of any types as one serializable data value.
 */
package app.assets

import java.io.Serializable

data class Quadruple<A, B, C, D>(val first: A, val second: B, val third: C, val fourth: D) :
    Serializable {

    override fun toString(): String = "($first, $second, $third, $fourth)"
}
