package app.editor;

// AnimatorUpdateHandler's kinds 2 and 3 with the (VideoEditorBridge, View) constructor, moved here verbatim: nothing
// creates them, and they read si.m_2, i.l0 and the bridge's foregroundView, which exist nowhere. AnimatorUpdateHandler
// keeps the roles that the program creates. This file stays out of the build (README, not-compiled.txt).

import drafts.VideoEditorBridge;
import si.m_2;
import i.l0;

final class AnimatorUpdateHandlerLibraryRoles {
public final class AnimatorUpdateHandler implements ValueAnimator.AnimatorUpdateListener {
    public AnimatorUpdateHandler(VideoEditorBridge bridge, View view) {
        kind = 3;
        target = bridge;
    }

    public final void onAnimationUpdate(ValueAnimator va) {
        switch (currentKind) {
            case 2: {
                m_2 v = (m_2) currentTarget;
                // The fraction comes from N, not from the animator that is calling back.
                v.J.d = v.O.getInterpolation(v.N.getAnimatedFraction());
                return;
            }

            case 3:
                ((View) ((l0) ((VideoEditorBridge) currentTarget).foregroundView).d.getParent()).invalidate();
                return;

        }
    }
}
}
