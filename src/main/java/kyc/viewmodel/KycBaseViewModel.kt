/*
 * Shared base for view models that publish an applicant, its documents and an agreement as
 * read-only LiveData, each backed by a private MutableLiveData that only update writes. Subclasses
 * also get busy, whose protected mutable they set themselves.
 */
package kyc.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ixrevan.sns.core.data.model.Agreement
import com.ixrevan.sns.core.data.model.Applicant
import com.ixrevan.sns.core.data.model.Document
import sdk.viewmodel.SdkBaseViewModel

internal abstract class KycBaseViewModel :
    SdkBaseViewModel() {

    private val documentsMutable =
        MutableLiveData<List<Document>>()
    val documents: LiveData<List<Document>>
        get() = documentsMutable

    private val applicantMutable =
        MutableLiveData<Applicant>()

    val applicant: LiveData<Applicant>
        get() = applicantMutable

    private val agreementMutable =
        MutableLiveData<Agreement>()

    val agreement: LiveData<Agreement>
        get() = agreementMutable

    protected val busyMutable = MutableLiveData<Boolean>()
    val busy: LiveData<Boolean>
        get() = busyMutable

    /**
     * Uses setValue, so it must be called on the main thread; applicant observers are notified
     * first, then documents, then agreement, and a null agreement reaches observers as null.
     */
    fun update(
        applicant: Applicant,
        documents: List<Document>,
        agreement: Agreement?
    ) {
        with(applicantMutable) { setValue(applicant) }
        with(documentsMutable) { setValue(documents) }
        with(agreementMutable) { setValue(agreement) }
    }
}
