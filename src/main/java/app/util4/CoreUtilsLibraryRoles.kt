package app.util4

// CoreUtils' library copies that nothing calls, moved here verbatim, so this file stays out of the build (README,
// not-compiled.txt): Tink's keyset-handle parse and serialize (parseKeysetHandle, serializeKeyset) on its internal
// serialization registry and keyset proto under shrunk names (jj, sj, xj, zj); Room's suspending transaction runner
// (withTransaction on b5.w_2, its RoomDatabase), which CoreUtils.withTransaction(database, block, isReadOnly,
// inTransaction) does through Room itself; a fragment back-handling delegate factory (createDelegate) whose i6 types
// exist nowhere; and activity's BackEventCompat from a BackEvent (toBackEventCompat), written for a later activity
// (w4.b_2 with frameTimeMillis, a BackEvent member from API 36 that android-all 35 lacks).
// Also a named-entry merge (mergeByNames) on a shrunk p4.g_2 that exists nowhere, and CoreUtils' abstract
// onResult(s6.b_2) (kept in CoreUtilsResultRole below), whose parameter type exists nowhere; nothing calls either, and
// nothing extends CoreUtils.

import android.window.BackEvent
import android.os.Build
import androidx.fragment.app.Fragment
import androidx.fragment.app.DialogFragment
import java.io.IOException
import java.security.GeneralSecurityException
import kotlin.coroutines.CoroutineContext

object CoreUtilsLibraryRoles {

        @JvmStatic
        fun parseKeysetHandle(serialized: ByteArray): jj.i_2 {
            val keyset: xj.a1_2
            try {
                keyset = xj.a1_2.H(serialized, com.google.crypto.tink.shaded.protobuf.n_2.a())
            } catch (e: IOException) {
                // Parse failures surface as GeneralSecurityException, so callers handle one
                // exception type.
                throw GeneralSecurityException("Failed to parse proto", e)
            }
            val registry = sj.p_2.b
            val identifier: zj.a_2 = sj.k0_2.a(keyset.D())
            val serialization = sj.e0_2(0, keyset, identifier)
            val parsers = registry.a.get() as sj.j0_2
            // Without a parser registered for this serialization class and identifier, the raw
            // serialization is wrapped instead of going through the registry.
            if (!parsers.d.containsKey(sj.h0_2(sj.e0_2::class.java, identifier))) {
                return sj.j(serialization)
            }
            return registry.b(serialization)
        }

        @JvmStatic
        @Throws(GeneralSecurityException::class)
        fun jj.i_2.serializeKeyset(): ByteArray {
            // Mirrors parseKeysetHandle: a wrapped handle holds its keyset directly, and other
            // handles are serialized through the registry first.
            return if (this is sj.j) {
                (this.a.v_3 as xj.a1_2).d()
            } else {
                val r = sj.p_2.b.h(this) as sj.e0_2
                val p = r.v_3 as xj.a1_2
                p.d()
            }
        }

        @JvmStatic
        suspend fun b5.w_2.withTransaction(
            block: Function1<*, *>,
            inTransaction: Boolean,
            useTransactionContext: Boolean
        ): Any? {
            if (h() && i() && i()) {
                val openHelper = e.c()
                if (openHelper == null) {
                    r.b_2.s("Cannot return a SupportSQLiteOpenHelper since no SupportSQLiteOpenHelper.Factory was configured with Room.")
                    return null
                }
                if (openHelper.z().l()) {
                    return j(inTransaction, h5.c_2(this, null, block, useTransactionContext, inTransaction))
                }
            }
            val context: CoroutineContext
            if (h()) {
                // An element already present under b5.d0_2.c ends the call with null instead of
                // starting the block.
                if (kotlin.coroutines.coroutineContext.get(b5.d0_2.c) != null) {
                    r.c_2.r()
                    return null
                }
                context = if (useTransactionContext) b else a.c
            } else {
                context = (d() as gn.d_2).c
            }
            return kotlinx.coroutines.withContext(context, h5.a_2(this, null, block, inTransaction, useTransactionContext))
        }

        @JvmStatic
        fun Fragment.createDelegate(onSystemBack: Function1<Any?, Boolean>, onSwipeCloseBack: Function1<Any?, Boolean>): i6.e_2 {
            return if (this is DialogFragment) i6.a_2(onSystemBack, onSwipeCloseBack) else i6.c_2(onSystemBack, onSwipeCloseBack)
        }

        @JvmStatic
        fun toBackEventCompat(event: BackEvent): w4.b_2 {
            val touchX = event.touchX
            val touchY = event.touchY
            val progress = event.progress
            val swipeEdge = event.swipeEdge
            // frameTimeMillis exists only from API 36, so older platforms report 0.
            val frameTimeMillis = if (Build.VERSION.SDK_INT >= 36) event.frameTimeMillis else 0L
            return w4.b_2(progress, touchX, touchY, swipeEdge, frameTimeMillis)
        }

        @JvmStatic
        fun p4.g_2?.mergeByNames(names: Array<String>?, allRequests: Map<String, p4.g_2>): p4.g_2? {
            // With a null receiver: null names give null, one name returns the map's own entry,
            // which may be null, several names are merged into a new object, and an empty array
            // gives null.
            val result = this ?: if (names == null) {
                return null
            } else if (names.size == 1) {
                return allRequests[names[0]]
            } else if (names.size > 1) {
                val currentResult = p4.g_2()
                names.forEach { currentResult.a(allRequests[it]) }
                return currentResult
            } else {
                return this
            }

            // With a receiver, each named entry, absent ones as null, is passed to a on the
            // receiver, and the receiver is returned. Null or empty names leave it untouched.
            if (names != null && names.size == 1) {
                result.a(allRequests[names[0]])
                return result
            } else if (names != null && names.size > 1) {
                names.forEach {
                    result.a(allRequests[it])
                }
                return result
            }
            return result
        }
}

abstract class CoreUtilsResultRole {

    abstract fun onResult(result: s6.b_2)
}
