@file:JvmName("AndroidxShrunk")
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
// each hands on to the real member. (Java callers call the real member; SHARED-NAMES.md lists both.)

/** getActivity */
fun Fragment.F(): FragmentActivity? = activity

/** requireActivity */
fun Fragment.m0(): FragmentActivity = requireActivity()

/** getChildFragmentManager */
fun Fragment.G(): FragmentManager = childFragmentManager

/** getViewLifecycleOwner */
fun Fragment.M(): LifecycleOwner = viewLifecycleOwner

/** isVisible */
fun Fragment.S(): Boolean = isVisible

/** getParentFragmentManager */
fun Fragment.I(): FragmentManager = parentFragmentManager

/** findFragmentByTag */
fun FragmentManager.F(tag: String?): Fragment? = findFragmentByTag(tag)

/** getValue */
fun <T> LiveData<T>.d(): T? = value

/** observe */
fun <T> LiveData<T>.e(owner: LifecycleOwner, observer: Observer<in T>) = observe(owner, observer)

/** observe */
fun <T> LiveData<T>.n(owner: LifecycleOwner, observer: Observer<in T>) = observe(owner, observer)

/** observeForever */
fun <T> LiveData<T>.f(observer: Observer<in T>) = observeForever(observer)

/** removeObserver */
fun <T> LiveData<T>.j(observer: Observer<in T>) = removeObserver(observer)

/** removeObservers */
fun <T> LiveData<T>.k(owner: LifecycleOwner) = removeObservers(owner)

/** setValue */
fun <T> MutableLiveData<T>.l(value: T) {
    this.value = value
}

/** postValue */
fun <T> MutableLiveData<T>.i(value: T) = postValue(value)

/** addSource */
fun <T, S> MediatorLiveData<T>.m(source: LiveData<S>, onChanged: Observer<in S>) = addSource(source, onChanged)

/** launchWhenCreated */
@Suppress("DEPRECATION")
fun LifecycleCoroutineScope.a(block: suspend CoroutineScope.() -> Unit): Job = launchWhenCreated(block)

/** DialogFragment.show */
fun androidx.fragment.app.DialogFragment.x0(manager: FragmentManager, tag: String?) = show(manager, tag)

/** DialogFragment.show */
fun androidx.fragment.app.DialogFragment.y0(manager: FragmentManager, tag: String?) = show(manager, tag)

/** setArguments */
fun Fragment.r0(args: android.os.Bundle?) {
    arguments = args
}

/** requireArguments */
fun Fragment.n0(): android.os.Bundle = requireArguments()

/** requireContext */
fun Fragment.o0(): android.content.Context = requireContext()

/** getString */
fun Fragment.K(resId: Int): String = getString(resId)

/** isStateSaved */
fun FragmentManager.T(): Boolean = isStateSaved

/** popBackStack */
fun FragmentManager.W() = popBackStack()

/** popBackStackImmediate */
fun FragmentManager.X(): Boolean = popBackStackImmediate()

/** popBackStackImmediate(name, id, flags): pops to the entry [name] (or, for an id of 0 or more, the entry [id]) */
fun FragmentManager.Y(id: Int, flags: Int, name: String?): Boolean =
    if (id >= 0) popBackStackImmediate(id, flags) else popBackStackImmediate(name, flags)

/** handleLifecycleEvent */
fun androidx.lifecycle.LifecycleRegistry.e(event: androidx.lifecycle.Lifecycle.Event) = handleLifecycleEvent(event)
