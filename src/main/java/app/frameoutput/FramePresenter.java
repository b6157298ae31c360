package app.frameoutput;

import vallavio.GlRenderPass;

public interface FramePresenter {
    /**
     * Presents the rendered surface texture of the given render pass.
     */
    void present2(GlRenderPass descriptor);
}
