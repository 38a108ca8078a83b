package app.transfer4

import io.reactivex.Observable
import lm.c_2
import lm.d_2
import app.transfer2.SelectedCountry

/**
 * Holds the latest country choice; readers subscribe through observeSelection and writers use
 * select.
 */
class SelectionHolder {

    private val selectionSubject: d_2<SelectedCountry> = c_2.r1<SelectedCountry>().p1()

    /**
     * Exposes only the read side, so callers can't push values except through select.
     */
    fun observeSelection(): Observable<SelectedCountry> {
        return selectionSubject.hide()
    }

    fun select(selection: SelectedCountry) {
        this.selectionSubject.accept(selection)
    }
}
