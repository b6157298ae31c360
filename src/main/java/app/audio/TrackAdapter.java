/*
 * Adapter for the audio browser list. It maps each ListItem to a view type, builds the matching
 * holder from view binding, and cancels track loading when a track row is recycled. Items come
 * from the differ's current list, and stable IDs come from each item's hashCode. Track rows use
 * TrackViewHolder, while category and subcategory rows share CategoryViewHolder, with a separate
 * constructor for subcategory rows. The constructor arguments are kept in public fields that
 * holders read, as TrackViewHolder reads formatter.
 */
package app.audio;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.browser.CaptionItem;
import app.browser.CategoryItem;
import app.browser.ListItem;
import app.crypto.legacy.ErrorReporter;
import app.crypto.legacy.ErrorReporter2;
import app.effects7.ImageLoading;
import app.firebase.Assertions;
import app.firebase.CompositeDispatcher;
import app.gallery3.DurationFormatter;
import app.gallery3.TrackDataValidator;
import app.parcel.route.ItemType;
import app.stories.BindableViewHolder;
import app.tasks.ItemListAdapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import app.ui.binding4.ImageTextBinding;
import app.ui.binding4.TrackBinding;
import com.circliva.circliva.R;
import com.google.android.gms.internal.play_billing.AppHelpers;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import coroutines.CoroutineScopes;
import flutter.bridge.ChannelHandler;
import unnamed.AssetPathUtils;

/**
 * List adapter mixing track rows, category rows and subcategory rows, diffed with
 * GarneRexDefaults.ITEM_EQUALITY.
 */
public final class TrackAdapter extends ItemListAdapter {

	public final ImageLoading navigator;
	public final ChannelHandler scope;
	public final DurationFormatter formatter;
	public final TrackDataValidator strings;
	/**
	 * ScreenLambda fills this with the minimum track duration in milliseconds from its args.
	 */
	public final long categoryId;

	public TrackAdapter(
		final ImageLoading navigator,
		final ChannelHandler scope,
		final DurationFormatter formatter,
		final TrackDataValidator strings,
		final long categoryId) {
		super(GarneRexDefaults.ITEM_EQUALITY);
		this.navigator = navigator;
		this.scope = scope;
		this.formatter = formatter;
		this.strings = strings;
		this.categoryId = categoryId;
		// Stable IDs let RecyclerView keep holders matched to items across list updates, and
		// getItemId supplies them.
		setHasStableIds(true);
	}

	@Override
	public long getItemId(final int position) {
		// The ID is the item's int hashCode widened to long, so two items with equal hash codes
		// share an ID.
		return ((ListItem) differ.currentList.get(position)).hashCode();
	}

	@Override
	public int getItemViewType(final int position) {
		final ListItem listItem = (ListItem) differ.currentList.get(position);
		if (listItem instanceof CategoryItem categoryItem) {
			// A CategoryItem whose category type is TRACKS maps to 3, the subcategory layout, and
			// any other type maps to 2, the category layout. A CaptionItem maps to 1, the track
			// row.
			if (categoryItem.category.type != ItemType.TRACKS) {
				return 2;
			}
			return 3;
		}
		if (listItem instanceof CaptionItem) {
			return 1;
		}
		// Any other item class goes to ErrorReporter2.unreachable, and 0 is returned only if that
		// call comes back.
		ErrorReporter2.unreachable();
		return 0;
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		// The holder is cast to BindableViewHolder and given the item through bind. A null item is
		// rejected with NullPointerException.
		final BindableViewHolder ph = (BindableViewHolder)holder;
		final ListItem item = (ListItem)differ.currentList.get(position);
		if (item != null) {
			ph.bind(item);
		} else {
			throw new NullPointerException();
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		ViewHolder holder;
		final int resourceId;
		final TrackBinding binding;
		switch(viewType) {
			case 1:
				resourceId = R.layout.item_track;
				final View trackView = AssetPathUtils.inflate(parent, resourceId, parent, false);
				// id records the first required view missing from item_track, checked in order
				// from trackDes through trackUseBtn. It is used only in the failure message.
				int id = 0;
				// trackDes, trackEndBarrier and trackPlaybackBtn must be present, but they are not
				// kept in the binding.
				if ((LinearLayout)AppHelpers.findChildViewById(R.id.trackDes, trackView) != null) {
					final int id0 = R.id.trackDownloadingAnimationView;
					final CircularProgressIndicator progIndicator = (CircularProgressIndicator)AppHelpers.findChildViewById(id0, trackView);
					if (progIndicator != null) {
						final int id1 = R.id.trackDownloadingCancelButton;
						final ImageView downlBtn = (ImageView)AppHelpers.findChildViewById(id1, trackView);
						if (downlBtn != null) {
							final int id2 = R.id.trackDuration;
							final TextView trackDuration = (TextView)AppHelpers.findChildViewById(id2, trackView);
							if (trackDuration != null) {
								final int id3 = R.id.trackEndBarrier;
								if ((Barrier)AppHelpers.findChildViewById(id3, trackView) != null) {
									final int id4 = R.id.trackErrorImage;
									final ImageView errorImage = (ImageView)AppHelpers.findChildViewById(id4, trackView);
									if (errorImage != null) {
										// The inflated root is a ConstraintLayout and is passed
										// twice to TrackBinding.
										final ConstraintLayout cl = (ConstraintLayout)trackView;
										final int id5 = R.id.trackName;
										final TextView trackName = (TextView)AppHelpers.findChildViewById(id5, trackView);
										if (trackName != null) {
											final int id6 = R.id.trackPlaybackBtn;
											if ((ImageView)AppHelpers.findChildViewById(id6, trackView) != null) {
												final int id7 = R.id.trackSeekBar;
												final AppCompatSeekBar seekBar = (AppCompatSeekBar)AppHelpers.findChildViewById(id7, trackView);
												if (seekBar != null) {
													final int id8 = R.id.trackUseBtn;
													final TextView trackUseBtn = (TextView)AppHelpers.findChildViewById(id8, trackView);
													if (trackUseBtn != null) {
														binding = new TrackBinding(
															cl,
															progIndicator,
															downlBtn,
															trackDuration,
															errorImage,
															cl,
															trackName,
															seekBar,
															trackUseBtn);
														// The holder registers its click and seek listeners
														// in its constructor, so they are set once per
														// created row and not on each bind.
														holder = new TrackViewHolder(this, binding);
														break;
													}
													id = R.id.trackUseBtn;
												} else {
													id = R.id.trackSeekBar;
												}
											} else {
												id = R.id.trackPlaybackBtn;
											}
										} else {
											id = R.id.trackName;
										}
									} else {
										id = R.id.trackErrorImage;
									}
								} else {
									id = R.id.trackEndBarrier;
								}
							} else {
								id = R.id.trackDuration;
							}
						} else {
							id = R.id.trackDownloadingCancelButton;
						}
					} else {
						id = R.id.trackDownloadingAnimationView;
					}
				} else {
					id = R.id.trackDes;
				}
				// Reached only when a required view is missing. The resource name of the first
				// missing ID is reported, and the holder is null.
				ErrorReporter.fail("Missing required view with ID: ".concat(trackView.getResources().getResourceName(id)));
				holder = null;
				break;
			case 2:
				// The category and subcategory layouts need the same two views, categoryImageView
				// and then categoryName. They differ in layout and in the CategoryViewHolder
				// constructor used.
				resourceId = R.layout.item_category;
				final View categoryView = AssetPathUtils.inflate(parent, resourceId, parent, false);
				int missingId = 0;
				final ImageView categoryImageView = (ImageView)AppHelpers.findChildViewById(R.id.categoryImageView, categoryView);
				final ImageTextBinding itb;
				if (categoryImageView != null) {
					final int id5 = R.id.categoryName;
					final TextView tv = (TextView)AppHelpers.findChildViewById(id5, categoryView);
					if (tv != null) {
						itb = new ImageTextBinding((ConstraintLayout)categoryView, categoryImageView, tv);
						holder = new CategoryViewHolder(this, itb);
						break;
					}
					missingId = id5;
				} else {
					missingId = R.id.categoryImageView;
				}
				ErrorReporter.fail("Missing required view with ID: ".concat(categoryView.getResources().getResourceName(missingId)));
				holder = null;
				break;
			default:
				// Any view type other than 1, 2 or 3 goes to the assertion helper with "Unknown
				// viewType".
				if (viewType != 3) {
					Assertions.throwIllegalArgumentMessage("Unknown viewType");
				} else {
					final int resourceId2 = R.layout.item_subcategory;
					final View subcategoryView = AssetPathUtils.inflate(parent, resourceId2, parent, false);
					int k1 = 0;
					final ImageView categoryImageView0 = (ImageView)AppHelpers.findChildViewById(R.id.categoryImageView, subcategoryView);
					if (categoryImageView0 != null) {
						final int id5 = R.id.categoryName;
						final TextView tv = (TextView)AppHelpers.findChildViewById(id5, subcategoryView);
						if (tv != null) {
							final ImageTextBinding itb0 = new ImageTextBinding((ConstraintLayout)subcategoryView, categoryImageView0, tv);
							// The extra byte argument selects the other CategoryViewHolder
							// constructor, the one used for subcategory rows.
							holder = new CategoryViewHolder(this, itb0, (byte) 0);
							break;
						}
						k1 = id5;
					} else {
						k1 = R.id.categoryImageView;
					}
					ErrorReporter.fail("Missing required view with ID: ".concat(subcategoryView.getResources().getResourceName(k1)));
				}
				// Both the unknown-type path and the missing-view path of type 3 end here with a
				// null holder.
				holder = null;
		}
		return holder;
	}

	@Override
	public void onViewRecycled(final ViewHolder holder) {
		final BindableViewHolder ph = (BindableViewHolder)holder;
		// For a track row, any pending load job is cancelled and the field is cleared, so the next
		// bind of the reused row starts with no job.
		if (ph instanceof TrackViewHolder) {
			final TrackViewHolder th = (TrackViewHolder)ph;
			if (th.loadJob != null) {
				CoroutineScopes.cancel(th.loadJob);
			}
			th.loadJob = null;
		}
	}
}
