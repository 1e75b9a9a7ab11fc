/*
 * Sets up four corner shortcut areas, registers each in a map under its SHORTCUT_* key, and opens
 * the app's private shared preferences. executeShortcut launches another app by explicit package
 * and class, showing a toast when the launch throws. getShortCutType turns a numeric shortcut code
 * into a display label.
 */
package velleza.islamaallahwatch.quranwatchface.shortcut;

import velleza.islamaallahwatch.quranwatchface.IslamicWatchFace;
import velleza.islamaallahwatch.quranwatchface.R;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import utils.LogUtils;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class IslamicAppShortCut {

    private static final String KEY_TL_POSITION = "tl_position";
    private static final String KEY_TR_POSITION = "tr_position";
    private static final String KEY_BL_POSITION = "bl_position";
    private static final String KEY_BR_POSITION = "br_position";

    private static final String SHORTCUT_TLEFT = "SHORTCUT_TLEFT";
    private static final String SHORTCUT_TRIGHT = "SHORTCUT_TRIGHT";
    private static final String SHORTCUT_BLEFT = "SHORTCUT_BLEFT";
    private static final String SHORTCUT_BRIGHT = "SHORTCUT_BRIGHT";

    public final Context context;

    /**
     * Keyed by each area's mKeyValue, so the map holds exactly the four corner areas.
     */
    public final HashMap<String, ButterflyCheckInteractiveArea> mInteractiveAreas;
    public final ButterflyCheckInteractiveArea mShortcutTLeft;
    public final ButterflyCheckInteractiveArea mShortcutTRight;
    public final ButterflyCheckInteractiveArea mShortcutBLeft;
    public final ButterflyCheckInteractiveArea mShortcutBRight;

    public final SharedPreferences sharedPreferences;

    /**
     * mType, mScale and mIsRound are never assigned here and keep their defaults of 0, 0f and
     * false.
     */
    public int mType;

    public float mScale;

    public boolean mIsRound;

    public IslamicAppShortCut( IslamicWatchFace pContext ) {
        Intrinsics.checkNotNullParameter( pContext, "context" );

    	mInteractiveAreas = new HashMap<>();

        mShortcutTLeft = new ButterflyCheckInteractiveArea( pContext, IslamicAppShortCut.SHORTCUT_TLEFT );
        mShortcutTRight = new ButterflyCheckInteractiveArea( pContext, IslamicAppShortCut.SHORTCUT_TRIGHT );
        mShortcutBLeft = new ButterflyCheckInteractiveArea( pContext, IslamicAppShortCut.SHORTCUT_BLEFT );
        mShortcutBRight = new ButterflyCheckInteractiveArea( pContext, IslamicAppShortCut.SHORTCUT_BRIGHT );

        this.context = pContext;

        // The preferences file is named after the app_name string resource and opened in
        // MODE_PRIVATE.
        this.sharedPreferences = this.context.getSharedPreferences( pContext.getResources().getString( R.string.app_name ), Context.MODE_PRIVATE );
        Intrinsics.checkNotNull( this.sharedPreferences );

        this.sharedPreferences.edit();

        sharedPreferences.getInt( IslamicAppShortCut.KEY_TL_POSITION, 1 );
        sharedPreferences.getInt( IslamicAppShortCut.KEY_TR_POSITION, 2 );
        sharedPreferences.getInt( IslamicAppShortCut.KEY_BL_POSITION, 3 );
        sharedPreferences.getInt( IslamicAppShortCut.KEY_BR_POSITION, 4 );

        // Each area is stored under its own key, so the order of these puts has no effect on
        // lookups.
        mInteractiveAreas.put( mShortcutBLeft.mKeyValue, mShortcutBLeft);
		mInteractiveAreas.put( mShortcutBRight.mKeyValue, mShortcutBRight);
		mInteractiveAreas.put( mShortcutTRight.mKeyValue, mShortcutTRight);
		mInteractiveAreas.put( mShortcutTLeft.mKeyValue, mShortcutTLeft);

    }

    /**
     * Builds an explicit ACTION_MAIN intent for the given component and starts it.
     */
    public final void executeShortcut( String packageName, String className ) {

        final Context context = this.context;

        final Intent intent = new Intent();

        // Set the action for the intent
        intent.setAction( Intent.ACTION_MAIN );

        // Set the package and class of the intent component
        intent.setComponent( new ComponentName( packageName, className ) );
        // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an Activity.
        intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );

        boolean launched = false;
        // Any exception from the launch, such as ActivityNotFoundException when the component is
        // missing, is caught. launched then stays false and the user gets a toast instead.
        try {
            Intrinsics.checkNotNull( context );
            context.startActivity( intent );
            launched = true;
        } catch (Exception e) { }

        if (!launched) {
            Intrinsics.checkNotNull( context );
            LogUtils.toast( context, "app not installed" );
        }

    }

    /**
     * Both 0 and 1 map to ALARM, and any code outside 0 to 10 yields an empty string. For example,
     * 5 gives G.MAPS.
     */
    public static String getShortCutType(int type) {
        switch (type) {
            case 0:
            case 1:
                return "ALARM";
            case 2:
                return "CALENDAR";
            case 3:
                return "FLASH";
            case 4:
                return "FIND.PHONE";
            case 5:
                return "G.MAPS";
            case 6:
                return "G.PLAY";
            case 7:
                return "SETTINGS";
            case 8:
                return "STOPWATCH";
            case 9:
                return "TIMER";
            case 10:
                return "TRANSLATE";
            default:
                return "";
        }
    }

}
