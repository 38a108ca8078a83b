// Stand-in (stubs/): CleverTap's file kinds (its internals, not served), as the download factory names them.
package content

/**
 * What kind of file a url points at, which decides how it is downloaded.
 */
enum class FileKind {
    IMAGE,
    GIF,
    FILES,
}
