package app.util

import option.Option
import option.SomeOption

/** True when the option holds a value. */
fun <T> Option<T>.isPresent(): Boolean = this is SomeOption<*>

/** The option's value; throws NoSuchElementException when it holds none. */
fun <T> Option<T>.unwrap(): T = valueOrNull ?: throw NoSuchElementException("No value present")
