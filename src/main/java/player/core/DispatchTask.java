/*
 * Runs one of several deferred actions picked by an integer kind. One picks the initial font for a
 * text-effect editor from a loaded font list. Others replace, add to or remove from an effect
 * player host's frame presenter list. Another lazily builds the host's GL render pass and then
 * starts playback. The host cases read and write the host's frameListeners, renderTarget and
 * frameBinding fields directly.
 */
package player.core;

import app.tasks.SurfaceViewport;

import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.util.Size;

import app.editor10.TextEffectEditorFragment;
import app.effects.EglCore;
import app.frameoutput.FramePresenter;
import app.player2.EffectPlayerHost;

import com.fenriro.sdk.effect_player.EffectPlayer;




import effects3.TextEffect;

import font.FontEntry;
import font.TextMireFen;


import vallavio.GlRenderPass;

import binding.FrameBinding;



import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;













/**
 * One `Runnable` serves many actions, chosen by `kind`. `first` and `second` are cast per kind, so
 * mismatched types fail only when `run` executes. Kind 10 (the local-auth plugin's prompt, biometric.LocalAuthPlugin)
 * stands apart in DispatchTaskBiometric.
 */
public final class DispatchTask implements Runnable {
    // selects which action run() performs
    public final int kind;
    /**
     * Cast in run() to the receiver for the chosen kind: a List of FontEntry for 15, and an
     * EffectPlayerHost for 21, 22, 23 and the default.
     */
    public final Object first;
    /**
     * Argument for the action: the editor fragment for 15, a FramePresenter array for 21, an
     * EGLContext that may be null for 22, and one FramePresenter for 23 and the default.
     */
    public final Object second;


    public DispatchTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Receives the font whose name matches in case 15, and stays null when no name matches.
        Object found = null;
        switch (this.kind) {
            case 10:
                DispatchTaskBiometric.run(this);
                return;
            case 15:
                List list = (List) this.first;
                TextEffectEditorFragment textEffectEditorFragment = (TextEffectEditorFragment) this.second;
                // Throws NullPointerException here if the list is null.
                list.getClass();
                // An empty list skips font selection but still scrolls the colour list below.
                if (!list.isEmpty()) {
                    TextEffect textEffect = textEffectEditorFragment.effectItem;
                    TextMireFen textMireFen;
                    String fontName = "";
                    // fontName stays or becomes empty when there is no effect, no text params or a
                    // null font name. That sends control to the index-based branch.
                    if (textEffect != null && (textMireFen = textEffect.getTextParams()) != null && (fontName = textMireFen.getFontName()) == null) {
                        fontName = "";
                    }
                    if (fontName.length() > 0) {
                        Iterator it2 = list.iterator();
                        while (it2.hasNext()) {
                            Object next = it2.next();
                            // Case-insensitive name match where the first match wins. If nothing
                            // matches, the first font in the list is used.
                            if (StringsKt.equals(fontName, ((FontEntry) next).name, true)) {
                                found = next;
                                break;
                            }
                        }
                        FontEntry fontEntry = (FontEntry) found;
                        if (fontEntry == null) {
                            fontEntry = (FontEntry) list.get(0);
                        }
                        textEffectEditorFragment.selectFont(fontEntry);
                    } else {
                        TextEffect textEffect2 = textEffectEditorFragment.effectItem;
                        TextMireFen textMireFen2;
                        // Falls back to the stored font index, clamped into the list's bounds.
                        // With 3 fonts a stored index of 7 becomes 2, and -1 becomes 0. With no
                        // effect or no params the index is 0.
                        textEffectEditorFragment.selectFont((FontEntry) list.get(RangesKt.coerceIn((textEffect2 == null || (textMireFen2 = textEffect2.getTextParams()) == null) ? 0 : textMireFen2.getFontIndex(), new IntRange(0, CollectionsKt.getLastIndex(list)))));
                    }
                }
                // Runs whether or not a font was chosen, scrolling the colour list to the
                // adapter's selected position.
                textEffectEditorFragment.getBinding().colorList.scrollToPosition(textEffectEditorFragment.getColorAdapter().selectedPosition);
                return;
            case 21:
                EffectPlayerHost effectPlayerHost = (EffectPlayerHost) this.first;
                FramePresenter[] framePresenterArr = (FramePresenter[]) this.second;
                // The host's own list object is emptied and refilled in place from the array.
                ArrayList arrayList = effectPlayerHost.frameListeners;
                Iterator it3 = arrayList.iterator();
                while (it3.hasNext()) {
                    ((FramePresenter) it3.next()).getClass();
                }
                arrayList.clear();
                int length = framePresenterArr.length;
                for (int i4 = 0; i4 < length; i4++) {
                    FramePresenter framePresenter = framePresenterArr[i4];
                    // Skips nulls and duplicates while keeping array order, so [a, null, a, b]
                    // yields [a, b].
                    if (framePresenter != null && !arrayList.contains(framePresenter)) {
                        arrayList.add(framePresenter);
                    }
                }
                return;
            case 22:
                EffectPlayerHost effectPlayerHost2 = (EffectPlayerHost) this.first;
                EGLContext eGLContext = (EGLContext) this.second;
                GlRenderPass glRenderPass = effectPlayerHost2.renderTarget;
                // The render pass is built only once, and later runs go straight to starting
                // playback.
                if (glRenderPass == null) {
                    EffectPlayer effectPlayer = effectPlayerHost2.effectPlayer;
                    Size size = EffectPlayerHost.DEFAULT_SIZE;
                    GlRenderPass glRenderPass2 = new GlRenderPass();
                    glRenderPass2.effectPlayer = effectPlayer;
                    glRenderPass2.surfaceSize = size;
                    // Raises the calling thread's priority; -8 equals
                    // Process.THREAD_PRIORITY_URGENT_DISPLAY.
                    android.os.Process.setThreadPriority(-8);
                    // The given context counts as current only when it is non-null, is not
                    // EGL_NO_CONTEXT and equals the context current on this thread.
                    boolean isCurrentContext = eGLContext != null && !eGLContext.equals(EGL14.EGL_NO_CONTEXT) && eGLContext.equals(EGL14.eglGetCurrentContext());
                    glRenderPass2.state = new EglCore(eGLContext, 3, isCurrentContext);
                    // When the context is not current here, a 1×1 FrameConsumer on the new EglCore
                    // is made current before the GL quad and viewport are created.
                    if (!isCurrentContext) {
                        glRenderPass2.glState = new gl.FrameConsumer(glRenderPass2.state, 1, 1);
                        glRenderPass2.glState.makeCurrent();
                    }
                    glRenderPass2.renderTarget = new com.fenriro.sdk.internal.gl.GLQuad();
                    glRenderPass2.surface = SurfaceViewport.create(size.getWidth(), size.getHeight());
                    // Stored before surfaceCreated and before the queued runnables are posted, so
                    // both come after the render target exists.
                    effectPlayerHost2.renderTarget = glRenderPass2;
                    effectPlayerHost2.effectPlayer.surfaceCreated(size.getWidth(), size.getHeight());
                    FrameBinding frameBinding = effectPlayerHost2.frameBinding;
                    List list2 = frameBinding.listeners;
                    Iterator it4 = list2.iterator();
                    // Each pending runnable in the frame binding is posted to the host's render
                    // thread. The list is then cleared so none is posted twice.
                    while (it4.hasNext()) {
                        ((EffectPlayerHost) frameBinding.host).runOnRenderThread((Runnable) it4.next());
                    }
                    list2.clear();
                }
                // Playback starts on every run of this kind, including when the render pass
                // already existed.
                effectPlayerHost2.effectPlayer.playbackPlay();
                // Only render mode 1 asks the frame ticker for a frame here.
                if (effectPlayerHost2.renderMode == 1) {
                    effectPlayerHost2.frameTicker.scheduleFrame();
                }
                return;
            case 23:
                EffectPlayerHost effectPlayerHost3 = (EffectPlayerHost) this.first;
                FramePresenter operationResult = (FramePresenter) this.second;
                ArrayList arrayList2 = effectPlayerHost3.frameListeners;
                // Adds the presenter only if it is absent, so repeated adds leave one entry.
                if (!arrayList2.contains(operationResult)) {
                    arrayList2.add(operationResult);
                    return;
                }
                return;
            // Any kind not matched above, including unknown values, removes the given presenter if
            // present.
            default:
                EffectPlayerHost effectPlayerHost4 = (EffectPlayerHost) this.first;
                FramePresenter framePresenter2 = (FramePresenter) this.second;
                ArrayList arrayList3 = effectPlayerHost4.frameListeners;
                if (arrayList3.contains(framePresenter2)) {
                    framePresenter2.getClass();
                    arrayList3.remove(framePresenter2);
                    return;
                }
                return;
        }
    }
}
