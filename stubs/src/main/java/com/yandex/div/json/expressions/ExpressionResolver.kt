// Stand-in (stubs/): DivKit's expression resolver (DivKit, a server-driven UI renderer, is not
// served by the registry). The app only passes it on; no expression is evaluated here.
package com.yandex.div.json.expressions

/** Evaluates a div's expressions. */
interface ExpressionResolver
