package dispatch

// EventDispatcher's kinds other than 18, with their interfaces, moved here verbatim: nothing creates them (3 only
// TaskRunnable's moved-out roles, 16 only tasks.TaskRunner's), and they read ExoPlayer's and Play services' shrunk
// internals (zh.*, qm.*, om.*, l6), which exist nowhere. EventDispatcher keeps the roles that the program creates.
// This file stays out of the build (README, not-compiled.txt).

import android.database.sqlite.SQLiteDatabase
import android.location.Location
import e3.c0_2
import h2.e0_2
import h2.h0_2
import h2.k0_2
import k2.g0_2
import app.adapter.u_2
import om.z_2
import org.json.JSONObject
import qm.a0_2
import qm.f0_2
import qm.l0
import qm.m0
import qm.n0_2
import qm.n_2
import s7.q_2
import uk.w_2
import java.io.IOException

private object EventDispatcherLibraryRoles {
) : zh.e_2, zh.d_2, lg.b_2, zh.c_2, k2.i_2, q_2, m3.g_2, EncodingListener {

    /**
     * owner is dropped; only target and kind are kept.
     */
    constructor(owner: p2.a_2, target: Any?, kind: Int) : this(target, kind)

    // Load-error callback: only the load data is kept.
    constructor(
        owner: p2.a_2,
        mediaPeriodId: c0_2,
        loadData: b3.g_2,
        error: IOException,
        wasCanceled: Boolean,
    ) : this(
        loadData,
        17,
    )

    override fun a(timeUs: Long): Long {
        val seekMap = target as u_2
        // Example: timeUs = 500000 and e = 44100 give 22050, then bounded by 0 and j - 1. A very
        // large timeUs can overflow Long before the division.
        return g0_2.k(timeUs * seekMap.e / 1000000L, 0L, seekMap.j - 1L)
    }

    override fun i(o: Any?) {
        val listener = target as fm.e_2
        // A null location is passed on as is.
        val location = o as Location?
        listener.a(location)
    }

    fun sendPurchases(
        billingResult: l6.f_2,
        list: List<*>?,
    ) {
        val callback = target as om.k_2
        n0_2.a(
            f0_2(
                ea.a_2.v(billingResult),
                ea.a_2.w(list),
            ),
            callback,
        )
    }

    fun sendError(billingResult: l6.f_2) {
        val callback = target as om.k_2
        // Error and status replies carry an empty string as their second value.
        n0_2.a(
            n_2(
                ea.a_2.v(billingResult),
                "",
            ),
            callback,
        )
    }

    fun sendStatus(billingResult: l6.f_2) {
        val callback = target as om.k_2
        n0_2.a(
            qm.k_2(
                ea.a_2.v(billingResult),
                "",
            ),
            callback,
        )
    }

    fun sendCallback(billingResult: l6.f_2) {
        val callback = target as om.k_2
        n0_2.a(
            ea.a_2.v(billingResult),
            callback,
        )
    }

    fun handleUserSelectedAlternativeBilling(details: kg.g_2) {
        val callbackApi = target as qm.f_2
        val json = details.u as JSONObject
        // optString returns "" for a missing key; takeIf turns that into null here, while
        // transactionToken below keeps "".
        val originalTransactionId = json.optString(
            /* name = */
            "originalExternalTransactionId",
        ).takeIf(String::isNotEmpty)
        val transactionToken = json.optString(
            /* name = */
            "externalTransactionToken",
        )
        val products = details.v as List<l6.m_2>
        val list: MutableList<m0> = products.map { product ->
            val productId = product.a
            val offerToken = product.c
            val productType = product.b
            // Every type except "subs", unknown ones included, maps to INAPP.
            val type = when (productType) {
                "inapp" -> {
                    a0_2.INAPP
                }

                "subs" -> {
                    a0_2.SUBS
                }

                else -> {
                    a0_2.INAPP
                }
            }
            m0(
                productId,
                offerToken,
                type,
            )
        }.toMutableList()
        val choice = l0(originalTransactionId, transactionToken, list)
        val reply = d8.i_2(2, q6.b_2(5))
        // This name must match the receiving side exactly, or the message is not delivered.
        val channelName = "dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseCallbackApi.userSelectedalternativeBilling"
        val messenger = callbackApi.a
        val codec = qm.f_2.b.value as gm.m_2
        // The choice is sent as the single element of the argument list.
        w_2(messenger, channelName, codec, null).K(
            listOf(choice),
            qm.e_2(reply, channelName, 2),
        )
    }

    override fun r(task: zh.h_2) {
        val handler = target as lm.i_2
        // Kind 5 replies without a task value; other kinds reply with the value cast by handler.a.
        when (kind) {
            5 -> {
                // Reads the shared registry so its class is initialised.
                lm.d_2.v
                if (task.f()) {
                    // All three branches do the same thing.
                    when (handler.a) {
                        0 -> {
                            val replies = handler.b
                            // Inserting at index 0 puts the result ahead of any entries already in
                            // handler.b.
                            replies.add(0, null)
                            handler.c.l(replies)
                        }
                        1 -> {
                            val replies = handler.b
                            replies.add(0, null)
                            handler.c.l(replies)
                        }
                        else -> {
                            val replies = handler.b
                            replies.add(0, null)
                            handler.c.l(replies)
                        }
                    }
                } else {
                    handler.a(task.c())
                }
            }
            else -> {
                // Reads the shared registry so its class is initialised.
                lm.d_2.v
                if (task.f()) {
                    val value = task.d()
                    when (handler.a) {
                        // A value of a different type than handler.a expects throws
                        // ClassCastException.
                        3 -> {
                            val message = value as lm.g_2?
                            val replies = handler.b
                            replies.add(0, message)
                            handler.c.l(replies)
                        }
                        4 -> {
                            val list = value as List<*>?
                            val replies = handler.b
                            replies.add(0, list)
                            handler.c.l(replies)
                        }
                        else -> {
                            val message = value as lm.f_2?
                            val replies = handler.b
                            replies.add(0, message)
                            handler.c.l(replies)
                        }
                    }
                } else {
                    handler.a(task.c())
                }
            }
        }
    }

    override fun S(e: Exception) {
        when (kind) {
            // Kind 1 reports only code 2 to the location listener; the exception itself is not
            // passed on.
            1 -> {
                val listener = target as fm.e_2
                Log.e(
                    /* tag = */
                    "Geolocator",
                    /* msg = */
                    "Error trying to get last the last known GPS location",
                )
                listener.onError(2)
            }
            else -> {
                // e.message may be null and is forwarded unchanged.
                z_2.c(
                    target as om.k_2,
                    om.a_2(om.b_2.AUTHORIZE_FAILURE, e.message, null),
                )
            }
        }
    }

    override fun c(): Any? {
        when (kind) {
            2 -> {
                val store = (target as jg.j).i
                val database: SQLiteDatabase = store.c()
                // Both statements run in one transaction. endTransaction in finally rolls back
                // unless setTransactionSuccessful was reached, so the dropped rows are never
                // cleared without the timestamp update.
                database.beginTransaction()
                try {
                    database.compileStatement("DELETE FROM log_event_dropped").execute()
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.u.d())
                        .execute()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                return null
            }
            else -> {
                val scheduler = target as w_2
                // Every event returned is passed on with 1 and false.
                for (event in (scheduler.v as kg.f_2).g(r.b_2(28)) as Iterable<dg.i_2>) {
                    (scheduler.w as b0.c_2).I(event, 1, false)
                }
                return null
            }
        }
    }

    override fun invoke(o: Any?) {
        when (kind) {
            // Kinds 8 to 12 hand target to a k0_2 listener; kinds 15 and up write into p2.i_2.
            8 -> {
                val value = target as h2.c0_2
                (o as k0_2).q(value)
            }
            9 -> {
                val value = target as h2.e_2
                (o as k0_2).B(value)
            }
            10 -> {
                val value = target as j2.c_2
                (o as k0_2).o(value)
            }
            11 -> {
                val value = target as o2.z_2
                (o as k0_2).q(value.c.S)
            }
            12 -> {
                val value = target as e0_2
                (o as k0_2).H(value)
            }
            15 -> {
                val value = target as h0_2
                (o as p2.i_2).o = value
            }
            16 -> {
                val counters = target as o2.d_2
                val stats = o as p2.i_2
                // These add to the totals, so repeated calls accumulate; the other branches
                // overwrite.
                stats.y += counters.g
                stats.z += counters.e
            }
            else -> {
                // Kind 17, set by the load-error constructor, lands here.
                val loadData = target as b3.g_2
                val stats = o as p2.i_2
                stats.w = loadData.c
            }
        }
    }
}
}
