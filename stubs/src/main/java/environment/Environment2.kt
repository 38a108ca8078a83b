// Stand-in (stubs/): the layout-from-JSON library's template parsing environment (its
// TemplateParsingEnvironment) is not served by the registry. In the library it holds the named
// templates that the divs of a document refer to; the screens and navigators that take one only keep
// it, so it carries no members.
package environment

/** The templates that parsing a div document looks up by name. */
open class Environment2<T : Any>
