/*
 * Rebuilds each EditorAspectSettings kind from a Parcel. The fixed ratios are objects, so their
 * creators hand back the one shared instance, while Original and Free are made anew on each read.
 * Every kind but Custom reads one int and drops it, because the object returned does not depend on
 * it; Custom reads its AspectRatio instead.
 */
package com.fenriro.sdk.ve.data

import android.os.Parcel
import android.os.Parcelable
import com.fenriro.sdk.core.AspectRatio

// The parcel creators of EditorAspectSettings: each reads back what its writeToParcel wrote.

internal class Aspect0x0Creator : Parcelable.Creator<EditorAspectSettings.Original> {
    /**
     * A new Original per read; the int only moves the parcel on.
     */
    override fun createFromParcel(source: Parcel) = EditorAspectSettings.Original().also { source.readInt() }
    /**
     * newArray only sizes the array; its slots stay null.
     */
    override fun newArray(size: Int) = arrayOfNulls<EditorAspectSettings.Original>(size)
}

internal class Aspect1x1Creator : Parcelable.Creator<EditorAspectSettings._1_1> {
    /**
     * _1_1 is referenced without a constructor call, so every read returns the same object.
     */
    override fun createFromParcel(source: Parcel) = EditorAspectSettings._1_1.also { source.readInt() }
    override fun newArray(size: Int) = arrayOfNulls<EditorAspectSettings._1_1>(size)
}

internal class Aspect9x16Creator : Parcelable.Creator<EditorAspectSettings._9_16> {
    override fun createFromParcel(source: Parcel) = EditorAspectSettings._9_16.also { source.readInt() }
    override fun newArray(size: Int) = arrayOfNulls<EditorAspectSettings._9_16>(size)
}

internal class Aspect3x4Creator : Parcelable.Creator<EditorAspectSettings._3_4> {
    override fun createFromParcel(source: Parcel) = EditorAspectSettings._3_4.also { source.readInt() }
    override fun newArray(size: Int) = arrayOfNulls<EditorAspectSettings._3_4>(size)
}

internal class Aspect16x9Creator : Parcelable.Creator<EditorAspectSettings._16_9> {
    override fun createFromParcel(source: Parcel) = EditorAspectSettings._16_9.also { source.readInt() }
    override fun newArray(size: Int) = arrayOfNulls<EditorAspectSettings._16_9>(size)
}

internal class Aspect4x3Creator : Parcelable.Creator<EditorAspectSettings._4_3> {
    override fun createFromParcel(source: Parcel) = EditorAspectSettings._4_3.also { source.readInt() }
    override fun newArray(size: Int) = arrayOfNulls<EditorAspectSettings._4_3>(size)
}

internal class Aspect4x5Creator : Parcelable.Creator<EditorAspectSettings._4_5> {
    override fun createFromParcel(source: Parcel) = EditorAspectSettings._4_5.also { source.readInt() }
    override fun newArray(size: Int) = arrayOfNulls<EditorAspectSettings._4_5>(size)
}

internal class CustomAspectCreator : Parcelable.Creator<EditorAspectSettings.Custom> {
    /**
     * The ratio is a nested Parcelable loaded with AspectRatio's class loader; !! throws
     * NullPointerException if null was read.
     */
    override fun createFromParcel(source: Parcel) =
        EditorAspectSettings.Custom(source.readParcelable<AspectRatio>(AspectRatio::class.java.classLoader)!!)
    override fun newArray(size: Int) = arrayOfNulls<EditorAspectSettings.Custom>(size)
}

internal class FreeAspectCreator : Parcelable.Creator<EditorAspectSettings.Free> {
    /**
     * Like Original, Free is made anew on each read.
     */
    override fun createFromParcel(source: Parcel) = EditorAspectSettings.Free().also { source.readInt() }
    override fun newArray(size: Int) = arrayOfNulls<EditorAspectSettings.Free>(size)
}
