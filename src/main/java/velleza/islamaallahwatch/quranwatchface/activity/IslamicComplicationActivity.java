/*
 * Drives a watch-face complication settings screen: the user turns complications on or off, picks
 * an entry for each of three dropdown slots (left, right and center), sees a watch-face preview
 * and triggers an apply action. onCreate inflates the layout, confirms that every required child
 * view exists and builds the view binding. It then restores the stored toggle, overlay state,
 * preview status and the three dropdown choices before attaching their listeners, so restoring
 * values does not fire them. The binding, preference wrapper, connection helper, preview size and
 * unsaved-changes flag are public fields that listener objects given this activity can reach.
 * onResume rescales the previews once a width is known, adjusts the screen for premium users and
 * calls the connection helper when Bluetooth is on. Back navigation, from the system or from the
 * toolbar arrow, asks for confirmation whenever unsaved changes are flagged.
 */
package velleza.islamaallahwatch.quranwatchface.activity;

import velleza.islamaallahwatch.quranwatchface.R;

import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import ui.ApplyClickListener;
import ui.ComplicationSelectListener;
import ui.ComplicationToggleListener;
import helper.ConnectionCallback;
import ui.DiscardDialogListener;
import ui.LayoutReadyListener;
import helper.WatchFaceHelper;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputLayout;

import databinding.ActivityComplicationBinding;
import databinding.IncludePreviewBinding;

import helpers.BackPressedCallback;
import helpers.OnBackPressedHelper;

import manager.ShortcutHelper;

import dialogs.DialogUtils;


import java.util.ArrayList;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import utils.IslamicPreferences;

/**
 * Activity whose setup happens entirely in onCreate; the other overrides only refresh preview
 * sizing, premium-dependent views and the connection, and guard back navigation. Its fields are
 * public and mutable, so listener objects built with this activity share the same binding,
 * preferences and flags. Each read of a field that onCreate fills goes through a null check that
 * throws UninitializedPropertyAccessException, which can only happen if a method runs before
 * onCreate has assigned that field.
 */
public final class IslamicComplicationActivity extends AppCompatActivity {

    public static final int MODE_NONE = 0;
    /**
     * Width passed, together with previewHeight, to both WatchFaceHelper resize calls in
     * updatePreviews. It starts at zero and no method in this class assigns it, so until other
     * code holding this activity sets it above zero, onResume skips resizing. A zero width
     * therefore means the preview has not been sized yet.
     */
    public int previewWidth;
    /**
     * Set to this activity in onCreate and used by onBackPressed as the context for the discard
     * dialog. It is null until onCreate reaches that assignment, and onBackPressed throws if it is
     * still null when unsaved changes are flagged.
     */
    public IslamicComplicationActivity activityInstance;
    /**
     * View binding built in onCreate only after every required child view has been found, so once
     * onCreate returns normally it is non-null. Each method reads it afresh through a null check
     * rather than keeping it in a local across calls.
     */
    public ActivityComplicationBinding complicationBinding;
    /**
     * Helper created in onCreate with this activity; onResume calls its connect method each time
     * the screen resumes with Bluetooth enabled, passing a ConnectionCallback tied to this
     * activity.
     */
    public ShortcutHelper connectionHelper;
    /**
     * Flag read by onBackPressed: while true, leaving the screen first shows the discard
     * confirmation. Nothing in this class sets it, so it stays false unless other code given this
     * activity raises it.
     */
    public boolean hasUnsavedChanges;
    public boolean isPreviewReady;
    /**
     * Preference wrapper created in onCreate. Its preferences field supplies the watch type, the
     * complication toggle and the three slot indices, and onResume asks the wrapper whether the
     * user is premium.
     */
    public IslamicPreferences preferences;
    /**
     * Height paired with previewWidth for the resize calls in updatePreviews; only previewWidth
     * decides whether onResume resizes at all.
     */
    public int previewHeight;
    public boolean isLoaded;

    /**
     * Builds the screen in three stages: inflate and validate the layout; bind it and wire the
     * back callback, toolbar and helpers; then restore saved choices and attach listeners. If any
     * required view is missing from the layout, the nesting falls through to the
     * NullPointerException at the end. Otherwise the method returns from deep inside the nesting,
     * right after the center dropdown listener is set, which is its only normal exit.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The framework call runs first, as Android requires for onCreate overrides; an override
        // that never calls it makes the activity fail with SuperNotCalledException.
        super.onCreate(savedInstanceState);
        // Inflated with no parent and attachToRoot false, so the returned view is the layout's own
        // root. The checks below search inside it before it is attached, and setContentView shows
        // it afterwards.
        View inflate = getLayoutInflater().inflate(R.layout.activity_complication, null, false);
        // missingId always holds the ID currently being looked up. Each check overwrites it before
        // its lookup, so when a lookup returns null the nesting falls through to the throw at the
        // end with that ID still set. For example, a layout without fl_ads leaves missingId at
        // R.id.fl_ads, and the error names fl_ads.
        int missingId = R.id.appBarLayout;
        // The app bar is only checked for presence and not kept. The same holds for the constraint
        // layouts, guidelines, corner images, relative layouts, scroll view, text input layouts,
        // plain text views and tv_navads checked below. Only the views passed to the binding
        // constructor are stored.
        if (((AppBarLayout) ViewBindings.findChildViewById(inflate, R.id.appBarLayout)) != null) {
            missingId = R.id.auto_complete_c;
            // The three dropdowns (center, left and right) are kept because later in this method
            // they receive the shared adapter, their restored text and their item listeners.
            AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) ViewBindings.findChildViewById(inflate, R.id.auto_complete_c);
            if (autoCompleteTextView != null) {
                missingId = R.id.auto_complete_l;
                AutoCompleteTextView autoCompleteTextView2 = (AutoCompleteTextView) ViewBindings.findChildViewById(inflate, R.id.auto_complete_l);
                if (autoCompleteTextView2 != null) {
                    missingId = R.id.auto_complete_r;
                    AutoCompleteTextView autoCompleteTextView3 = (AutoCompleteTextView) ViewBindings.findChildViewById(inflate, R.id.auto_complete_r);
                    if (autoCompleteTextView3 != null) {
                        missingId = R.id.constraintLayout3;
                        if (((ConstraintLayout) ViewBindings.findChildViewById(inflate, R.id.constraintLayout3)) != null) {
                            missingId = R.id.constraintLayout7;
                            if (((ConstraintLayout) ViewBindings.findChildViewById(inflate, R.id.constraintLayout7)) != null) {
                                missingId = R.id.fl_ads;
                                // Kept for the binding; after binding, the ad frame is taken from
                                // it and handed to the back-press callback.
                                FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(inflate, R.id.fl_ads);
                                if (frameLayout != null) {
                                    missingId = R.id.guideline;
                                    if (((Guideline) ViewBindings.findChildViewById(inflate, R.id.guideline)) != null) {
                                        missingId = R.id.guideline1;
                                        if (((Guideline) ViewBindings.findChildViewById(inflate, R.id.guideline1)) != null) {
                                            missingId = R.id.guideline2;
                                            if (((Guideline) ViewBindings.findChildViewById(inflate, R.id.guideline2)) != null) {
                                                missingId = R.id.img_b_l;
                                                if (((AppCompatImageView) ViewBindings.findChildViewById(inflate, R.id.img_b_l)) != null) {
                                                    missingId = R.id.img_t_l;
                                                    if (((AppCompatImageView) ViewBindings.findChildViewById(inflate, R.id.img_t_l)) != null) {
                                                        missingId = R.id.img_t_r;
                                                        if (((AppCompatImageView) ViewBindings.findChildViewById(inflate, R.id.img_t_r)) != null) {
                                                            missingId = R.id.include;
                                                            // The included preview layout is found as a plain
                                                            // View and wrapped in its own binding. The activity
                                                            // later reaches it as binding.include for the
                                                            // preview label, the preview image and the digital
                                                            // and analog preview views.
                                                            View includeView = ViewBindings.findChildViewById(inflate, R.id.include);
                                                            if (includeView != null) {
                                                                IncludePreviewBinding includeBinding = IncludePreviewBinding.bind(includeView);
                                                                missingId = R.id.linearLayout;
                                                                if (((LinearLayout) ViewBindings.findChildViewById(inflate, R.id.linearLayout)) != null) {
                                                                    missingId = R.id.rel_bottom_left;
                                                                    if (((RelativeLayout) ViewBindings.findChildViewById(inflate, R.id.rel_bottom_left)) != null) {
                                                                        missingId = R.id.rel_top_left;
                                                                        if (((RelativeLayout) ViewBindings.findChildViewById(inflate, R.id.rel_top_left)) != null) {
                                                                            missingId = R.id.rel_top_right;
                                                                            if (((RelativeLayout) ViewBindings.findChildViewById(inflate, R.id.rel_top_right)) != null) {
                                                                                missingId = R.id.scrollView;
                                                                                if (((ScrollView) ViewBindings.findChildViewById(inflate, R.id.scrollView)) != null) {
                                                                                    missingId = R.id.switch_pro;
                                                                                    // switch_pro is bound as an image view, not a
                                                                                    // switch; onResume hides it for premium users.
                                                                                    AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(inflate, R.id.switch_pro);
                                                                                    if (appCompatImageView != null) {
                                                                                        missingId = R.id.text_input_bl;
                                                                                        if (((TextInputLayout) ViewBindings.findChildViewById(inflate, R.id.text_input_bl)) != null) {
                                                                                            missingId = R.id.text_input_tl;
                                                                                            if (((TextInputLayout) ViewBindings.findChildViewById(inflate, R.id.text_input_tl)) != null) {
                                                                                                missingId = R.id.text_input_tr;
                                                                                                if (((TextInputLayout) ViewBindings.findChildViewById(inflate, R.id.text_input_tr)) != null) {
                                                                                                    missingId = R.id.textView2;
                                                                                                    if (((TextView) ViewBindings.findChildViewById(inflate, R.id.textView2)) != null) {
                                                                                                        missingId = R.id.textView3;
                                                                                                        if (((TextView) ViewBindings.findChildViewById(inflate, R.id.textView3)) != null) {
                                                                                                            missingId = R.id.toggle_shortcut;
                                                                                                            // This SwitchCompat is the complication toggle. Its
                                                                                                            // checked state is restored from preferences before
                                                                                                            // its listener is attached.
                                                                                                            SwitchCompat switchCompat = (SwitchCompat) ViewBindings.findChildViewById(inflate, R.id.toggle_shortcut);
                                                                                                            if (switchCompat != null) {
                                                                                                                missingId = R.id.toolbar;
                                                                                                                // Kept so that it can become the support action bar
                                                                                                                // once the content view is set.
                                                                                                                MaterialToolbar materialToolbar = (MaterialToolbar) ViewBindings.findChildViewById(inflate, R.id.toolbar);
                                                                                                                if (materialToolbar != null) {
                                                                                                                    missingId = R.id.tv_navads;
                                                                                                                    if (((TextView) ViewBindings.findChildViewById(inflate, R.id.tv_navads)) != null) {
                                                                                                                        missingId = R.id.txt_comp_apply;
                                                                                                                        // The apply text acts as a button: it receives the
                                                                                                                        // apply click listener in this method, and onResume
                                                                                                                        // changes its label for premium users.
                                                                                                                        TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.txt_comp_apply);
                                                                                                                        if (textView != null) {
                                                                                                                            missingId = R.id.view;
                                                                                                                            View lineView = ViewBindings.findChildViewById(inflate, R.id.view);
                                                                                                                            if (lineView != null) {
                                                                                                                                missingId = R.id.view_disable;
                                                                                                                                // view_disable is the overlay whose visibility
                                                                                                                                // follows the saved complication toggle. lineView,
                                                                                                                                // found just above, is kept only to complete the
                                                                                                                                // binding.
                                                                                                                                View disableView = ViewBindings.findChildViewById(inflate, R.id.view_disable);
                                                                                                                                if (disableView != null) {
                                                                                                                                    // The binding constructor receives the twelve kept
                                                                                                                                    // views in its parameter order. The root is cast to
                                                                                                                                    // ConstraintLayout, so the layout's root element
                                                                                                                                    // must be a ConstraintLayout or this line throws
                                                                                                                                    // ClassCastException before anything is shown.
                                                                                                                                    this.complicationBinding = new ActivityComplicationBinding((ConstraintLayout) inflate, autoCompleteTextView, autoCompleteTextView2, autoCompleteTextView3, frameLayout, includeBinding, appCompatImageView, switchCompat, materialToolbar, textView, lineView, disableView);
                                                                                                                                    // The same inflated root that was searched becomes
                                                                                                                                    // the content view, so the bound views are the ones
                                                                                                                                    // on screen.
                                                                                                                                    setContentView(inflate);
                                                                                                                                    ActivityComplicationBinding binding = this.complicationBinding;
                                                                                                                                    if (binding != null) {
                                                                                                                                        // The ad frame is read back from the binding, which
                                                                                                                                        // holds the same view that was found and
                                                                                                                                        // null-checked above.
                                                                                                                                        FrameLayout adFrame = binding.flAds;
                                                                                                                                        // Registers a BackPressedCallback through
                                                                                                                                        // OnBackPressedHelper, giving it this activity
                                                                                                                                        // twice, the ad frame and the int 1. It runs right
                                                                                                                                        // after setContentView, once the ad frame is part of
                                                                                                                                        // the shown layout.
                                                                                                                                        OnBackPressedHelper.register(this, new BackPressedCallback(this, adFrame, this, 1));
                                                                                                                                        // Stored for onBackPressed, which passes it to the
                                                                                                                                        // dialog as context.
                                                                                                                                        this.activityInstance = this;
                                                                                                                                        ActivityComplicationBinding binding2 = this.complicationBinding;
                                                                                                                                        if (binding2 != null) {
                                                                                                                                            // The toolbar becomes the action bar, and the up
                                                                                                                                            // arrow is turned on only when an action bar exists.
                                                                                                                                            // Pressing the arrow reaches onOptionsItemSelected
                                                                                                                                            // as android.R.id.home.
                                                                                                                                            setSupportActionBar(binding2.toolbar);
                                                                                                                                            if (getSupportActionBar() != null) {
                                                                                                                                                ActionBar actionBar = getSupportActionBar();
                                                                                                                                                // getSupportActionBar is called a second time here,
                                                                                                                                                // and checkNotNull throws a NullPointerException if
                                                                                                                                                // that second call returns null.
                                                                                                                                                Intrinsics.checkNotNull(actionBar);
                                                                                                                                                actionBar.setDisplayHomeAsUpEnabled(true);
                                                                                                                                            }
                                                                                                                                            // The connection helper and preference wrapper are
                                                                                                                                            // created here and nowhere else, before any code
                                                                                                                                            // below reads them. onResume always runs after
                                                                                                                                            // onCreate in the activity lifecycle, so its reads
                                                                                                                                            // find both set.
                                                                                                                                            ShortcutHelper shortcutHelper = new ShortcutHelper(this);
                                                                                                                                            this.connectionHelper = shortcutHelper;
                                                                                                                                            // Built from this activity; its preferences field is
                                                                                                                                            // the source of every stored value read on this
                                                                                                                                            // screen.
                                                                                                                                            IslamicPreferences islamicPreferences = new IslamicPreferences(this);
                                                                                                                                            this.preferences = islamicPreferences;
                                                                                                                                            // The watch type is read once; an absent key counts
                                                                                                                                            // as analog because the default is false. The value
                                                                                                                                            // is captured by the layout, apply and toggle
                                                                                                                                            // listeners, so a later change to the stored type is
                                                                                                                                            // not seen until the activity is created again.
                                                                                                                                            boolean isDigital = islamicPreferences.preferences.getBoolean("watch_type_digital", false);
                                                                                                                                            // WatchFaceHelper is initialised with this activity
                                                                                                                                            // here, before updatePreviews makes any resize call;
                                                                                                                                            // that method runs only from onResume, which comes
                                                                                                                                            // after onCreate.
                                                                                                                                            WatchFaceHelper.init(this);
                                                                                                                                            ActivityComplicationBinding binding3 = this.complicationBinding;
                                                                                                                                            if (binding3 != null) {
                                                                                                                                                // The preview's label is hidden on this screen.
                                                                                                                                                binding3.include.previewLabel.setVisibility(View.GONE);
                                                                                                                                            } else {
                                                                                                                                                // throwUninitializedPropertyAccessException always
                                                                                                                                                // throws, so the following throw null is never
                                                                                                                                                // reached. This branch cannot be taken during
                                                                                                                                                // onCreate, because the binding field was assigned a
                                                                                                                                                // non-null value just above.
                                                                                                                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                                                                throw null;
                                                                                                                                            }
                                                                                                                                            ActivityComplicationBinding binding4 = this.complicationBinding;
                                                                                                                                            if (binding4 != null) {
                                                                                                                                                // The listener goes on the preview image's
                                                                                                                                                // ViewTreeObserver, which reports global layout
                                                                                                                                                // passes, the point at which view sizes are known.
                                                                                                                                                // The observer is checked for null before use.
                                                                                                                                                ViewTreeObserver viewTreeObserver = binding4.include.imgPreview.getViewTreeObserver();
                                                                                                                                                Intrinsics.checkNotNullExpressionValue(viewTreeObserver, "binding.include.imgPreview.viewTreeObserver");
                                                                                                                                                // The layout listener receives this activity, the
                                                                                                                                                // watch type and the int 0, so it can reach the
                                                                                                                                                // activity's public preview fields and its
                                                                                                                                                // updatePreviews method.
                                                                                                                                                viewTreeObserver.addOnGlobalLayoutListener(new LayoutReadyListener(this, isDigital, 0));
                                                                                                                                                ActivityComplicationBinding binding5 = this.complicationBinding;
                                                                                                                                                if (binding5 != null) {
                                                                                                                                                    // The apply listener gets this activity and the
                                                                                                                                                    // watch type captured above.
                                                                                                                                                    binding5.txtCompApply.setOnClickListener(new ApplyClickListener(this, isDigital));
                                                                                                                                                    IslamicPreferences preferences2 = this.preferences;
                                                                                                                                                    if (preferences2 != null) {
                                                                                                                                                        // The complication status defaults to false when
                                                                                                                                                        // never saved, which leaves the toggle unchecked and
                                                                                                                                                        // the overlay shown below.
                                                                                                                                                        boolean complicationEnabled = preferences2.preferences.getBoolean("toggle_button_complication_status", false);
                                                                                                                                                        ActivityComplicationBinding binding6 = this.complicationBinding;
                                                                                                                                                        if (binding6 != null) {
                                                                                                                                                            // setChecked runs while the toggle still has no
                                                                                                                                                            // listener, so restoring the saved state does not
                                                                                                                                                            // fire ComplicationToggleListener; attaching the
                                                                                                                                                            // listener first would treat the restore as a user
                                                                                                                                                            // change.
                                                                                                                                                            binding6.toggleShortcut.setChecked(complicationEnabled);
                                                                                                                                                            if (complicationEnabled) {
                                                                                                                                                                ActivityComplicationBinding binding7 = this.complicationBinding;
                                                                                                                                                                if (binding7 != null) {
                                                                                                                                                                    // With complications on, the disable overlay is removed.
                                                                                                                                                                    binding7.viewDisable.setVisibility(View.GONE);
                                                                                                                                                                } else {
                                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                                                                                    throw null;
                                                                                                                                                                }
                                                                                                                                                            } else {
                                                                                                                                                                ActivityComplicationBinding binding8 = this.complicationBinding;
                                                                                                                                                                if (binding8 != null) {
                                                                                                                                                                    // With complications off, the disable overlay stays shown.
                                                                                                                                                                    binding8.viewDisable.setVisibility(View.VISIBLE);
                                                                                                                                                                } else {
                                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                                                                                    throw null;
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                            // Only the preview view that matches the stored
                                                                                                                                                            // watch type receives the complication status; the
                                                                                                                                                            // other preview view is not updated here.
                                                                                                                                                            if (isDigital) {
                                                                                                                                                                ActivityComplicationBinding binding9 = this.complicationBinding;
                                                                                                                                                                if (binding9 != null) {
                                                                                                                                                                    binding9.include.digitalView.setComplicationStatus(complicationEnabled);
                                                                                                                                                                } else {
                                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                                                                                    throw null;
                                                                                                                                                                }
                                                                                                                                                            } else {
                                                                                                                                                                ActivityComplicationBinding binding10 = this.complicationBinding;
                                                                                                                                                                if (binding10 != null) {
                                                                                                                                                                    binding10.include.analogView.setComplicationStatus(complicationEnabled);
                                                                                                                                                                } else {
                                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                                                                                    throw null;
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                            ActivityComplicationBinding binding11 = this.complicationBinding;
                                                                                                                                                            if (binding11 != null) {
                                                                                                                                                                // Attached only after the saved state, the overlay
                                                                                                                                                                // and the preview have been set, so only later user
                                                                                                                                                                // changes reach it.
                                                                                                                                                                binding11.toggleShortcut.setOnCheckedChangeListener(new ComplicationToggleListener(this, isDigital));
                                                                                                                                                                // Slot choices come from the complication_name
                                                                                                                                                                // string array. The LEFT, RIGHT and CENTER
                                                                                                                                                                // preferences hold positions in this list, not the
                                                                                                                                                                // names themselves.
                                                                                                                                                                String[] stringArray = getResources().getStringArray(R.array.complication_name);
                                                                                                                                                                Intrinsics.checkNotNullExpressionValue(stringArray, "resources.getStringArray\u2026.array.complication_name)");
                                                                                                                                                                // ArraysKt.toMutableList returns an ArrayList copy
                                                                                                                                                                // of the array, which is why the cast to ArrayList
                                                                                                                                                                // succeeds. The list goes to the adapter and to all
                                                                                                                                                                // three select listeners.
                                                                                                                                                                ArrayList arrayList = (ArrayList) ArraysKt.toMutableList(stringArray);
                                                                                                                                                                // One adapter, backed by one list, serves all three
                                                                                                                                                                // dropdowns, and each row is drawn with
                                                                                                                                                                // dropdown_menu_popup_item.
                                                                                                                                                                ArrayAdapter arrayAdapter = new ArrayAdapter<>(this, R.layout.dropdown_menu_popup_item, arrayList);
                                                                                                                                                                ActivityComplicationBinding binding12 = this.complicationBinding;
                                                                                                                                                                if (binding12 != null) {
                                                                                                                                                                    binding12.autoCompleteL.setAdapter(arrayAdapter);
                                                                                                                                                                    ActivityComplicationBinding binding13 = this.complicationBinding;
                                                                                                                                                                    if (binding13 != null) {
                                                                                                                                                                        binding13.autoCompleteR.setAdapter(arrayAdapter);
                                                                                                                                                                        ActivityComplicationBinding binding14 = this.complicationBinding;
                                                                                                                                                                        if (binding14 != null) {
                                                                                                                                                                            binding14.autoCompleteC.setAdapter(arrayAdapter);
                                                                                                                                                                            // The indices live in mutable IntRef boxes rather
                                                                                                                                                                            // than locals so that all three select listeners
                                                                                                                                                                            // share the same values and see each other's updates
                                                                                                                                                                            // after a selection.
                                                                                                                                                                            Ref.IntRef intHolder = new Ref.IntRef();
                                                                                                                                                                            IslamicPreferences preferences3 = this.preferences;
                                                                                                                                                                            if (preferences3 != null) {
                                                                                                                                                                                // The left slot defaults to index 1. A positive
                                                                                                                                                                                // index fills the field with that entry, while zero
                                                                                                                                                                                // or a negative value leaves it blank, so entry 0 is
                                                                                                                                                                                // never shown as restored text. A stored index at or
                                                                                                                                                                                // above the list size makes arrayList.get throw
                                                                                                                                                                                // IndexOutOfBoundsException.
                                                                                                                                                                                int leftIndex = preferences3.preferences.getInt("LEFT", 1);
                                                                                                                                                                                intHolder.element = leftIndex;
                                                                                                                                                                                if (leftIndex > 0) {
                                                                                                                                                                                    ActivityComplicationBinding binding15 = this.complicationBinding;
                                                                                                                                                                                    if (binding15 != null) {
                                                                                                                                                                                        // setText with filter false puts the entry in the
                                                                                                                                                                                        // field without filtering the adapter or opening the
                                                                                                                                                                                        // dropdown.
                                                                                                                                                                                        binding15.autoCompleteL.setText((CharSequence) arrayList.get(leftIndex), false);
                                                                                                                                                                                    } else {
                                                                                                                                                                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                                                                                                        throw null;
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                                // A separate holder for the right slot. It is
                                                                                                                                                                                // created after the left one is filled and is set
                                                                                                                                                                                // before the center holder is created.
                                                                                                                                                                                Ref.IntRef intHolder2 = new Ref.IntRef();
                                                                                                                                                                                IslamicPreferences preferences4 = this.preferences;
                                                                                                                                                                                if (preferences4 != null) {
                                                                                                                                                                                    // The right slot defaults to index 2 and follows the
                                                                                                                                                                                    // same rule as the left slot.
                                                                                                                                                                                    int rightIndex = preferences4.preferences.getInt("RIGHT", 2);
                                                                                                                                                                                    intHolder2.element = rightIndex;
                                                                                                                                                                                    if (rightIndex > 0) {
                                                                                                                                                                                        ActivityComplicationBinding binding16 = this.complicationBinding;
                                                                                                                                                                                        if (binding16 != null) {
                                                                                                                                                                                            binding16.autoCompleteR.setText((CharSequence) arrayList.get(rightIndex), false);
                                                                                                                                                                                        } else {
                                                                                                                                                                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                                                                                                            throw null;
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                    Ref.IntRef intHolder3 = new Ref.IntRef();
                                                                                                                                                                                    IslamicPreferences preferences5 = this.preferences;
                                                                                                                                                                                    if (preferences5 != null) {
                                                                                                                                                                                        // The center slot defaults to index 0, so with
                                                                                                                                                                                        // nothing saved the center field starts blank while
                                                                                                                                                                                        // left and right show entries 1 and 2.
                                                                                                                                                                                        int centerIndex = preferences5.preferences.getInt("CENTER", 0);
                                                                                                                                                                                        intHolder3.element = centerIndex;
                                                                                                                                                                                        // Same rule as the other slots: only a positive
                                                                                                                                                                                        // index is written into the field.
                                                                                                                                                                                        if (centerIndex > 0) {
                                                                                                                                                                                            ActivityComplicationBinding binding17 = this.complicationBinding;
                                                                                                                                                                                            if (binding17 != null) {
                                                                                                                                                                                                binding17.autoCompleteC.setText((CharSequence) arrayList.get(centerIndex), false);
                                                                                                                                                                                            } else {
                                                                                                                                                                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                                                                                                                throw null;
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                        ActivityComplicationBinding binding18 = this.complicationBinding;
                                                                                                                                                                                        if (binding18 != null) {
                                                                                                                                                                                            // Each select listener receives the same three
                                                                                                                                                                                            // holders, the list and this activity. The holder
                                                                                                                                                                                            // for the dropdown's own slot is always the third
                                                                                                                                                                                            // argument, the other two slots fill the first and
                                                                                                                                                                                            // fifth, and the last int is 0 for left, 1 for right
                                                                                                                                                                                            // and 2 for center. For the left dropdown the order
                                                                                                                                                                                            // is right, activity, left, list, center, 0.
                                                                                                                                                                                            binding18.autoCompleteL.setOnItemClickListener(new ComplicationSelectListener(intHolder2, this, intHolder, arrayList, intHolder3, 0));
                                                                                                                                                                                            ActivityComplicationBinding binding19 = this.complicationBinding;
                                                                                                                                                                                            if (binding19 != null) {
                                                                                                                                                                                                // Right dropdown: the left holder first, its own
                                                                                                                                                                                                // right holder third, the center holder fifth, with
                                                                                                                                                                                                // slot code 1.
                                                                                                                                                                                                binding19.autoCompleteR.setOnItemClickListener(new ComplicationSelectListener(intHolder, this, intHolder2, arrayList, intHolder3, 1));
                                                                                                                                                                                                ActivityComplicationBinding binding20 = this.complicationBinding;
                                                                                                                                                                                                if (binding20 != null) {
                                                                                                                                                                                                    // Center dropdown: the left holder first, its own
                                                                                                                                                                                                    // center holder third, the right holder fifth, with
                                                                                                                                                                                                    // slot code 2.
                                                                                                                                                                                                    binding20.autoCompleteC.setOnItemClickListener(new ComplicationSelectListener(intHolder, this, intHolder3, arrayList, intHolder2, 2));
                                                                                                                                                                                                    // Returning here is what keeps a fully built screen
                                                                                                                                                                                                    // from reaching the missing-view throw at the end of
                                                                                                                                                                                                    // the method.
                                                                                                                                                                                                    return;
                                                                                                                                                                                                } else {
                                                                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                                                                                                                    throw null;
                                                                                                                                                                                                }
                                                                                                                                                                                            } else {
                                                                                                                                                                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                                                                                                                throw null;
                                                                                                                                                                                            }
                                                                                                                                                                                        } else {
                                                                                                                                                                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                                                                                                            throw null;
                                                                                                                                                                                        }
                                                                                                                                                                                    } else {
                                                                                                                                                                                        Intrinsics.throwUninitializedPropertyAccessException("preferenceBilling");
                                                                                                                                                                                        throw null;
                                                                                                                                                                                    }
                                                                                                                                                                                } else {
                                                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("preferenceBilling");
                                                                                                                                                                                    throw null;
                                                                                                                                                                                }
                                                                                                                                                                            } else {
                                                                                                                                                                                Intrinsics.throwUninitializedPropertyAccessException("preferenceBilling");
                                                                                                                                                                                throw null;
                                                                                                                                                                            }
                                                                                                                                                                        } else {
                                                                                                                                                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                                                                                            throw null;
                                                                                                                                                                        }
                                                                                                                                                                    } else {
                                                                                                                                                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                                                                                        throw null;
                                                                                                                                                                    }
                                                                                                                                                                } else {
                                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                                                                                    throw null;
                                                                                                                                                                }
                                                                                                                                                            } else {
                                                                                                                                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                                                                                throw null;
                                                                                                                                                            }
                                                                                                                                                        } else {
                                                                                                                                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                                                                            throw null;
                                                                                                                                                        }
                                                                                                                                                    } else {
                                                                                                                                                        Intrinsics.throwUninitializedPropertyAccessException("preferenceBilling");
                                                                                                                                                        throw null;
                                                                                                                                                    }
                                                                                                                                                } else {
                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                                                                    throw null;
                                                                                                                                                }
                                                                                                                                            } else {
                                                                                                                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                                                                throw null;
                                                                                                                                            }
                                                                                                                                        } else {
                                                                                                                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                                                            throw null;
                                                                                                                                        }
                                                                                                                                    } else {
                                                                                                                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                                                        throw null;
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName gives the package, type and
        // entry name of missingId, so the message names the missing view; in the earlier example
        // it ends in id/fl_ads.
        String resourceName = inflate.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Refreshes what can change while the screen is away: preview scaling, premium status and the
     * Bluetooth connection. It reads the preferences, and under the matching conditions the
     * binding or the connection helper, all of which onCreate sets.
     */
    @Override
    public final void onResume() {
        super.onResume();

        // Resizing waits until previewWidth is above zero. Only the width is tested, so a positive
        // width with a zero height still resizes.
        if (this.previewWidth > 0) {
            updatePreviews();
        }

        IslamicPreferences preferences = this.preferences;
        if (preferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preferenceBilling");
            throw null;
        }
        // Premium status only hides the switch_pro image and sets the apply label to Apply. There
        // is no else branch, so a non-premium user sees the layout's defaults, and nothing here
        // shows the image again once it is hidden.
        if (preferences.isPremium()) {
            ActivityComplicationBinding binding = this.complicationBinding;
            if (binding != null) {
                binding.switchPro.setVisibility(View.GONE);
                ActivityComplicationBinding binding2 = this.complicationBinding;
                if (binding2 != null) {
                    binding2.txtCompApply.setText("Apply");
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }
        // A connection attempt needs an adapter that both exists and is enabled; with Bluetooth
        // switched off the screen resumes without calling the helper.
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        // Devices without Bluetooth have no default adapter.
        if (defaultAdapter != null && defaultAdapter.isEnabled()) {
            ShortcutHelper shortcutHelper = this.connectionHelper;
            if (shortcutHelper != null) {
                // connect is called on every resume while Bluetooth is enabled, each time with a
                // new ConnectionCallback built from this activity and the int 1.
                shortcutHelper.connect(this, new ConnectionCallback(this, 1));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("connectionHelper");
                throw null;
            }
        }
    }

    // Scales the digital and analog previews to the measured preview size.
    public final void updatePreviews() {
        // Both the digital and the analog preview are resized on every call, whatever the stored
        // watch type. Each call gets the same width and height, the preview image and its target
        // view.
        int width = this.previewWidth;
        int height = this.previewHeight;
        ActivityComplicationBinding binding = this.complicationBinding;
        if (binding != null) {
            IncludePreviewBinding previewBinding = binding.include;
            WatchFaceHelper.resizeDigitalPreview(width, height, previewBinding.imgPreview, previewBinding.digitalView);
            // Width, height and binding are read again from the fields for the analog resize, so
            // it uses their current values.
            int width2 = this.previewWidth;
            int height2 = this.previewHeight;
            ActivityComplicationBinding binding2 = this.complicationBinding;
            if (binding2 != null) {
                IncludePreviewBinding previewBinding2 = binding2.include;
                WatchFaceHelper.resizeAnalogPreview(width2, height2, previewBinding2.imgPreview, previewBinding2.analogView);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }

    /**
     * Handles system back, and also the toolbar arrow through onOptionsItemSelected. With unsaved
     * changes it shows a confirmation titled Discard Changes with NO and YES buttons and a
     * DiscardDialogListener built from this activity and 0; otherwise the default back handling
     * runs.
     */
    @Override
    public final void onBackPressed() {
        // While the flag is set, this method does not leave the screen itself; what happens next
        // depends on the dialog's listener.
        if (this.hasUnsavedChanges) {
            IslamicComplicationActivity islamicComplicationActivity = this.activityInstance;
            if (islamicComplicationActivity != null) {
                // activityInstance is passed as the dialog context; after onCreate it is the same
                // object as this.
                DialogUtils.showConfirmDialog(islamicComplicationActivity, "Discard Changes", "Changes will not be saved.\nDo you want to proceed?", "NO", "YES", true, new DiscardDialogListener(this, 0));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Routes the toolbar up arrow through onBackPressed, so the unsaved-changes check covers it
     * too.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Throws if item is null, before its ID is read.
        Intrinsics.checkNotNullParameter(item, "item");
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
        }
        // The superclass is called for every item, the home item included, and its result is
        // returned.
        return super.onOptionsItemSelected(item);
    }
}
