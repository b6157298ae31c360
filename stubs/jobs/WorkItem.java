package jobs;

import android.content.Intent;

/** Stand-in for the messaging plugin's unit of queued work: its intent, and the call that marks it done. */
public interface WorkItem {
    Intent getIntent();

    void complete();
}
