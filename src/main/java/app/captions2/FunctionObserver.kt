/*
 * Adapts one of several callback types into a LiveData Observer that forwards each value it
 * receives. kind selects which callback type the stored function is cast to. Equality and hashing
 * depend only on the wrapped function, so two wrappers of the same function behave as one observer
 * wherever observers are compared by equals.
 */
package app.captions2

import androidx.lifecycle.Observer
import androidx.lifecycle.SwitchedCallback
import app.editor.dialogs.FragmentBindingHandler
import app.editor.dialogs.MusicEffectHandler
import app.editor7.CaptionsLambda
import app.editor7.CropEditCallback
import app.editor7.EditorChangeHandler
import app.handlers.TransferCallbackNotifier
import kotlin.jvm.internal.FunctionAdapter

/**
 * Kinds 0 to 6 map to fixed callback types, and any other kind maps to FragmentBindingHandler. If
 * kind does not match the function's real type, the first call throws ClassCastException.
 */
class FunctionObserver(val kind: Int, val function: Function1<*, *>) :
    Observer<Any?>, FunctionAdapter {

    /**
     * Passes the value unchanged to the wrapped function and returns nothing.
     */
    override fun onChanged(p0: Any?) {
        when (kind) {
            0 -> {
                (function as HostFragment).invoke(p0)
            }
            1 -> {
                (function as TransferCallbackNotifier).invoke(p0)
            }
            2 -> {
                (function as SwitchedCallback).invoke(p0)
            }
            3 -> {
                (function as EditorChangeHandler).invoke(p0)
            }
            4 -> {
                (function as CaptionsLambda).invoke(p0)
            }
            5 -> {
                (function as CropEditCallback).invoke(p0)
            }
            6 -> {
                (function as MusicEffectHandler).invoke(p0)
            }
            else -> {
                (function as FragmentBindingHandler).invoke(p0)
            }

        }
    }

    override fun equals(other: Any?): Boolean {
        // Only an object that is both an Observer and a FunctionAdapter can be equal to this one.
        if (other !is Observer<*> || other !is FunctionAdapter) return false
        return when (kind) {
            // Compares only the wrapped function with the other side's delegate, ignoring the
            // other wrapper's kind.
            0 -> (function as HostFragment) == other.getFunctionDelegate()
            1 -> (function as TransferCallbackNotifier) == other.getFunctionDelegate()
            2 -> (function as SwitchedCallback) == other.getFunctionDelegate()
            3 -> (function as EditorChangeHandler) == other.getFunctionDelegate()
            4 -> (function as CaptionsLambda) == other.getFunctionDelegate()
            5 -> (function as CropEditCallback) == other.getFunctionDelegate()
            6 -> (function as MusicEffectHandler) == other.getFunctionDelegate()
            else -> (function as FragmentBindingHandler) == other.getFunctionDelegate()
        }
    }

    /**
     * Returns the wrapped function, which is what equals on another wrapper compares against.
     */
    override fun getFunctionDelegate(): Function<*> {
        return when (kind) {
            0 -> function as HostFragment
            1 -> function as TransferCallbackNotifier
            2 -> function as SwitchedCallback
            3 -> function as EditorChangeHandler
            4 -> function as CaptionsLambda
            5 -> function as CropEditCallback
            6 -> function as MusicEffectHandler
            else -> function as FragmentBindingHandler
        }
    }

    /**
     * Uses the wrapped function's hash, so wrappers that are equal also hash alike.
     */
    override fun hashCode(): Int {
        return when (kind) {
            0 -> (function as HostFragment).hashCode()
            1 -> (function as TransferCallbackNotifier).hashCode()
            2 -> (function as SwitchedCallback).hashCode()
            3 -> (function as EditorChangeHandler).hashCode()
            4 -> (function as CaptionsLambda).hashCode()
            5 -> (function as CropEditCallback).hashCode()
            6 -> (function as MusicEffectHandler).hashCode()
            else -> (function as FragmentBindingHandler).hashCode()
        }
    }

}
