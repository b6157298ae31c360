package app.editor;

// LambdaDispatcher's ids 2, 9, 14, 27, 28 and the last branch, moved here verbatim: nothing creates them, and they
// read app.flow.FetchState, app.concurrency.JobElement, InstantKt.b/e/c (Character) and CaptionItem.copyWithDefaults,
// which exist nowhere. LambdaDispatcher keeps the roles that the program creates. This file stays out of the build
// (README, not-compiled.txt).

import app.concurrency.JobElement;
import app.flow.FetchState;

final class LambdaDispatcherLibraryRoles {
public final class LambdaDispatcher implements Function1 {
    public final Object invoke(Object obj) {
        switch (id) {
            case 2:
                FetchState fetchState = (FetchState) obj;
                throw new NotImplementedError();
            case 9:
                CoroutineContext.Element jobCandidate = (CoroutineContext.Element) obj;
                if (jobCandidate instanceof JobElement) {
                    // Returns the element only when it is a JobElement, and null for any other
                    // context element.
                    return (JobElement) jobCandidate;
                }
                return null;
            case 14:
                List items = (List) obj;
                Iterable<CaptionItem> iterable = CollectionsKt.filterIsInstance(items, CaptionItem.class);
                // Elements that are not CaptionItem are dropped, so the result can be shorter than
                // the input. A new list of copies is returned and the input list is left
                // unmodified.
                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                for (CaptionItem captionItem : iterable) {
                    arrayList.add(CaptionItem.copyWithDefaults(captionItem, false, false, 3));
                }
                return arrayList;
            case 27:
                return InstantKt.b((Character) obj);
            case 28:
                return InstantKt.e((Character) obj);
            default:
                // Every id not listed above ends up here, including negative ids and ids above 28,
                // so the argument is then cast to Character.
                return InstantKt.c((Character) obj);
        }
    }
}
}
