package app.audio;

// ViewEventHandler's selector 2 and the last branch, the interactions screen's insets, moved here verbatim: selector 2
// is created only in MultiTypeAdapter's type 2, which nothing creates, the last branch by nothing; they read
// app.click.ClickHandler and MultiTypeAdapter.clickListener, which exist nowhere. ViewEventHandler keeps the roles
// that the program creates. This file stays out of the build (README, not-compiled.txt).

import android.view.View;
import android.view.WindowInsets;
import app.click.ClickHandler;
import app.interaction.InteractionOnVideoFragment;

final class ViewEventHandlerLibraryRoles {
public final class ViewEventHandler implements Function1 {
    public final Object invoke(Object o) {
        switch (selector) {
            case 2: {
                MultiTypeAdapter multiTypeAdapter = (MultiTypeAdapter) owner;
                ((View) o).getClass();
                ((ClickHandler) multiTypeAdapter.clickListener).invoke(offset);
                return Unit.INSTANCE;
            }
            default: {
                InteractionOnVideoFragment fragment = (InteractionOnVideoFragment) owner;
                WindowInsets insets = (WindowInsets) o;
                InteractionOnVideoFragment.Companion companion = InteractionOnVideoFragment.Companion;
                insets.getClass();
                // lastWindowInsets is assigned before applyInsets runs, so anything reading it
                // during that call sees these insets.
                fragment.lastWindowInsets = insets;
                fragment.applyInsets(offset);
                return Unit.INSTANCE;
            }
        }
    }
}
}
