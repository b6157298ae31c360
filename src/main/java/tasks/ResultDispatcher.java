/*
 * Runnable that hands its stored ApiHolder to the handler returned by the owner's getHandler when
 * it runs, so it can be posted to run later on another thread or looper.
 */
package tasks;

import results.ApiHolder;

public final class ResultDispatcher implements Runnable {
    public final int kind;
    public final BitmapCallback owner;
    public final ApiHolder task;

    public ResultDispatcher(BitmapCallback owner, ApiHolder task, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        // All three branches, including default, pass the same task to the same handler, so any
        // kind value gives the same behavior.
        switch (this.kind) {
            case 0: {
                ApiHolder result = this.task;
                this.owner.getHandler().handle(result);
                return;
            }
            case 1: {
                ApiHolder result = this.task;
                this.owner.getHandler().handle(result);
                return;
            }
            default: {
                ApiHolder result = this.task;
                this.owner.getHandler().handle(result);
                return;
            }
        }
    }
}
