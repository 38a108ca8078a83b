// Stand-in (stubs/): CleverTap's file kinds, under the name the app's copies of CleverTap's
// internals use (the served SDK has no class of that name), as the download factory names them.
package content

/**
 * What kind of file a url points at, which decides how it is downloaded.
 */
enum class FileKind {
    IMAGE,
    GIF,
    FILES,
}
