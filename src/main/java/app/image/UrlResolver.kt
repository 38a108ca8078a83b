/*
 * A single URL-rewriting step. ResolvingImageLoader chains these, feeding each the previous
 * output.
 */
package app.image

interface UrlResolver {
    fun resolve(imageUrl: String): String
}
