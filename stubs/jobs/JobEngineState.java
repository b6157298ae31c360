package jobs;

import android.app.Service;
import android.app.job.JobParameters;

/**
 * Stand-in for the messaging plugin's job engine state (not served): the job parameters of the
 * running job, guarded by lock, and the service that runs it.
 */
public final class JobEngineState {
    public final Object lock = new Object();
    public final Service service;
    public JobParameters params;

    public JobEngineState(Service service) {
        this.service = service;
    }
}
