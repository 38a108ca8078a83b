/*
 * Resolves template expressions into typed field values. resolve evaluates through a result cache,
 * converts results whose type the field rejects, validates them, and turns evaluation failures
 * into parsing exceptions. A shared map indexes cached results and observer callbacks by variable
 * name, so once subscribeToVariableChanges has run, a variable change evicts the affected results
 * and runs their callbacks. Missing-variable errors propagate; other parsing errors are logged,
 * collected and retried once. copyWithSource derives a resolver over a child variable controller.
 */
package app.eventnames

import com.yandex.div.evaluable.EvaluableException
import com.yandex.div.evaluable.MissingVariableException
import com.yandex.div.json.ParsingException
import core.CallbackList
import core.Subscription
import errors.ErrorCollector
import evaluation.Evaluable
import evaluation.EvaluationContext
import evaluation.Evaluator
import org.json.JSONObject
import parsing.ErrorLogger
import parsing.ParsingErrorCode
import parsing.TemplateParsing
import resolving.ExpressionResolver
import validation.FieldType
import validation.Validator
import variables.ChildVariableController
import variables.VariableController
import variables.VariableSource

internal class ExpressionResolverImpl(
    private val variableController: VariableController,
    private val evaluator: Evaluator,
    private val errorCollector: ErrorCollector,
    private val onCreateCallback: ResolverCallback,
) : ExpressionResolver {

    /**
     * Only resolve reads this. It is set through setStrictMode and starts false, in copies as
     * well.
     */
    private var strictMode: Boolean = false
    /**
     * resolveValue keys this by the raw expression text, so two fields with identical expressions
     * share one cached result.
     */
    private val evaluatedCache = mutableMapOf<String, Any>()
    /**
     * Maps a variable name to the keys to evict and notify when that variable changes. Both
     * evaluateCached and observe fill it.
     */
    private val dependencies = mutableMapOf<String, MutableSet<String>>()
    private val callbacks = mutableMapOf<String, CallbackList<() -> Unit>>()

    init {
        onCreateCallback.onCreate(this, variableController)
    }

    /**
     * Returns the cached value when present; otherwise it evaluates. Only cacheable evaluables are
     * stored and linked to their variables, so a non-cacheable one is evaluated on every call.
     */
    private fun <T> evaluateCached(expressionKey: String, evaluable: Evaluable): T {
        return evaluatedCache[expressionKey] as? T ?: run {
            val newValue = evaluator.eval(evaluable)

            if (evaluable.isCacheable()) {
                evaluable.variables().forEach { variableName ->
                    dependencies.getOrPut(variableName) { mutableSetOf() }.add(expressionKey)
                }
                evaluatedCache[expressionKey] = newValue
            }

            newValue
        } as T
    }

    private fun <R, T> convertValue(
        expressionKey: String,
        rawExpression: String,
        converter: ((R) -> T)?,
        evaluationResult: Any?,
        fieldType: FieldType<T>
    ): T? {
        // Without a converter, the raw result passes through. A converter failure becomes a cast
        // error for ClassCastException or a conversion error for any other exception.
        val result = if (converter == null) evaluationResult else try {
            converter(evaluationResult as R)
        } catch (e: ClassCastException) {
            throw TemplateParsing.valueCastError(
                expressionKey,
                rawExpression,
                evaluationResult,
                e
            )
        } catch (e: Exception) {
            throw TemplateParsing.conversionError(
                expressionKey,
                rawExpression,
                evaluationResult,
                e
            )
        }

        // For example, with no converter, a numeric result 42 for a string field whose type check
        // rejects it comes back as "42". A null result stays null, so the caller can report an
        // invalid value.
        return if (needsStringConversion(fieldType, result as T)) result.toString() as T else result as T
    }

    // A value of the wrong type is turned into its string form when the field expects a string
    private fun <T> needsStringConversion(fieldType: FieldType<T>, value: T): Boolean {
        if (value == null) {
            return false
        }
        return fieldType.defaultValue() is String && !fieldType.isTypeValid(value)
    }

    private fun <T> validateValue(
        expressionKey: String,
        rawExpression: String,
        validator: Validator<T>,
        value: T
    ) {
        try {
            // A rejected value becomes a validation error. A ClassCastException thrown inside the
            // validator surfaces as a value cast error.
            if (!validator.isValid(value)) {
                throw TemplateParsing.validationError(
                    rawExpression,
                    value
                )
            }
        } catch (e: ClassCastException) {
            throw TemplateParsing.valueCastError(
                expressionKey,
                rawExpression,
                value,
                e
            )
        }
    }

    private fun removeCallback(expressionKey: String, callback: () -> Unit) {
        callbacks[expressionKey]?.remove(callback)
    }

    /**
     * Only a missing-variable exception yields a name. resolveValue uses it to choose a
     * missing-variable error over a generic evaluation error.
     */
    private fun extractMissingVariableName(e: EvaluableException): String? = when (e) {
        is MissingVariableException -> e.a()
        else -> null
    }

    private fun <R, T> resolveValue(
        expressionKey: String,
        rawExpression: String,
        evaluable: Evaluable,
        converter: ((R) -> T)?,
        validator: Validator<T>,
        fieldType: FieldType<T>,
    ): T {
        val evaluationResult = try {
            evaluateCached<Any>(rawExpression, evaluable)
        } catch (e: EvaluableException) {
            val missingVariableName = extractMissingVariableName(e)
            if (missingVariableName != null) {
                throw TemplateParsing.missingVariable(
                    expressionKey,
                    rawExpression,
                    missingVariableName,
                    e
                )
            } else {
                throw TemplateParsing.evaluationError(
                    expressionKey,
                    rawExpression,
                    e
                )
            }
        }

        // Conversion is tried only when the evaluated value fails the field's type check. A null
        // from conversion is reported as an invalid value.
        val result = if (fieldType.isTypeValid(evaluationResult as T)) evaluationResult as T else {
            convertValue(
                expressionKey,
                rawExpression,
                converter,
                evaluationResult,
                fieldType
            ) ?: throw TemplateParsing.invalidValue(expressionKey, rawExpression, evaluationResult)
        }

        validateValue(expressionKey, rawExpression, validator, result)
        return result
    }

    override fun <R, T> resolve(
        expressionKey: String,
        rawExpression: String,
        evaluable: Evaluable,
        converter: ((R) -> T)?,
        validator: Validator<T>,
        fieldType: FieldType<T>,
        logger: ErrorLogger
    ): T {
        return try {
            resolveValue(
                expressionKey,
                rawExpression,
                evaluable,
                converter,
                validator,
                fieldType
            )
        } catch (e: ParsingException) {
            // Missing variables are never retried. Strict mode throws its own exception; otherwise
            // the original is rethrown.
            if (e.b() == ParsingErrorCode.MISSING_VARIABLE) {
                if (strictMode) {
                    throw TemplateParsing.missingVariableInStrictMode()
                }
                throw e
            } else {
                // Other errors are logged and collected, then the whole resolution runs again. Any
                // exception from this second attempt reaches the caller.
                logger.logError(e)
                errorCollector.collect(e)
                resolveValue(
                    expressionKey,
                    rawExpression,
                    evaluable,
                    converter,
                    validator,
                    fieldType
                )
            }
        }
    }

    override fun observe(
        expressionKey: String,
        variableNames: List<String>,
        callback: () -> Unit
    ): Subscription {
        // Links the key to each listed variable so the change handler finds it, even if that key
        // was never evaluated.
        variableNames.forEach { variableName ->
            dependencies.getOrPut(variableName) { mutableSetOf() }.add(expressionKey)
        }

        callbacks.getOrPut(expressionKey) { CallbackList() }.add(callback)

        // Unsubscribing removes only the callback; the dependency links stay.
        return Subscription {
            removeCallback(expressionKey, callback)
        }
    }

    override fun reportError(e: ParsingException) {
        errorCollector.collect(e)
    }

    /**
     * The copy reads variables through a child controller built from variableSource and this
     * controller. Its new evaluation context reuses the stored value resolver, warnings listener
     * and visual-errors flag. It starts with an empty cache and no observers, and its init runs
     * onCreateCallback again.
     */
    fun copyWithSource(variableSource: VariableSource): ExpressionResolverImpl {
        val newController = ChildVariableController(variableController, variableSource)
        return ExpressionResolverImpl(
            variableController = newController,
            evaluator = Evaluator(
                EvaluationContext(
                    variableController = newController,
                    storedValueResolver = evaluator.evaluationContext().storedValueResolver(),
                    warningsListener = evaluator.evaluationContext().warningsListener(),
                    isVisualErrorsEnabled = evaluator.evaluationContext().isVisualErrorsEnabled(),
                )
            ),
            errorCollector = errorCollector,
            onCreateCallback = onCreateCallback,
        )
    }

    fun setStrictMode(strict: Boolean) {
        strictMode = strict
    }

    // On a variable change, drops the cached results that depend on it and notifies their observers
    fun subscribeToVariableChanges() {
        variableController.observeVariableChanges {
            // toList walks a snapshot, so a callback that calls observe and adds keys does not
            // change the set being iterated.
            dependencies[it.name()]?.toList()?.forEach { key ->
                evaluatedCache.remove(key)
                callbacks[key]?.forEach { callback -> callback() }
            }
        }
    }

    fun toJsonObjectOrNull(element: Any, index: Int): JSONObject? {
        // An element that is not a JSONObject is reported to the error collector with its index
        // and yields null instead of throwing.
        val result = element as? JSONObject
        if (result == null) {
            errorCollector.collect(TemplateParsing.invalidArrayElement(index, element))
        }
        return result
    }

    /**
     * init calls this for every new resolver, copies included, passing the resolver's own variable
     * controller.
     */
    interface ResolverCallback {
        fun onCreate(resolver: ExpressionResolverImpl, controller: VariableController)
    }
}
