package content

/**
 * What kind of file a url points at, which decides how it is downloaded.
 */
enum class FileKind {
    IMAGE,
    GIF,
    FILES,
}
