package effects2

import android.os.Parcelable

import com.fenriro.sdk.core.effects.EffectDrawable

import kotlinx.parcelize.Parcelize

import java.util.Stack
import java.util.UUID

@Parcelize
data class Effects(@JvmField val visualStack: Stack<VisualTimedEffect> = Stack(), @JvmField val speedStack:Stack<SpeedTimedEffect> = Stack()) : Parcelable
{
    // The names EditorUtils reads the two stacks by (describeEffects, toSerializableTimedFiltered).
    val visualEffects: Stack<VisualTimedEffect> get() = visualStack
    val speedEffects: Stack<SpeedTimedEffect> get() = speedStack

    /** The speed effects, which own the timing of what is set on the timeline (PipHelper.attach reads them). */
    val owner: List<SpeedTimedEffect> get() = speedStack

    /**
     * The constructor with a defaults mask, as the template editor's export step (EditorEventHandler) calls it:
     * bit i set gives the i-th stack its default, an empty one.
     */
    constructor(visualStack: Stack<VisualTimedEffect>?, speedStack: Stack<SpeedTimedEffect>?, defaults: Int) : this(
        if (defaults and 1 != 0) Stack() else visualStack!!, if (defaults and 2 != 0) Stack() else speedStack!!,
    )

    // Same elements in the same bottom-to-top order; the effects themselves are shared, not
    // copied.
    fun copy():Effects {
        val visuals = visualStack.toList()
        val speeds = speedStack.toList()
        val fx = Effects()
        visuals.forEach { fx.visualStack.push(it) }
        speeds.forEach { fx.speedStack.push(it) }
        return fx
    }

    // Visual stack is searched first; null when nothing matches.
    fun findEffect(uuid: UUID):TimelineEffect? = visualStack.find {
        it.effectUuid == uuid || it.createStableUuid().uuid == uuid
    } ?: speedStack.find { it.effectUuid == uuid || it.createStableUuid().uuid == uuid }

    // Filters the new stacks the result holds, leaving this instance unchanged.
    fun withoutIndex(index:Int):Effects {
        val visualCopy = Stack<VisualTimedEffect>()
        visualCopy.addAll(visualStack)
        val speedCopy = Stack<SpeedTimedEffect>()
        speedCopy.addAll(speedStack)
        val copy = Effects(visualCopy, speedCopy)
        visualCopy.removeAll(TypeFilter(index, 0))
        speedCopy.removeAll(TypeFilter(index, 1))
        return copy
    }

    fun removeByUuid(uuid: UUID):Boolean {
        // A visual match stops here, leaving the speed stack untouched.
        if (visualStack.removeAll(UuidMatchPredicate(uuid, 0))) {
            return true
        }
        return speedStack.removeAll(UuidMatchPredicate(uuid, 1))
    }

    fun removeFirstVisualEffect():Boolean {
        val uuid = visualStack.find { (it.effect as EffectDrawable).type == 0 }?.effectUuid ?: return false
        return removeByUuid(uuid)
    }
}
