package app.core2

// ActionDispatcher's accept roles, moved here: kinds 9 to 13 (Play services auth's internal client calls over
// BaseGmsClient: revoke access, clear token, authorize, save password, save account) and the cloud-messaging kind
// (its else: cloud messaging's internal service call). Those libraries aren't served (sign-in is a stand-in) and
// nothing in the project creates these kinds, so this file stays out of the build (README, not-compiled.txt).

import android.content.pm.PackageManager
import android.os.Parcel
import authclient.ApiMetadataFactory
import authclient.AuthApiClient
import authclient.AuthorizationClientImpl
import authclient.AuthorizationService
import authclient.CredentialSavingClientImpl
import authclient.CredentialSavingService
import authclient.ParcelUtils
import authclient.ResponseCallback
import authclient.StatusCallback
import cloudmessaging.MessagingCallback
import cloudmessaging.MessagingParcels
import cloudmessaging.MessagingRpc
import cloudmessaging.MessagingServiceClient
import cloudmessaging.MessagingServiceProxy
import com.google.android.gms.auth.api.identity.AuthorizationRequest
import com.google.android.gms.auth.api.identity.ClearTokenRequest
import com.google.android.gms.auth.api.identity.RevokeAccessRequest
import com.google.android.gms.common.internal.a_2
import com.google.android.gms.internal.play_billing.d_2
import messages.MessageRequest
import metadata.ApiMetadata
import metadata.ComplianceOptions
import requests.AccountSaveRequest
import requests.PasswordSaveRequest
import tasks.TaskSource
import wrappers.Wrappers

    private fun ActionDispatcher.accept(o: Any?, o1: Any?) {
        when(kind) {
            9 -> {
                val u = primary as AuthApiClient?
                val i = o1 as TaskSource?
                val a: a_2 = o as AuthorizationClientImpl
                val c = StatusCallback(1, u, i)
                val d: d_2 = a.i() as AuthorizationService
                val v = secondary as RevokeAccessRequest?
                val e = ApiMetadataFactory.create()
                // Kinds 9 to 13 all send the callback binder, then the request from secondary,
                // then fresh metadata, in that order. Only the trailing code passed to e differs.
                val parcel: Parcel = d.b()
                val a2 = ParcelUtils.initMarker
                parcel.writeStrongBinder(c)
                ParcelUtils.writeParcelable(parcel, v)
                ParcelUtils.writeParcelable(parcel, e)
                d.e(parcel, 3)
            }
            10 -> {
                val u = primary as AuthApiClient?
                val i = o1 as TaskSource?
                val a: a_2 = o as AuthorizationClientImpl
                val c = StatusCallback(2, u, i)
                val d: d_2 = a.i() as AuthorizationService
                val v = secondary as ClearTokenRequest?
                val e = ApiMetadataFactory.create()
                val parcel: Parcel = d.b()
                val a2 = ParcelUtils.initMarker
                parcel.writeStrongBinder(c)
                ParcelUtils.writeParcelable(parcel, v)
                ParcelUtils.writeParcelable(parcel, e)
                d.e(parcel, 4)
            }
            11 -> {
                val u = primary as AuthApiClient?
                val i = o1 as TaskSource?
                val a: a_2 = o as AuthorizationClientImpl
                val b = ResponseCallback(u, i)
                val d: d_2 = a.i() as AuthorizationService
                val v = secondary as AuthorizationRequest?
                val e = ApiMetadataFactory.create()
                val parcel: Parcel = d.b()
                val a2 = ParcelUtils.initMarker
                parcel.writeStrongBinder(b)
                ParcelUtils.writeParcelable(parcel, v)
                ParcelUtils.writeParcelable(parcel, e)
                d.e(parcel, 1)
            }
            12 -> {
                val u = primary as AuthApiClient?
                val i = o1 as TaskSource?
                val a: a_2 = o as CredentialSavingClientImpl
                val b = ResponseCallback(u, i, 1)
                val d: d_2 = a.i() as CredentialSavingService
                val v = secondary as PasswordSaveRequest?
                val e = ApiMetadataFactory.create()
                val parcel: Parcel = d.b()
                val a2 = ParcelUtils.initMarker
                parcel.writeStrongBinder(b)
                ParcelUtils.writeParcelable(parcel, v)
                ParcelUtils.writeParcelable(parcel, e)
                d.e(parcel, 3)
            }
            13 -> {
                val u = primary as AuthApiClient?
                val i = o1 as TaskSource?
                val a: a_2 = o as CredentialSavingClientImpl
                val b = ResponseCallback(u, i, 0)
                val d: d_2 = a.i() as CredentialSavingService
                val v = secondary as AccountSaveRequest?
                val e = ApiMetadataFactory.create()
                val parcel: Parcel = d.b()
                val a2 = ParcelUtils.initMarker
                parcel.writeStrongBinder(b)
                ParcelUtils.writeParcelable(parcel, v)
                ParcelUtils.writeParcelable(parcel, e)
                d.e(parcel, 1)
            }
            else -> {
                val u = primary as MessagingRpc
                val i2 = o1 as TaskSource?
                val a: a_2 = o as MessagingServiceClient
                val d = MessagingCallback(u, i2)
                val a2 = u.context
                var i = 0
                try {
                    val wrapper = Wrappers.packageManager(a2)
                    val packageName = a2.packageName
                    // If the package cannot be found, the version code sent stays 0.
                    i = wrapper.context.packageManager.getPackageInfo(packageName, 0).versionCode
                } catch (unused: PackageManager.NameNotFoundException) {
                }
                val v = secondary as MessageRequest
                v.versionCode = i
                val c = a.i() as MessagingServiceProxy
                val f = ComplianceOptions(-1, -1, 0, true)
                val e = ApiMetadata(f, true)
                e.active = false
                val obtain = Parcel.obtain()
                obtain.writeInterfaceToken("com.google.android.gms.cloudmessaging.internal.ICloudMessagingService")
                val a3 = MessagingParcels.initMarker
                obtain.writeStrongBinder(d)
                // Each parcelable is preceded by 1, the AIDL marker for a non-null value.
                obtain.writeInt(1)
                v.writeToParcel(obtain, 0)
                obtain.writeInt(1)
                e.writeToParcel(obtain, 0)
                val obtain2 = Parcel.obtain()
                // Both parcels are recycled even when transact or readException throws.
                // readException rethrows any exception sent back by the remote side.
                try {
                    c.remote.transact(1, obtain, obtain2, 0)
                    obtain2.readException()
                } finally {
                    obtain.recycle()
                    obtain2.recycle()
                }
            }
        }
    }
