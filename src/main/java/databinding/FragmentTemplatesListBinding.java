package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.circliva.circliva.R;
import com.google.android.gms.internal.play_billing.r1_2;

import app.crypto.legacy.ErrorReporter;

import binding.LayoutBinding;

/** The views of the templates list (fragment_templates_list) that TemplatesListFragment and its state collector read */
public final class FragmentTemplatesListBinding implements LayoutBinding {

	/** The top bar: its back icon, title and trailing text */
	public static final class Header {
		public final RelativeLayout root;
		public final View imageView;
		public final View textView;
		public final View trailingView;

		public Header(final RelativeLayout root, final View imageView, final View textView, final View trailingView) {
			this.root = root;
			this.imageView = imageView;
			this.textView = textView;
			this.trailingView = trailingView;
		}
	}

	/** The error block: its title and message */
	public static final class ErrorHeader {
		public final LinearLayout root;
		public final TextView titleText;
		public final TextView primaryText;

		public ErrorHeader(final LinearLayout root, final TextView titleText, final TextView primaryText) {
			this.root = root;
			this.titleText = titleText;
			this.primaryText = primaryText;
		}
	}

	/** The error block's retry button */
	public static final class ActionHolder {
		public final View button;

		public ActionHolder(final View button) {
			this.button = button;
		}
	}

	public final ConstraintLayout root;
	public final Header header;
	public final ErrorHeader errorHeader;
	public final ActionHolder actionHolder;
	/** Shown when the store has no templates */
	public final TextView emptyView;
	public final ProgressBar loadingView;
	/** The templates' list, which is also the content shown once loaded */
	public final RecyclerView list;
	public final RecyclerView contentView;

	public FragmentTemplatesListBinding(final ConstraintLayout root, final Header header, final ErrorHeader errorHeader, final ActionHolder actionHolder, final TextView emptyView, final ProgressBar loadingView, final RecyclerView list) {
		this.root = root;
		this.header = header;
		this.errorHeader = errorHeader;
		this.actionHolder = actionHolder;
		this.emptyView = emptyView;
		this.loadingView = loadingView;
		this.list = list;
		this.contentView = list;
	}

	/**
	 * Looks each view up by its id; the first missing one is reported by its name and gives null.
	 */
	public static FragmentTemplatesListBinding bind(final View rootView) {
		final int[] ids = {R.id.topContainer, R.id.backButton, R.id.titleView, R.id.nextButton, R.id.errorView,
				R.id.errorTitleView, R.id.errorDescriptionView, R.id.errorButton, R.id.emptyTitleView, R.id.progressBar,
				R.id.recyclerView};
		final View[] views = new View[ids.length];
		for (int i = 0; i < ids.length; i++) {
			views[i] = r1_2.y(ids[i], rootView);
			if (views[i] == null) {
				ErrorReporter.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
				return null;
			}
		}
		return new FragmentTemplatesListBinding((ConstraintLayout) rootView,
				new Header((RelativeLayout) views[0], (AppCompatImageView) views[1], views[2], views[3]),
				new ErrorHeader((LinearLayout) views[4], (TextView) views[5], (TextView) views[6]),
				new ActionHolder((Button) views[7]), (TextView) views[8], (ProgressBar) views[9], (RecyclerView) views[10]);
	}
}
