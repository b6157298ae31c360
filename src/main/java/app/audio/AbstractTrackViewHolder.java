/*
 * Abstract RecyclerView row holder base that only passes its item view on to ViewHolder.
 */
package app.audio;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public abstract class AbstractTrackViewHolder extends ViewHolder {

	public AbstractTrackViewHolder(final View itemView) {
		super(itemView);
	}
}
