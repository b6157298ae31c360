package factories

import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * A value of the effects module looked up when it is first needed (DefinitionFactory 24 wraps it in a lazy): the
 * string bound under [qualifier] in [scope], such as the AR cloud's address under "arEffectsCloudUrl". [kind] is the
 * number of the module's definition that asks for it.
 */
class ScopedFactory(val kind: Int, private val scope: Scope, private val qualifier: Qualifier) : () -> String {

    override fun invoke(): String = scope.get(String::class, qualifier, null)
}
