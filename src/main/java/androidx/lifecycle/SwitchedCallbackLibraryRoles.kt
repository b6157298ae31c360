/*
 * Holds a one-argument callback whose type picks its body, with first and second captured at
 * creation and value passed in on each call. Depending on the type it pushes values into a
 * MediatorLiveData (mapped, or only when they change), cancels a pending runnable, saves or
 * discards an editor session, starts a hidden activity for a sign-in flow, closes a dialog and a
 * sheet, records form input, forwards item clicks, shows a picker list once it is laid out, hands
 * on a gallery result or releases a task under a lock. Every type returns Unit except type 21.
 */
package androidx.lifecycle

// SwitchedCallback's kinds 0, 1, 2, 14, 16-24 and the last branch, moved here verbatim: nothing creates them (24 only
// EglCoreLibraryRoles), and they read dispatch.HandlerDispatcher, beginsignin.BeginSignInController,
// inputs.FieldAdapter, picker.PickerFragment, pickeritems.PickerItem and transport.Connection, which exist nowhere.
// SwitchedCallback keeps the roles that the program creates. This file stays out of the build (README, not-compiled.txt).

import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import android.os.CancellationSignal
import androidx.credentials.playservices.controllers.identityauth.HiddenActivity
import androidx.recyclerview.widget.RecyclerView
import audio.LoadingDialog
import beginsignin.BeginSignInController
import cancellation.CancellationChecks
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import app.effects7.CameraLayoutType as CreationParams
import dispatch.HandlerDispatcher
import editor.EditorFragment
import fields.FormField
import hidden.HiddenActivityExtras
import inputs.FieldAdapter
import inputs.FieldListAdapter
import kotlin.jvm.internal.Ref
import kotlin.sequences.`SequencesKt___SequencesKt$minus$1`
import picker.PickerFragment
import picker.ShowOnLayoutListener
import pickeradapter.PickerItemAdapter
import pickeritems.PickerItem
import pickeritems.PickerTab
import runnables.PendingRunnable
import runnables.TaskRunnable
import sheets.ActionSheetFragment
import signin.SignInResult
import signinintent.SignInIntentController
import tasks.PendingTask
import transport.Connection

private object m1_2LibraryRoles {
/**
 * The type is fixed at construction. first and second are the captured inputs, and value is the
 * argument of each call.
 */
class SwitchedCallback(
    @JvmField val type: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        when (type) {
            0 -> {
                (first as MediatorLiveData<Any?>).value = (second as (Any?) -> Any?).invoke(value)
                return Unit
            }
            1 -> {
                val liveData = first as MediatorLiveData<Any?>
                val firstTime = second as Ref.BooleanRef
                val previous = liveData.value
                // Emits only when the value changes, or on the first emission
                if (firstTime.element || previous == null && value != null || previous != null && previous != value) {
                    firstTime.element = false
                    liveData.value = value
                }
                return Unit
            }
            2 -> {
                val dispatcher = first as HandlerDispatcher
                val runnable = second as PendingRunnable
                // This only takes the runnable out of the handler's queue. A run that has already
                // started is not affected.
                dispatcher.handler.removeCallbacks(runnable)
                return Unit
            }
            14 -> {
                val fragment = first as EditorFragment
                val dialog = second as androidx.fragment.app.o0_2
                val confirmed = value as Boolean
                val session = fragment.viewModel().session
                // The session is saved only when the dialog is confirmed, but the tracker is reset
                // and dialog.g() is called in both cases.
                if (confirmed) {
                    session.save(Bundle())
                }
                session.tracker.reset()
                dialog.g()
                return Unit
            }
            16 -> {
                val signal = first as CancellationSignal?
                val controller = second as BeginSignInController
                val context = controller.context
                val result = value as SignInResult
                // Cancellation is checked before the hidden activity starts. Its intent carries
                // the result receiver under the BEGIN_SIGN_IN tag, plus the flow's pending intent.
                if (!CancellationChecks.isCancelled(signal)) {
                    val intent = Intent(context, HiddenActivity::class.java)
                    HiddenActivityExtras.put(controller.resultReceiver, intent, "BEGIN_SIGN_IN")
                    intent.putExtra("EXTRA_FLOW_PENDING_INTENT", result.pendingIntent)
                    try {
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        // After a failed start, TaskRunnable kind 22 goes to the controller's
                        // executor only if the request has not been cancelled in the meantime. A
                        // cancelled caller therefore gets nothing from this path.
                        if (!CancellationChecks.isCancelled(signal)) {
                            controller.executor().execute(TaskRunnable(controller, 22))
                        }
                    }
                }
                return Unit
            }
            17 -> {
                val signal = first as CancellationSignal?
                val controller = second as SignInIntentController
                val context = controller.context
                val pendingIntent = value as PendingIntent
                // Same flow as type 16, but with the SIGN_IN_INTENT tag, the pending intent taken
                // directly from the value, and TaskRunnable kind 24 after a failed start.
                if (!CancellationChecks.isCancelled(signal)) {
                    val intent = Intent(context, HiddenActivity::class.java)
                    HiddenActivityExtras.put(controller.resultReceiver, intent, "SIGN_IN_INTENT")
                    intent.putExtra("EXTRA_FLOW_PENDING_INTENT", pendingIntent)
                    try {
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        if (!CancellationChecks.isCancelled(signal)) {
                            controller.executor().execute(TaskRunnable(controller, 24))
                        }
                    }
                }
                return Unit
            }
            18 -> {
                val dialog = first as LoadingDialog
                val sheet = second as ActionSheetFragment
                // The dialog is dismissed first, then the sheet's onClose runs with null and
                // false.
                dialog.dismiss()
                sheet.onClose.invoke(null, false)
                return Unit
            }
            19 -> {
                val selectable = first as SelectableItem
                val adapter = second as FieldAdapter
                val text = value as String
                // Text entered for an unselected item is dropped. A selected item stores it under
                // its FormField key.
                if (selectable.isSelected) {
                    adapter.enteredValues.put((selectable.item as FormField).key, text)
                }
                return Unit
            }
            20 -> {
                val adapter = first as FieldListAdapter
                val selectable = second as SelectableItem
                // The click passes on the wrapped item, not the SelectableItem itself.
                adapter.onItemClick.invoke(selectable.item)
                return Unit
            }
            // The only type whose result is not Unit: it returns whatever the helper gives for the
            // flag, the second value and the argument.
            21 -> return `SequencesKt___SequencesKt$minus$1`.a(first as Ref.BooleanRef, second, value)
            22 -> {
                val fragment = first as PickerFragment
                val lists = second as Map<Any?, Any?>
                val tab = value as PickerTab
                // The progress view is hidden for every tab. When there is no list for the tab,
                // nothing is made visible.
                fragment.binding.progressView.visibility = View.INVISIBLE
                val view = lists[tab] as RecyclerView?
                if (view != null) {
                    // A list that is already laid out with no pending layout is shown at once.
                    // Otherwise ShowOnLayoutListener(0) is attached to act on its next layout.
                    if (view.isLaidOut && !view.isLayoutRequested) {
                        view.visibility = View.VISIBLE
                    } else {
                        view.addOnLayoutChangeListener(ShowOnLayoutListener(0))
                    }
                }
                return Unit
            }
            23 -> {
                val activity = first as VideoCreationActivity
                val params = second as CreationParams
                val list = value as List<*>?
                val items = list ?: emptyList<Any?>()
                val bundle = Bundle.EMPTY
                activity.handleGalleryResult(bundle, items, params)
                return Unit
            }
            24 -> {
                val connection = first as Connection
                val task = second as PendingTask
                // release runs while this thread holds the connection's monitor, so it cannot
                // overlap other code that synchronizes on the same connection.
                synchronized(connection) {
                    task.release()
                }
                return Unit
            }
            else -> {
                val item = first as PickerItem
                val adapter = second as PickerItemAdapter
                val onItemClick = adapter.onItemClick
                val isLocked = item.isLocked
                val data = item.data
                // An unlocked item, or any item while the adapter is unlocked, goes to
                // onItemClick. Only a locked item in a locked adapter goes to onLockedClick.
                if (!isLocked) {
                    onItemClick.invoke(data)
                } else if (adapter.isUnlocked) {
                    onItemClick.invoke(data)
                } else {
                    adapter.onLockedClick.invoke(data)
                }
                return Unit
            }
        }
    }
}
}
