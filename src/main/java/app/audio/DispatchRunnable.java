/*
 * Runnable that defers scrolling of the track list. When run, it hands AppUtils.runWhenViewCreated
 * a TrackListScrollAction built from the fragment, tracks, selected item, result and binding.
 */
package app.audio;

import app.browser.ListItem;
import app.browser.TrackListResult;
import app.ui.binding4.GarneRexBinding;
import app.util3.AppUtils;

import java.util.List;

public final class DispatchRunnable implements Runnable {

	/**
	 * All five fields are fixed at construction and passed unchanged to the scroll action.
	 */
	public final GarneRexFragment fragment;
	public final GarneRexBinding binding;
	public final TrackListResult result;
	public final List tracks;
	public final ListItem selected;

	public DispatchRunnable(
		final GarneRexFragment fragment,
		final List tracks,
		final ListItem selected,
		final TrackListResult result,
		final GarneRexBinding binding) {
		this.fragment = fragment;
		this.binding = binding;
		this.result = result;
		this.tracks = tracks;
		this.selected = selected;
	}

	@Override
	public void run() {
		final GarneRexFragment.Companion companion =
			GarneRexFragment.Companion;
		AppUtils.runWhenViewCreated(fragment, new TrackListScrollAction(fragment, tracks, selected, result, binding));
	}
}
