/*
 * Inflates the main screen's layout and finds each of its views once. These are the preview
 * include, the loading shimmer, the two error views with their retry and refresh labels, the mode
 * and navigation labels, and the preview list. findViewById returns null for an id the layout
 * lacks, and that null stays in the final field.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;

import velleza.islamaallahwatch.quranwatchface.R;

/** Binding of activity_select_bg.xml. */
public final class ActivitySelectBgBinding {
    public final LinearLayout root;
    public final FrameLayout flAds;
    public final IncludePreviewBinding include;
    public final ShimmerFrameLayout shimmerView;
    public final ScrollView scrollView;
    public final TextView imgPro;
    public final TextView imgShare;
    public final View noInternet;
    public final View dataNotFound;
    public final TextView linDigital;
    public final TextView linAnalog;
    public final TextView imgMore;
    public final TextView relShortcut;
    public final TextView relComplication;
    public final TextView txtRetry;
    public final TextView txtRefresh;
    public final RecyclerView rvPreview;

    private ActivitySelectBgBinding(View root) {
        this.root = (LinearLayout) root;
        flAds = root.findViewById(R.id.fl_ads);
        // The include gets its own binding, so its views are reached through include rather than
        // found again here. The view with id include must be the LinearLayout root of
        // include_preview.
        include = IncludePreviewBinding.bind(root.findViewById(R.id.include));
        shimmerView = root.findViewById(R.id.shimmer_view);
        scrollView = root.findViewById(R.id.scrollView);
        imgPro = root.findViewById(R.id.img_pro);
        imgShare = root.findViewById(R.id.img_share);
        noInternet = root.findViewById(R.id.no_internet);
        dataNotFound = root.findViewById(R.id.data_not_found);
        linDigital = root.findViewById(R.id.lin_digital);
        linAnalog = root.findViewById(R.id.lin_analog);
        imgMore = root.findViewById(R.id.img_more);
        relShortcut = root.findViewById(R.id.rel_shortcut);
        relComplication = root.findViewById(R.id.rel_complication);
        txtRetry = root.findViewById(R.id.txt_retry);
        txtRefresh = root.findViewById(R.id.txt_refresh);
        rvPreview = root.findViewById(R.id.rv_preview);
    }

    /**
     * Uses the same unattached inflation as the other bindings. The root must be a LinearLayout,
     * or the cast throws ClassCastException.
     */
    public static ActivitySelectBgBinding inflate(LayoutInflater inflater) {
        return new ActivitySelectBgBinding(inflater.inflate(R.layout.activity_select_bg, null, false));
    }
}
