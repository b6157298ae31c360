/*
 * Contract for a controller that is attached with a lazy initializer and an action handler, and
 * later detached or disposed. In the meantime it is given parameters, appearance parameters, a
 * user role and a listener for when the interaction is ready.
 */
package app.editor;

import app.editor9.ParcelableBase;
import app.editor9.UserRole;
import app.interaction.InteractionActionHandler;
import app.interaction.InteractionLazyInitializer;
import app.interaction.InteractionOnVideoAppearanceParams;
import app.interaction.QuestionListener;

public interface EffectViewController {
    void detach();

    void setParams(ParcelableBase params);

    ParcelableBase getParams();

    void attach(InteractionLazyInitializer lazyInitializer, InteractionActionHandler actionHandler);

    void setAppearanceParams(InteractionOnVideoAppearanceParams params);

    void dispose();

    void setOnInteractionReadyListener(QuestionListener listener);

    void setUserRole(UserRole role);
}
