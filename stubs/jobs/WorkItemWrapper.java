package jobs;

import android.app.job.JobWorkItem;
import android.content.Intent;

/** Stand-in for the messaging plugin's work item from the system's job queue; completing it tells the running job. */
public final class WorkItemWrapper implements WorkItem {
    public final JobEngineState engine;
    public final JobWorkItem item;

    public WorkItemWrapper(JobEngineState engine, JobWorkItem item) {
        this.engine = engine;
        this.item = item;
    }

    @Override
    public Intent getIntent() {
        return item.getIntent();
    }

    @Override
    public void complete() {
        synchronized (engine.lock) {
            if (engine.params != null) {
                engine.params.completeWork(item);
            }
        }
    }
}
