/*
 * Builds the item list for the profile root screen from the wallet, user profile, verification
 * status and app update info, and exposes a change signal from private data. loadRoot waits for
 * private data to be available and reads the wallet id. It then observes wallet, profile and
 * verification for that id and combines them with update info. For each combined value it makes a
 * payment QR code when a link exists and passes everything to the items source.
 */
package app.wallet3

import actions.ExternalActionUtils
import app.crypto2.PrivateDataSource
import app.crypto2.availabilityOnce
import app.datastate.Resource
import app.datastate.combineData
import app.datastate.mapSingle
import app.datastate.toLoadingState
import app.profile.settings.ProfileItem
import app.wallet5.WalletRepository
import appupdate.UpdateInfoSource
import com.zallavo.domain.pojo.DeepLinkAction
import io.reactivex.Observable
import io.reactivex.Single
import option.NoneOption
import option.Option
import option.toOption
import app.profile.data.ProfileRootContract
import qrcode.QrSource
import schedulers.SchedulersProvider
import verification.VerificationStatus
import dorsania.GetProfileUseCase
import dorsania.ProfileItemsSource
import wallet.usecase.GetVerificationStatusUseCase

class ProfileRootRepository(
    private val privateDataSource: PrivateDataSource,
    private val walletSource: WalletRepository,
    private val profileSource: GetProfileUseCase,
    private val qrSource: QrSource,
    private val externalActionUtils: ExternalActionUtils,
    private val updateInfoSource: UpdateInfoSource,
    private val profileRootItemsSource: ProfileItemsSource,
    private val schedulersProvider: SchedulersProvider,
    private val verificationStatusSource: GetVerificationStatusUseCase,
) : ProfileRootContract {

    /**
     * Each change is mapped to Unit, so subscribers learn only that something changed.
     */
    override fun observeChanges(): Observable<Unit> {
        return privateDataSource.observeChanges()
            .map { Unit }
            .subscribeOn(schedulersProvider.background())
    }

    /**
     * Wallet, profile and verification are observed only after availabilityOnce emits, because the
     * wallet id is read from private data first.
     */
    override fun loadRoot(): Observable<Resource<List<ProfileItem>>> {
        return combineData(
            privateDataSource.availabilityOnce()
                .flatMap { privateDataSource.walletId() }
                .flatMapObservable { authData ->
                    combineData(
                        combineData(
                            walletSource.observe(
                                WalletRepository.GetWalletArgs(authData)
                            ),
                            profileSource.observe(
                                GetProfileUseCase.GetProfileArgs(authData)
                            )
                        ),
                        verificationStatusSource.observe(
                            GetVerificationStatusUseCase.GetVerificationStatusArgs(authData)
                        )
                            .map { verification ->
                                // A failed verification load falls back to an empty, non-loading status
                                if (verification.error != null) {
                                    verification.copy(VerificationStatus(), false, null)
                                } else verification
                            }
                    )
                },
            updateInfoSource.observeUpdateInfo().toLoadingState(true)
        )
            .mapSingle { (dorsaNiaVerification, info) ->
                if (dorsaNiaVerification == null || info == null) error("Unexpected state")
                // The combined value nests as ((wallet, profile), verification) paired with update
                // info. These checks unpack that shape level by level, and error() throws
                // IllegalStateException if any part is null.
                val (walletInfoProfile, verificationInfo) = dorsaNiaVerification
                if (walletInfoProfile == null || verificationInfo == null) error("Unexpected state")
                val (walletInfo, userProfile) = walletInfoProfile
                if (walletInfo == null || userProfile == null) error("Unexpected state")
                // The short payment link is preferred over the full one. With neither, no QR code
                // is saved and NoneOption is passed on. The QR key is the wallet id plus the
                // current time in milliseconds, so each emission saves under a new key.
                when (val paymentLink = walletInfo.shortPaymentLink ?: walletInfo.paymentLink) {
                    null -> Single.just<Option<String>>(NoneOption)
                    else -> qrSource.saveQrCode(
                        walletInfo.getInitials(),
                        externalActionUtils.serialize(DeepLinkAction.UniversalSend(paymentLink)),
                        walletInfo.id + System.currentTimeMillis()
                    ).map { qrBitmap -> qrBitmap.toOption() }
                }.flatMap { qrCode ->
                    profileRootItemsSource.loadItems(walletInfo, userProfile, qrCode.value, info, verificationInfo)
                }
            }
            .subscribeOn(schedulersProvider.background())
            .unsubscribeOn(schedulersProvider.background())
    }

    private companion object
}
