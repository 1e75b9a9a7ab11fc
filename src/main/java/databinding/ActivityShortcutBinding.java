/*
 * Holds the views of the shortcut screen: the AutoCompleteTextViews autoCompleteTl, Tr, Bl and Br,
 * the shared preview binding, a pro image, a switch, an apply label, an ad container and two plain
 * views. The constructor finds nothing and only stores the views it receives. The screen must
 * therefore look each one up in its layout first.
 */
package databinding;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.MaterialToolbar;

/** Binding of activity_shortcut.xml, built by the screen once every view is found. */
public final class ActivityShortcutBinding {
    public final ConstraintLayout root;
    public final AutoCompleteTextView autoCompleteBl;
    public final AutoCompleteTextView autoCompleteBr;
    public final AutoCompleteTextView autoCompleteTl;
    public final AutoCompleteTextView autoCompleteTr;
    public final FrameLayout flAds;
    public final IncludePreviewBinding include;
    public final AppCompatImageView switchPro;
    public final SwitchCompat toggleShortcut;
    public final MaterialToolbar toolbar;
    public final TextView txtShortApply;
    public final View view;
    public final View viewDisable;

    /**
     * Arguments come in the order Bl, Br, Tl, Tr, matching the fields. Swapping two arguments of
     * the same type still compiles but wires the wrong drop-down.
     */
    public ActivityShortcutBinding(ConstraintLayout root, AutoCompleteTextView autoCompleteBl,
            AutoCompleteTextView autoCompleteBr, AutoCompleteTextView autoCompleteTl,
            AutoCompleteTextView autoCompleteTr, FrameLayout flAds, IncludePreviewBinding include,
            AppCompatImageView switchPro, SwitchCompat toggleShortcut, MaterialToolbar toolbar,
            TextView txtShortApply, View view, View viewDisable) {
        this.root = root;
        this.autoCompleteBl = autoCompleteBl;
        this.autoCompleteBr = autoCompleteBr;
        this.autoCompleteTl = autoCompleteTl;
        this.autoCompleteTr = autoCompleteTr;
        this.flAds = flAds;
        this.include = include;
        this.switchPro = switchPro;
        this.toggleShortcut = toggleShortcut;
        this.toolbar = toolbar;
        this.txtShortApply = txtShortApply;
        this.view = view;
        this.viewDisable = viewDisable;
    }
}
