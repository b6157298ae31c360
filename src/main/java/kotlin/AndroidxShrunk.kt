@file:JvmName("AndroidxShrunk")
@file:Suppress("NOTHING_TO_INLINE")
package kotlin

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

// Members of androidx types under the names that the shrinker gave them, for the Kotlin callers;
// each hands on to the real member. (Java callers call the real member.) Inline: the calls stand in their callers,
// so that this package's class never has to reach the androidx classes itself.

/** getActivity */
inline fun Fragment.F(): FragmentActivity? = activity

/** requireActivity */
inline fun Fragment.m0(): FragmentActivity = requireActivity()

/** getChildFragmentManager */
inline fun Fragment.G(): FragmentManager = childFragmentManager

/** getViewLifecycleOwner */
inline fun Fragment.M(): LifecycleOwner = viewLifecycleOwner

/** isVisible */
inline fun Fragment.S(): Boolean = isVisible

/** getParentFragmentManager */
inline fun Fragment.I(): FragmentManager = parentFragmentManager

/** findFragmentByTag */
inline fun FragmentManager.F(tag: String?): Fragment? = findFragmentByTag(tag)

/** getValue */
inline fun <T> LiveData<T>.d(): T? = value

/** observe */
inline fun <T> LiveData<T>.e(owner: LifecycleOwner, observer: Observer<in T>) = observe(owner, observer)

/** observe */
inline fun <T> LiveData<T>.n(owner: LifecycleOwner, observer: Observer<in T>) = observe(owner, observer)

/** observeForever */
inline fun <T> LiveData<T>.f(observer: Observer<in T>) = observeForever(observer)

/** removeObserver */
inline fun <T> LiveData<T>.j(observer: Observer<in T>) = removeObserver(observer)

/** removeObservers */
inline fun <T> LiveData<T>.k(owner: LifecycleOwner) = removeObservers(owner)

/** setValue */
inline fun <T> MutableLiveData<T>.l(value: T?) {
    this.value = value
}

/** postValue */
inline fun <T> MutableLiveData<T>.i(value: T?) = postValue(value)

/** addSource */
inline fun <T, S> MediatorLiveData<T>.m(source: LiveData<S>, onChanged: Observer<in S>) = addSource(source, onChanged)

/** launchWhenCreated */
@Suppress("DEPRECATION")
inline fun LifecycleCoroutineScope.a(noinline block: suspend CoroutineScope.() -> Unit): Job = launchWhenCreated(block)

/** DialogFragment.show */
inline fun androidx.fragment.app.DialogFragment.x0(manager: FragmentManager, tag: String?) = show(manager, tag)

/** DialogFragment.show */
inline fun androidx.fragment.app.DialogFragment.y0(manager: FragmentManager, tag: String?) = show(manager, tag)

/** setArguments */
inline fun Fragment.r0(args: android.os.Bundle?) {
    arguments = args
}

/** requireArguments */
inline fun Fragment.n0(): android.os.Bundle = requireArguments()

/** requireContext */
inline fun Fragment.o0(): android.content.Context = requireContext()

/** getString */
inline fun Fragment.K(resId: Int): String = getString(resId)

/** isStateSaved */
inline fun FragmentManager.T(): Boolean = isStateSaved

/** popBackStack */
inline fun FragmentManager.W() = popBackStack()

/** popBackStackImmediate */
inline fun FragmentManager.X(): Boolean = popBackStackImmediate()

/** popBackStackImmediate(name, id, flags): pops to the entry [name] (or, for an id of 0 or more, the entry [id]) */
inline fun FragmentManager.Y(id: Int, flags: Int, name: String?): Boolean =
    if (id >= 0) popBackStackImmediate(id, flags) else popBackStackImmediate(name, flags)
