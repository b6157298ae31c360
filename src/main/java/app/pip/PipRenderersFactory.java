package app.pip;

import android.content.Context;

import app.wrapper.TaggedHolder;

import h2.i0_2;

import i2.k_2;
import i2.l_2;
import i2.r_2;

import kotlin.Unit;

import app.wrapper.d0_2;

import o2.j;

import q2.c0_2;
import q2.h0_2;

public final class PipRenderersFactory extends j implements l_2 {
    public final h0_2 frameRenderer;

    /**
     * C returns 0, and E, G and w return their input unchanged.
     */
    @Override
    public final long C() {
        return 0L;
    }

    @Override
    public final boolean E(boolean input) {
        return input;
    }

    @Override
    public final i0_2 G(i0_2 input) {
        return input;
    }

    @Override
    public final long w(long timestampMs) {
        return timestampMs;
    }

    @Override
    public final c0_2 c(Context context) {
        d0_2 builder = new d0_2(context);
        // The builder gets this factory before a() builds the result.
        builder.d = this;

        return builder.a();
    }

    /**
     * Returns two entries, in order: an r_2 with b set to 48000, then the frame renderer built
     * from the PiP holder.
     */
    @Override
    public final k_2[] I() {

        r_2 processor;
        processor = new r_2();
        processor.b = 48000;
        Unit unit = Unit.INSTANCE;

        return new k_2[]{
                processor,
                this.frameRenderer};
    }

    public PipRenderersFactory(Context context, TaggedHolder pipHolder) {
        super(context);

        this.frameRenderer = new h0_2(pipHolder);
    }
}
