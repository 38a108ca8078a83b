/*
 * Rx helpers for streams of Resource values, which carry data, a loading flag and an error.
 * combineData merges two such streams into one of paired data. mapMaybe, mapSingle and mapValue
 * change only the data by going through transformData. transformData splits each Resource into an
 * Option of data and a loading/error pair, transforms the data stream, and joins the two again
 * with combineLatest. toLoadingState turns plain values into loaded Resources and can put a
 * loading Resource first.
 */
package app.datastate

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import option.NoneOption
import option.Option
import option.toOption

/** combineData with both sources as arguments. */
fun <ThisData, OtherData> combineData(
    first: Observable<Resource<ThisData>>,
    other: Observable<Resource<OtherData>>,
): Observable<Resource<Pair<ThisData?, OtherData?>>> = first.combineData(other)

/**
 * Emits nothing until both sources have emitted, then one result per update; distinctUntilChanged
 * drops results equal to the previous one by Resource's equals.
 */
fun <ThisData, OtherData> Observable<Resource<ThisData>>.combineData(
    other: Observable<Resource<OtherData>>,
    nullResultOnEitherNullData: Boolean = true,
): Observable<Resource<Pair<ThisData?, OtherData?>>> =
    Observable.combineLatest(this, other, ::Pair).map {
        combineStates(
            nullResultOnEitherNullData,
            it,
        )
    }.distinctUntilChanged()

private fun <ThisData, OtherData> combineStates(
    nullResultOnEitherNullData: Boolean,
    states: Pair<Resource<ThisData>, Resource<OtherData>>,
): Resource<Pair<ThisData?, OtherData?>> {
    val (thisState, otherState) = states
    // With the flag set, a missing side empties the result: data 5 and null gives null, but with
    // the flag cleared it gives the pair (5, null).
    val result = (thisState.data to otherState.data).let { (thisData, otherData) ->
        if ((thisData == null || otherData == null)
            && nullResultOnEitherNullData
        ) {
            null
        } else {
            thisData to otherData
        }
    }
    // Loading if either side is loading; the first source's error takes precedence over the
    // other's.
    return Resource(
        result,
        isLoading = thisState.isLoading || otherState.isLoading,
        error = thisState.error ?: otherState.error,
    )
}

/**
 * Loading and error flags pass through unchanged while the mapper's Maybe replaces the data.
 */
fun <Data, TransformedData> Observable<Resource<Data>>.mapMaybe(
    mapper: (Data) -> Maybe<TransformedData>,
): Observable<Resource<TransformedData>> =
    transformData {
        it.mapMaybe(mapper)
    }

fun <Data, TransformedData> Observable<Resource<Data>>.mapSingle(
    mapper: (Data) -> Single<TransformedData>,
): Observable<Resource<TransformedData>> =
    transformData {
        it.mapSingle(mapper)
    }

fun <Data, TransformedData> Observable<Resource<Data>>.mapValue(
    mapper: (Data) -> TransformedData,
): Observable<Resource<TransformedData>> =
    transformData {
        it.mapValue(mapper)
    }

/**
 * Each value becomes a Resource with no loading flag and no error; the optional first Resource has
 * null data and isLoading true.
 */
fun <Data : Any> Observable<Data>.toLoadingState(startWithLoading: Boolean): Observable<Resource<Data>> {
    val mapped = this.map(::toDataState)
    return if (startWithLoading) {
        mapped.startWith(Resource(null, isLoading = true, error = null))
    } else {
        mapped
    }
}

// Data and the loading/error flags are derived separately and recombined after the data is transformed
fun <Data, TransformedData> Observable<Resource<Data>>.transformData(
    transformation: (Observable<Option<Data>>) -> Observable<Option<TransformedData>>,
): Observable<Resource<TransformedData>> =
    this.publish { states: Observable<Resource<Data>> ->
        Observable.combineLatest(
            transformation(states.map<Option<Data>> { it.data.toOption() }.distinctUntilChanged()),
            states.map { it.isLoading to it.error }.distinctUntilChanged(),
        ) { optionalData: Option<TransformedData>, (isLoading, error): Pair<Boolean, Throwable?> ->
            Resource(
                data = optionalData.value,
                isLoading = isLoading,
                error = error,
            )
        }
    }

/**
 * Missing data yields NoneOption without calling mapper, while an empty Maybe from mapper emits
 * nothing, so the previous transformed data stays current in combineLatest.
 */
private fun <Data, TransformedData> Option<Data>.mapMaybe(mapper: (Data) -> Maybe<TransformedData>): Maybe<Option<TransformedData>> =
    value?.let { data ->
        mapper(data).map { it.toOption() }
    } ?: Maybe.just<Option<TransformedData>>(NoneOption)

/**
 * JvmName keeps this overload from clashing on the JVM with the Resource one; switchMapMaybe
 * disposes a pending Maybe when newer data arrives.
 */
@JvmName("mapMaybeOption")
private fun <Data, TransformedData> Observable<Option<Data>>.mapMaybe(mapper: (Data) -> Maybe<TransformedData>): Observable<Option<TransformedData>> =
    this.switchMapMaybe { optionalData: Option<Data> ->
        optionalData.mapMaybe(mapper)
    }

/**
 * Missing data short-circuits to NoneOption without calling mapper; a failing Single propagates
 * its error through switchMapSingle to the whole stream.
 */
private fun <Data, TransformedData> Option<Data>.mapSingle(mapper: (Data) -> Single<TransformedData>): Single<Option<TransformedData>> =
    value?.let { data ->
        mapper(data).map { it.toOption() }
    } ?: Single.just<Option<TransformedData>>(NoneOption)

@JvmName("mapSingleOption")
private fun <Data, TransformedData> Observable<Option<Data>>.mapSingle(mapper: (Data) -> Single<TransformedData>): Observable<Option<TransformedData>> =
    this.switchMapSingle { optionalData: Option<Data> ->
        optionalData.mapSingle(mapper)
    }

/**
 * Runs mapper synchronously on each present value; absent data yields NoneOption without calling
 * mapper.
 */
@JvmName("mapValueOption")
private fun <Data, TransformedData> Observable<Option<Data>>.mapValue(mapper: (Data) -> TransformedData): Observable<Option<TransformedData>> =
    this.map { optionalData ->
        optionalData.value?.let { mapper(it).toOption() } ?: NoneOption
    }

/**
 * Wraps a non-null value as loaded, error-free state for toLoadingState.
 */
private fun <Data : Any> toDataState(data: Data) =
    Resource(data = data, isLoading = false, error = null)
