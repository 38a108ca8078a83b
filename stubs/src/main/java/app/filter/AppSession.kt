// Stand-in (stubs/): the layout-from-JSON library's div template (its DivTemplate) is not served by
// the registry. A template is a named piece of JSON that divs of a document refer to.
package app.filter

/** One div template; the app only names the type. */
class AppSession
