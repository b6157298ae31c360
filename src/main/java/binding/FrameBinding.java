package binding;

import java.util.List;

/**
 * What an EffectPlayerHost keeps for its render pass before the pass exists: the host, and the tasks
 * to hand to its render thread once DispatchTask's kind 22 has built the pass (that kind runs them
 * in order, then clears the list).
 */
public final class FrameBinding {
    public List listeners;
    public Object host;
}
