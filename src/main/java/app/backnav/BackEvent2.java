/*
 * Immutable value for one back-gesture sample: touch position, progress, swipe edge and frame
 * time, with equals and hashCode over all five fields and a toString labelled NavigationEvent.
 */
package app.backnav;

import util.HashUtil;

public final class BackEvent2 {
    public final int swipeEdge;
    public final float progress;
    public final long frameTimeMillis;
    public final float touchX;
    public final float touchY;

    /**
     * The parameters are not in field order: progress comes first, and swipeEdge and
     * frameTimeMillis come last.
     */
    public BackEvent2(float progress, float touchX, float touchY, int swipeEdge, long frameTimeMillis) {
        this.swipeEdge = swipeEdge;
        this.progress = progress;
        this.touchX = touchX;
        this.touchY = touchY;
        this.frameTimeMillis = frameTimeMillis;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || BackEvent2.class != obj.getClass()) {
            return false;
        }
        BackEvent2 backEvent2 = (BackEvent2) obj;
        // Floats are compared with ==, so all five fields must match exactly for the events to be
        // equal.
        if (!(this.touchX == backEvent2.touchX && this.touchY == backEvent2.touchY && this.progress == backEvent2.progress && this.swipeEdge == backEvent2.swipeEdge && this.frameTimeMillis == backEvent2.frameTimeMillis)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Starts from Float.hashCode(touchX) * 31 and folds in touchY, progress and swipeEdge
        // through HashUtil with multiplier 31. Long.hashCode(frameTimeMillis) is then added, so
        // every field that equals compares also feeds the hash.
        return Long.hashCode(this.frameTimeMillis) + HashUtil.mixInt(this.swipeEdge, HashUtil.mixFloat(HashUtil.mixFloat(Float.hashCode(this.touchX) * 31, this.touchY, 31), this.progress, 31), 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb2 = new StringBuilder("NavigationEvent(touchX=");
        sb2.append(this.touchX);
        sb2.append(", touchY=");
        sb2.append(this.touchY);
        sb2.append(", progress=");
        sb2.append(this.progress);
        sb2.append(", swipeEdge=");
        sb2.append(this.swipeEdge);
        sb2.append(", frameTimeMillis=");
        sb2.append(this.frameTimeMillis);
        sb2.append(")");
        return sb2.toString();
    }
}
