/*
 * Lets the user assign one of eleven shortcut entries to each of four corner slots (top-left,
 * top-right, bottom-left, bottom-right), switch shortcuts on or off, and see the result on a
 * watch-face preview. onCreate looks up every required view, builds the binding, and only then
 * calls setupActionBar and init. init reads the saved corner indices and toggle state into the
 * dropdowns, the disabling overlay and the curved preview labels. It then hands four shared
 * Ref.IntRef boxes to the dropdown listeners. Back presses show a discard dialog when isChange is
 * set and otherwise go to the ad back-press handler first; onResume resizes the preview and adapts
 * the screen for premium users.
 */
package velleza.islamaallahwatch.quranwatchface.activity;

import velleza.islamaallahwatch.quranwatchface.R;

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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import ui.LayoutReadyListener;
import ui.ToggleCheckedListener;
import ui.DropdownItemClickListener;
import ui.DiscardDialogListener;
import helper.WatchFaceHelper;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputLayout;

import databinding.ActivityShortcutBinding;
import databinding.IncludePreviewBinding;

import helpers.BackPressedCallback;
import helpers.OnBackPressedHelper;

import manager.ShortcutHelper;

import kotlin.jvm.internal.Ref;

import ads.AdManager;

import utils.IslamicPreferences;

import ui.ClickListener;

import dialogs.DialogUtils;

/**
 * Keeps the binding and the preference wrapper in fields so that onResume, refreshPreview and the
 * back handling can reach the views and the premium state after onCreate has filled them.
 */
public final class IslamicShortcutActivity extends AppCompatActivity {
    public static final int NO_VALUE = 0;
    /**
     * Read by refreshPreview together with width; both are 0 on a new instance until assigned.
     */
    public int height;
    public boolean isLoaded;
    public boolean isReady;
    /**
     * Assigned in onCreate only after every required view has been found. Every other method that
     * touches views goes through it, so none of them may run before onCreate completes.
     */
    public ActivityShortcutBinding mBinding;
    /**
     * Refers to the activity itself once onCreate assigns it. onBackPressed passes it to the
     * dialog and ad helpers, so it is null before that assignment.
     */
    public IslamicShortcutActivity mContext;
    /**
     * Created in init. onResume calls isPremium on it, which works because onCreate, and with it
     * init, always runs before onResume.
     */
    public IslamicPreferences islamicPreferenceBilling;
    public ShortcutHelper mShortcutHelper;
    public int width;
    /**
     * When true, onBackPressed asks for confirmation instead of leaving. It starts as false.
     */
    public boolean isChange;

    /**
     * Makes the bound toolbar the action bar and turns on the up arrow, whose press
     * onOptionsItemSelected routes into onBackPressed.
     */
    private void setupActionBar() {
        setSupportActionBar(mBinding.toolbar);
        // The action bar can be absent, so it is only touched when getSupportActionBar() returns one.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    // Loads the saved shortcut settings into the preview and the four dropdowns
    private void init() {
        mShortcutHelper = new ShortcutHelper(this);
        islamicPreferenceBilling = new IslamicPreferences(this);
        // A missing key yields false. The value only reaches the layout listener below, so the
        // watch type is fixed for the life of that listener.
        final boolean isDigital = islamicPreferenceBilling.preferences
                .getBoolean("watch_type_digital", false);
        WatchFaceHelper.init(this);
        mBinding.include.previewLabel.setVisibility(View.GONE);
        ViewTreeObserver vto = mBinding.include.imgPreview.getViewTreeObserver();
        // A global layout listener fires once the preview image has been laid out, when its
        // measured size is known. It receives this activity, the watch type and the code 1.
        vto.addOnGlobalLayoutListener(new LayoutReadyListener(this, isDigital, 1));

        // The apply text gets a ClickListener built with the code 3 and this activity.
        mBinding.txtShortApply.setOnClickListener(new ClickListener(3, this));
        // A missing key yields false, so on first use shortcuts start disabled: the overlay shows
        // and the curved labels in the preview are hidden.
        boolean isEnabled = islamicPreferenceBilling.preferences
                .getBoolean("toggle_button_status", false);
        mBinding.toggleShortcut.setChecked(isEnabled);
        if (isEnabled) {
            mBinding.viewDisable.setVisibility(View.GONE);
            mBinding.include.curveTextView.setVisibility(View.VISIBLE);
        } else {
            mBinding.viewDisable.setVisibility(View.VISIBLE);
            mBinding.include.curveTextView.setVisibility(View.GONE);
        }
        // Registered after setChecked, so restoring the saved state above does not fire this
        // listener as if the user had flipped the switch.
        mBinding.toggleShortcut.setOnCheckedChangeListener(new ToggleCheckedListener(this, 0));
        // The position in this array is the value stored for each corner: 0 means "None", and 1
        // (Alarm) through 10 (Translate) are the real entries. A stored value above 10 makes the
        // lookups below throw ArrayIndexOutOfBoundsException.
        String[] shortcuts = {
                "None",
                "Alarm", "Calendar", "Flash", "Find.Phone", "G.Maps",
                "G.Play", "Settings", "Stopwatch", "Timer", "Translate"};
        // One adapter serves all four dropdowns, so they always offer the same eleven entries in
        // the same order, and an index means the same entry in every corner.
        ArrayAdapter<String> shortcutAdapter = new ArrayAdapter<>(this, R.layout.dropdown_menu_popup_item, shortcuts);
        mBinding.autoCompleteTl.setAdapter(shortcutAdapter);
        mBinding.autoCompleteTr.setAdapter(shortcutAdapter);
        mBinding.autoCompleteBl.setAdapter(shortcutAdapter);
        mBinding.autoCompleteBr.setAdapter(shortcutAdapter);

        //tl
        Ref.IntRef mTopLeft = new Ref.IntRef();
        // The index lives in a Ref.IntRef box rather than a local int so that the item listeners
        // created below can read and replace it after init returns. With no saved value it
        // defaults to 1, which shows "Alarm".
        mTopLeft.element = islamicPreferenceBilling.preferences.getInt("TOP_LEFT", 1);

        // For 0 the field stays empty instead of showing "None". Passing false to setText keeps
        // the dropdown from filtering its list by the restored text.
        if (mTopLeft.element > 0) {
            mBinding.autoCompleteTl.setText(shortcuts[mTopLeft.element], false);
        }
        // The preview receives the raw index, including 0, so the curved label and the dropdown
        // are set from the same number.
        mBinding.include.curveTextView.setTL(mTopLeft.element);

        //tr
        Ref.IntRef mTopRight = new Ref.IntRef();
        // With no saved value this defaults to 2, which shows "Calendar".
        mTopRight.element = islamicPreferenceBilling.preferences.getInt("TOP_RIGHT", 2);

        if (mTopRight.element > 0) {
            mBinding.autoCompleteTr.setText(shortcuts[mTopRight.element], false);
        }
        mBinding.include.curveTextView.setTR(mTopRight.element);

        //bl
        Ref.IntRef mBottomLeft = new Ref.IntRef();
        // With no saved value this defaults to 3, which shows "Flash".
        mBottomLeft.element = islamicPreferenceBilling.preferences.getInt("BOTTOM_LEFT", 3);


        if (mBottomLeft.element > 0) {
            mBinding.autoCompleteBl.setText(shortcuts[mBottomLeft.element], false);
        }
        mBinding.include.curveTextView.setBL(mBottomLeft.element);

        //br
        Ref.IntRef mBottomRight = new Ref.IntRef();
        // With no saved value this defaults to 4, which shows "Find.Phone". The four defaults
        // therefore differ, one per corner.
        mBottomRight.element = islamicPreferenceBilling.preferences.getInt("BOTTOM_RIGHT", 4);

        if (mBottomRight.element > 0) {
            mBinding.autoCompleteBr.setText(shortcuts[mBottomRight.element], false);
        }
        mBinding.include.curveTextView.setBR(mBottomRight.element);

        // Each listener receives its own corner's box as the third argument and the other three
        // corners' boxes in the remaining slots. It also gets this activity, the array, and a
        // final code from 0 to 3 in the order TL, TR, BL, BR. Because all four listeners hold the
        // same box objects, a value one of them writes is visible to the others.
        mBinding.autoCompleteTl.setOnItemClickListener(new DropdownItemClickListener(mTopRight, this, mTopLeft, shortcuts, mBottomLeft, mBottomRight, 0));
        mBinding.autoCompleteTr.setOnItemClickListener(new DropdownItemClickListener(mTopLeft, this, mTopRight, shortcuts, mBottomLeft, mBottomRight, 1));
        mBinding.autoCompleteBl.setOnItemClickListener(new DropdownItemClickListener(mTopLeft, this, mBottomLeft, shortcuts, mTopRight, mBottomRight, 2));
        mBinding.autoCompleteBr.setOnItemClickListener(new DropdownItemClickListener(mTopLeft, this, mBottomRight, shortcuts, mTopRight, mBottomLeft, 3));
    }

    /**
     * Applies the stored width and height to both the digital and the analog preview views,
     * whatever the watch type. onResume calls it only when width is above 0.
     */
    public final void refreshPreview() {
        WatchFaceHelper.resizeDigitalPreview(width, height, mBinding.include.imgPreview, mBinding.include.digitalView);
        WatchFaceHelper.resizeAnalogPreview(width, height, mBinding.include.imgPreview, mBinding.include.analogView);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Inflated without a parent. It is attached with setContentView only after every lookup
        // below succeeds, so a layout missing a view never becomes the screen.
        View inflate = getLayoutInflater().inflate(R.layout.activity_shortcut, null, false);
        // missingId is moved to each ID before that view is looked up, so it always names the view
        // currently being checked.
        int missingId = R.id.appBarLayout;
        if (((AppBarLayout) ViewBindings.findChildViewById(inflate, R.id.appBarLayout)) != null) {
            missingId = R.id.auto_complete_bl;
            // Only some lookups are kept in locals. Views such as the app bar, the constraint
            // layouts and the corner images must exist but are checked and then dropped, not
            // stored in the binding.
            AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) ViewBindings.findChildViewById(inflate, R.id.auto_complete_bl);
            if (autoCompleteTextView != null) {
                missingId = R.id.auto_complete_br;
                AutoCompleteTextView autoCompleteTextView2 = (AutoCompleteTextView) ViewBindings.findChildViewById(inflate, R.id.auto_complete_br);
                if (autoCompleteTextView2 != null) {
                    missingId = R.id.auto_complete_tl;
                    AutoCompleteTextView autoCompleteTextView3 = (AutoCompleteTextView) ViewBindings.findChildViewById(inflate, R.id.auto_complete_tl);
                    if (autoCompleteTextView3 != null) {
                        missingId = R.id.auto_complete_tr;
                        AutoCompleteTextView autoCompleteTextView4 = (AutoCompleteTextView) ViewBindings.findChildViewById(inflate, R.id.auto_complete_tr);
                        if (autoCompleteTextView4 != null) {
                            missingId = R.id.constraintLayout3;
                            if (((ConstraintLayout) ViewBindings.findChildViewById(inflate, R.id.constraintLayout3)) != null) {
                                missingId = R.id.constraintLayout7;
                                if (((ConstraintLayout) ViewBindings.findChildViewById(inflate, R.id.constraintLayout7)) != null) {
                                    missingId = R.id.fl_ads;
                                    // The ad frame is kept because the back-press callback
                                    // registered below receives it as mBinding.flAds.
                                    FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(inflate, R.id.fl_ads);
                                    if (frameLayout != null) {
                                        missingId = R.id.img_b_l;
                                        if (((AppCompatImageView) ViewBindings.findChildViewById(inflate, R.id.img_b_l)) != null) {
                                            missingId = R.id.img_b_r;
                                            if (((AppCompatImageView) ViewBindings.findChildViewById(inflate, R.id.img_b_r)) != null) {
                                                missingId = R.id.img_t_l;
                                                if (((AppCompatImageView) ViewBindings.findChildViewById(inflate, R.id.img_t_l)) != null) {
                                                    missingId = R.id.img_t_r;
                                                    if (((AppCompatImageView) ViewBindings.findChildViewById(inflate, R.id.img_t_r)) != null) {
                                                        missingId = R.id.include;
                                                        View findViewById = ViewBindings.findChildViewById(inflate, R.id.include);
                                                        if (findViewById != null) {
                                                            // The included preview layout gets its own binding,
                                                            // and init reaches its views through
                                                            // mBinding.include.
                                                            IncludePreviewBinding includePreviewBinding = IncludePreviewBinding.bind(findViewById);
                                                            missingId = R.id.linearLayout;
                                                            if (((LinearLayout) ViewBindings.findChildViewById(inflate, R.id.linearLayout)) != null) {
                                                                missingId = R.id.rel_bottom_left;
                                                                if (((RelativeLayout) ViewBindings.findChildViewById(inflate, R.id.rel_bottom_left)) != null) {
                                                                    missingId = R.id.rel_bottom_right;
                                                                    if (((RelativeLayout) ViewBindings.findChildViewById(inflate, R.id.rel_bottom_right)) != null) {
                                                                        missingId = R.id.rel_top_left;
                                                                        if (((RelativeLayout) ViewBindings.findChildViewById(inflate, R.id.rel_top_left)) != null) {
                                                                            missingId = R.id.rel_top_right;
                                                                            if (((RelativeLayout) ViewBindings.findChildViewById(inflate, R.id.rel_top_right)) != null) {
                                                                                missingId = R.id.scrollView;
                                                                                if (((ScrollView) ViewBindings.findChildViewById(inflate, R.id.scrollView)) != null) {
                                                                                    missingId = R.id.switch_pro;
                                                                                    // The switch_pro image is the one onResume hides for
                                                                                    // premium users.
                                                                                    AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(inflate, R.id.switch_pro);
                                                                                    if (appCompatImageView != null) {
                                                                                        missingId = R.id.text_input_bl;
                                                                                        if (((TextInputLayout) ViewBindings.findChildViewById(inflate, R.id.text_input_bl)) != null) {
                                                                                            missingId = R.id.text_input_br;
                                                                                            if (((TextInputLayout) ViewBindings.findChildViewById(inflate, R.id.text_input_br)) != null) {
                                                                                                missingId = R.id.text_input_tl;
                                                                                                if (((TextInputLayout) ViewBindings.findChildViewById(inflate, R.id.text_input_tl)) != null) {
                                                                                                    missingId = R.id.text_input_tr;
                                                                                                    if (((TextInputLayout) ViewBindings.findChildViewById(inflate, R.id.text_input_tr)) != null) {
                                                                                                        missingId = R.id.textView2;
                                                                                                        if (((TextView) ViewBindings.findChildViewById(inflate, R.id.textView2)) != null) {
                                                                                                            missingId = R.id.textView3;
                                                                                                            if (((TextView) ViewBindings.findChildViewById(inflate, R.id.textView3)) != null) {
                                                                                                                missingId = R.id.toggle_shortcut;
                                                                                                                // Becomes mBinding.toggleShortcut, whose checked
                                                                                                                // state init restores from preferences.
                                                                                                                SwitchCompat switchCompat = (SwitchCompat) ViewBindings.findChildViewById(inflate, R.id.toggle_shortcut);
                                                                                                                if (switchCompat != null) {
                                                                                                                    missingId = R.id.toolbar;
                                                                                                                    MaterialToolbar materialToolbar = (MaterialToolbar) ViewBindings.findChildViewById(inflate, R.id.toolbar);
                                                                                                                    if (materialToolbar != null) {
                                                                                                                        missingId = R.id.tv_navads;
                                                                                                                        if (((TextView) ViewBindings.findChildViewById(inflate, R.id.tv_navads)) != null) {
                                                                                                                            missingId = R.id.txt_short_apply;
                                                                                                                            // The apply text gets its click listener in init and
                                                                                                                            // may be relabeled "Apply" in onResume.
                                                                                                                            TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.txt_short_apply);
                                                                                                                            if (textView != null) {
                                                                                                                                missingId = R.id.view;
                                                                                                                                View view = ViewBindings.findChildViewById(inflate, R.id.view);
                                                                                                                                if (view != null) {
                                                                                                                                    missingId = R.id.view_disable;
                                                                                                                                    // The overlay init shows while shortcuts are off and
                                                                                                                                    // hides while they are on.
                                                                                                                                    View view2 = ViewBindings.findChildViewById(inflate, R.id.view_disable);
                                                                                                                                    if (view2 != null) {
                                                                                                                                        // The binding takes the root plus twelve kept views.
                                                                                                                                        // The dropdowns go in the order bl, br, tl, tr,
                                                                                                                                        // which has to line up with the constructor's
                                                                                                                                        // parameter order or the corners would be bound to
                                                                                                                                        // the wrong fields.
                                                                                                                                        this.mBinding = new ActivityShortcutBinding((ConstraintLayout) inflate, autoCompleteTextView, autoCompleteTextView2, autoCompleteTextView3, autoCompleteTextView4, frameLayout, includePreviewBinding, appCompatImageView, switchCompat, materialToolbar, textView, view, view2);
                                                                                                                                        setContentView(inflate);
                                                                                                                                        // Registers a back-pressed callback built from the
                                                                                                                                        // activity, the ad frame and the code 1. It reads
                                                                                                                                        // mBinding, so it has to come after the binding is
                                                                                                                                        // assigned.
                                                                                                                                        OnBackPressedHelper.register(this, new BackPressedCallback(this, this.mBinding.flAds, this, 1));
                                                                                                                                        // Set before init and before any back press can
                                                                                                                                        // arrive, so onBackPressed never sees null here once
                                                                                                                                        // creation finishes.
                                                                                                                                        this.mContext = this;
                                                                                                                                        // This must follow the binding because it reads
                                                                                                                                        // mBinding.toolbar. init comes last because it fills
                                                                                                                                        // the views the binding holds.
                                                                                                                                        setupActionBar();
                                                                                                                                        init();
                                                                                                                                        return;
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
        // This is reached only when one of the lookups above returns null. missingId still holds the ID
        // of the view that failed, so the message names it.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }



    /**
     * With isChange set, back shows a dialog titled "Discard Changes" with NO and YES buttons, and
     * DiscardDialogListener with code 0 receives the answer. The activity is not finished by this
     * call. Otherwise the ad back-press handler gets the first chance, and the default back
     * behavior runs only when it returns false.
     */
    @Override
    public final void onBackPressed() {
        if (isChange) {
            DialogUtils.showConfirmDialog(mContext, "Discard Changes",
                    "Changes will not be saved.\n" +
                            "Do you want to proceed?", "NO", "YES",
                    true, new DiscardDialogListener(this, 0));
        } else {
            if (!AdManager.getBackPressHandler(mContext).handleBackPress(mContext, true)) {
                super.onBackPressed();
            }
        }
    }


    /**
     * The toolbar up arrow (android.R.id.home) goes through onBackPressed, so it gets the same
     * discard check and ad handling as the system back. The super result is returned for every
     * item, home included.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The resize runs only once width is above 0, so the preview is never resized to a zero
        // width before a size has been stored.
        if (width > 0) {
            refreshPreview();
        }
        // Premium users lose the pro badge and see the label "Apply". For other users the apply
        // text keeps the label set by the layout.
        if (islamicPreferenceBilling.isPremium()) {
            mBinding.switchPro.setVisibility(View.GONE);
            mBinding.txtShortApply.setText("Apply");
        }
    }
}
