/*
 * Broadcasts country selections through a thread-safe PublishRelay; observers see only selections
 * made after subscribing, and hide() stops them pushing values.
 */
package app.transfer4

import io.reactivex.Observable
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import app.transfer2.SelectedCountry

class SelectionHolder {

    private val selectionSubject: Relay<SelectedCountry> = PublishRelay.create<SelectedCountry>().toSerialized()

    fun observeSelection(): Observable<SelectedCountry> {
        return selectionSubject.hide()
    }

    fun select(selection: SelectedCountry) {
        this.selectionSubject.accept(selection)
    }
}
