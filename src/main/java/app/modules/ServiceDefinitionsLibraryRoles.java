package app.modules;

import kotlin.coroutines.CombinedContext;
import kotlin.coroutines.CoroutineContext;

// ServiceDefinitions' kinds 5 and 6, moved out of it verbatim: copies of kotlin-stdlib's own
// CoroutineContext folds (CombinedContext's toString step and CoroutineContext.plus's step) under
// their shrunk internal names, which the standard library keeps internal. Nothing creates
// ServiceDefinitions(5) or ServiceDefinitions(6); out of the build (README).
final class ServiceDefinitionsLibraryRoles {

    static Object invoke(int id, Object obj, Object obj2) {
        switch (id) {
            case 5:
                return CombinedContext.b((String) obj, (CoroutineContext.Element) obj2);
            case 6:
                return CoroutineContext.DefaultImpls.a((CoroutineContext) obj, (CoroutineContext.Element) obj2);
            default:
                throw new IllegalArgumentException(String.valueOf(id));
        }
    }
}
