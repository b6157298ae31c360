/*
 * Supplies scroll limits and bounds taken from a CarouselLayoutManager. Every getter switches on
 * mode, so any mode other than 0 behaves like mode 1 in these getters, while the superclass gets 0
 * only for mode 1 and 1 for every other mode.
 */
package ui.media;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselOffsetProvider extends ScrollOffsetProvider {
    public final CarouselLayoutManager layoutManager;
    public final int mode;

    public CarouselOffsetProvider(CarouselLayoutManager carouselLayoutManager, int mode) {
        super(mode == 1 ? 0 : 1, 0);
        this.mode = mode;
        this.layoutManager = carouselLayoutManager;
    }

    @Override
    public final int getEndLimit() {
        switch (this.mode) {
            case 0:
                return this.layoutManager.o;
            default:
                // For example, with o at 1000 and G() at 40 this returns 960, where mode 0 would
                // return 1000.
                CarouselLayoutManager carouselLayoutManager = this.layoutManager;
                return carouselLayoutManager.o - carouselLayoutManager.G();
        }
    }

    @Override
    public final int getStartLimit() {
        switch (this.mode) {
            case 0:
                // Mode 0 starts at H(); other modes start at 0.
                return this.layoutManager.H();
            default:
                return 0;
        }
    }

    @Override
    public final int getEndBound() {
        switch (this.mode) {
            case 0:
                CarouselLayoutManager carouselLayoutManager = this.layoutManager;
                // Mode 0 subtracts I() from n, for example 800 - 30 = 770; other modes return n
                // unchanged.
                return carouselLayoutManager.n - carouselLayoutManager.I();
            default:
                return this.layoutManager.n;
        }
    }

    @Override
    public final int getMaxScroll() {
        switch (this.mode) {
            case 0:
                return 0;
            default:
                // Other modes report n only when K0() is true; otherwise they report 0, like mode
                // 0.
                if (this.layoutManager.K0()) {
                    return this.layoutManager.n;
                }
                return 0;
        }
    }

    @Override
    public final int getMinScroll() {
        switch (this.mode) {
            case 0:
                return 0;
            default:
                // Mode 0 reports 0, mirroring getMaxScroll; other modes defer to J().
                return this.layoutManager.J();
        }
    }
}
