/*
 * Holds the views of the complication screen: the AutoCompleteTextViews autoCompleteC,
 * autoCompleteL and autoCompleteR, the shared preview binding, a pro image, a switch, an apply
 * label, an ad container and two plain views. Unlike the inflating bindings, it finds nothing
 * itself. The constructor only stores the views it is given, so each must already come from the
 * layout whose root is passed in.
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

/** Binding of activity_complication.xml, built by the screen once every view is found. */
public final class ActivityComplicationBinding {
    public final ConstraintLayout root;
    public final AutoCompleteTextView autoCompleteC;
    public final AutoCompleteTextView autoCompleteL;
    public final AutoCompleteTextView autoCompleteR;
    public final FrameLayout flAds;
    /**
     * The nested binding of the shared preview include, through which the screen reaches the
     * analog and digital views.
     */
    public final IncludePreviewBinding include;
    public final AppCompatImageView switchPro;
    public final SwitchCompat toggleShortcut;
    public final MaterialToolbar toolbar;
    public final TextView txtCompApply;
    public final View view;
    public final View viewDisable;

    /**
     * Every field is final and set once here, and nothing is checked, so a null argument is stored
     * as it is.
     */
    public ActivityComplicationBinding(ConstraintLayout root, AutoCompleteTextView autoCompleteC,
            AutoCompleteTextView autoCompleteL, AutoCompleteTextView autoCompleteR, FrameLayout flAds,
            IncludePreviewBinding include, AppCompatImageView switchPro, SwitchCompat toggleShortcut,
            MaterialToolbar toolbar, TextView txtCompApply, View view, View viewDisable) {
        this.root = root;
        this.autoCompleteC = autoCompleteC;
        this.autoCompleteL = autoCompleteL;
        this.autoCompleteR = autoCompleteR;
        this.flAds = flAds;
        this.include = include;
        this.switchPro = switchPro;
        this.toggleShortcut = toggleShortcut;
        this.toolbar = toolbar;
        this.txtCompApply = txtCompApply;
        this.view = view;
        this.viewDisable = viewDisable;
    }
}
