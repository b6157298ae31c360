/*
 * Playback view model for one interaction id, holding its repository, a LiveData exposed by
 * getInterestsState and a coroutine Job slot.
 */
package app.interaction;

import androidx.lifecycle.MutableLiveData;

import app.editor3.PlaybackViewModelBase;
import app.editor4.InteractionRepository;

import kotlinx.coroutines.Job;

public final class InteractionViewModel extends PlaybackViewModelBase {

    public final InteractionRepository repository;
    public final long id;
    public final MutableLiveData liveData;
    /**
     * Not set here, so it stays null until assigned from outside.
     */
    public Job job;

    public InteractionViewModel(InteractionRepository repository, long id) {
        super();
        // Throws NullPointerException on a null repository.
        repository.getClass();
        this.repository = repository;
        this.id = id;
        this.liveData = new MutableLiveData();
    }

    /** The interests that the interest search found, as the interaction editor observes them (InterestsSuccess). */
    public final MutableLiveData getInterestsState() {
        return this.liveData;
    }
}
