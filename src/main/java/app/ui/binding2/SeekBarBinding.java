package app.ui.binding2;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import binding.LayoutBinding;

/** The view holder of a seekbar layout */
public final class SeekBarBinding implements LayoutBinding {
	
	/** The start time view */
	public final TextView startTime;
	
	/** The end time view */
	public final TextView endTime;
	
	/** The slider view */
	public final AppCompatSeekBar slider;
	
	/** The value view */
	public final TextView value;
	
	/**
	 * startTime, endTime and value are all TextView; their position in the call alone decides
	 * which label each field holds. No null checks are made.
	 */
	public SeekBarBinding(final TextView startTime, final TextView endTime, final AppCompatSeekBar slider, final TextView value) {
		this.startTime = startTime;
		this.endTime = endTime;
		this.slider = slider;
		this.value = value;
	}
}
