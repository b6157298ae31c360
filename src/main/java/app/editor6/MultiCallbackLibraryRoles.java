package app.editor6;

// MultiCallback's kind 1, a copy of ViewPager2's fragment max-lifecycle enforcer's page callback, moved here verbatim:
// nothing creates it, and it reads app.pager.MaxLifecycleEnforcer.updateMaxLifecycle, which exists nowhere.
// MultiCallback keeps the roles that the program creates. This file stays out of the build (README, not-compiled.txt).

import app.pager.MaxLifecycleEnforcer;

final class MultiCallbackLibraryRoles {
public final class MultiCallback extends PageChangeCallback {
    public final void onPageScrollStateChanged(int i) {
        switch (this.kind) {
            case 1:
                ((MaxLifecycleEnforcer) this.target).updateMaxLifecycle(false);
                break;
        }
    }
    public final void onPageSelected(int i) {
        switch (kind) {
            case 1:
                ((MaxLifecycleEnforcer) target).updateMaxLifecycle(false);
                return;
        }
    }
}
}
