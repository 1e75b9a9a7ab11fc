/*
 * Inflates activity_info.xml and looks up its toolbar, face list and ad container once, keeping
 * them in final fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;

import velleza.islamaallahwatch.quranwatchface.R;

/** Binding of activity_info.xml. */
public final class ActivityInfoBinding {
    public final LinearLayout root;
    public final MaterialToolbar toolbar;
    public final RecyclerView rvWatchFaces;
    public final FrameLayout flAds;

    private ActivityInfoBinding(View root) {
        this.root = (LinearLayout) root;
        toolbar = root.findViewById(R.id.toolbar);
        rvWatchFaces = root.findViewById(R.id.rv_watch_faces);
        flAds = root.findViewById(R.id.fl_ads);
    }

    /**
     * Inflates with a null parent and no attaching, so the root has no parent layout params until
     * it is set as content. The cast in the constructor needs the layout's root to be a
     * LinearLayout.
     */
    public static ActivityInfoBinding inflate(LayoutInflater inflater) {
        return new ActivityInfoBinding(inflater.inflate(R.layout.activity_info, null, false));
    }
}
