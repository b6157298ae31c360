package ordering

import android.content.Context
import app.effects3.EffectInfo2
import com.fenriro.sdk.effects.ve.transitions.TransitionEffectProvider

/**
 * The name an effect provider is ordered by, as the editor's effect lists are sorted against the
 * display names of an order provider (app.di3.ServiceFactory: ListUtils.orderBy(providers, names,
 * true, OrderComparator(context, kind))): kind 1 names a visual effect (EffectInfo2.nameRes), any
 * other kind a transition (TransitionEffectProvider.titleRes), each as the title the context's
 * resources give. A provider with no title (0) has no name, so it keeps its place after the named ones.
 */
class OrderComparator(private val context: Context, private val kind: Int) : (Any?) -> Any? {

    override fun invoke(provider: Any?): Any? {
        val titleRes = when (kind) {
            1 -> (provider as EffectInfo2).nameRes
            else -> (provider as TransitionEffectProvider).titleRes
        }
        return if (titleRes == 0) null else context.getString(titleRes)
    }
}
