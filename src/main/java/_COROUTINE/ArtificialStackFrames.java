/*
 * Implements several unrelated callback interfaces in one class and uses the integer id fixed at
 * construction to choose what provideSummary and onResultReceived do. Most instance callbacks are
 * no-ops or return their input unchanged. The static helpers do three separate jobs. One widens an
 * input-method deletion around the cursor so that emoji spans it touches are removed whole. One
 * forwards an activity lifecycle event to a LifecycleRegistry. One attaches a reporting fragment
 * to an activity, at most once.
 */
package _COROUTINE;

import velleza.islamaallahwatch.quranwatchface.R;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.TransformationMethod;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter$Callback;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.TypefaceEmojiSpan;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Lifecycle$Event;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ReportFragment;
import androidx.lifecycle.ReportFragment$LifecycleCallbacks;
import androidx.lifecycle.ViewModelProvider$Factory;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.Preference$SummaryProvider;
import androidx.profileinstaller.ProfileInstaller$DiagnosticsCallback;

import kotlin.ResultKt;

public class ArtificialStackFrames implements MenuPresenter$Callback, Preference$SummaryProvider,
        ProfileInstaller$DiagnosticsCallback, ViewModelProvider$Factory {
    /**
     * Shared static instances; nothing in this class assigns them.
     */
    public static ArtificialStackFrames DEFAULT;
    public static ArtificialStackFrames sSimpleSummaryProvider;
    public static ArtificialStackFrames sSimpleSummaryProvider$1;
    // Selects which of the merged behaviours this instance provides.
    public final int $r8$classId;

    /**
     * Uses id 7, which matches no explicit case, so provideSummary treats the preference as a
     * ListPreference and onResultReceived takes its default branch.
     */
    public ArtificialStackFrames() {
        $r8$classId = 7;
    }

    public ArtificialStackFrames(int classId) {
        $r8$classId = classId;
    }

    /**
     * Returns the given filter array unchanged and adds no filter of its own.
     */
    public InputFilter[] getFilters(InputFilter[] filters) {
        return filters;
    }

    /**
     * Reads the signatures recorded in the package info; asking for an uninstalled package name
     * throws NameNotFoundException.
     */
    public Signature[] getSigningSignatures(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
        return packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
    }

    // Widens a surrounding-text deletion so that emoji spans it touches are removed as a whole.
    public static boolean handleDeleteSurroundingText(InputConnection inputConnection, Editable editable, int beforeLength, int afterLength, boolean inCodePoints) {
        Object lock = EmojiCompat.INSTANCE_LOCK;
        // Null arguments or a negative length return false without touching the text.
        if (editable != null && inputConnection != null && beforeLength >= 0 && afterLength >= 0) {
            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);
            boolean pendingSurrogate = false;
            // Only a collapsed cursor is handled, so a range selection or a missing selection
            // returns false.
            boolean notCursor = (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) ? true : false;
            if (notCursor) {
                return false;
            }
            int length;
            // In code-point mode, walks back beforeLength code points from the cursor, counting a
            // low-then-high surrogate pair as one; -1 marks a broken pair. Example: four chars
            // "ab" plus a pair, cursor 4, beforeLength 1: index 3 is low (pending), index 2 is
            // high, count hits 0, start is 2.
            if (inCodePoints) {
                int max = Math.max(beforeLength, 0);
                length = editable.length();
                if (selectionStart >= 0 && length >= selectionStart && max >= 0) {
                    length = selectionStart;
                    int remainingBefore = max;
                    while (true) {
                        if (remainingBefore == 0) {
                            break;
                        }
                        length--;
                        // Running past the start clamps to 0, unless it stops between the halves
                        // of a pair, which counts as malformed.
                        if (length < 0) {
                            if (pendingSurrogate) {
                                length = -1;
                            } else {
                                length = 0;
                            }
                            break;
                        } else {
                            char charAt = editable.charAt(length);
                            if (pendingSurrogate) {
                                if (!Character.isHighSurrogate(charAt)) {
                                    length = -1;
                                    break;
                                } else {
                                    remainingBefore--;
                                    pendingSurrogate = false;
                                }
                            } else if (!Character.isSurrogate(charAt)) {
                                remainingBefore--;
                            } else if (Character.isHighSurrogate(charAt)) {
                                length = -1;
                                break;
                            } else {
                                pendingSurrogate = true;
                            }
                        }
                    }
                } else {
                    length = -1;
                }
                // Walks forward afterLength code points, expecting a high surrogate followed by a
                // low one; a lone low surrogate aborts with -1.
                int max2 = Math.max(afterLength, 0);
                int length2 = editable.length();
                if (selectionEnd >= 0 && length2 >= selectionEnd && max2 >= 0) {
                    pendingSurrogate = false;
                    int remainingAfter = max2;
                    while (true) {
                        if (remainingAfter == 0) {
                            break;
                        }
                        // Reaching the end of the text clamps to its length, unless the walk is
                        // still waiting for a low surrogate.
                        if (selectionEnd >= length2) {
                            if (pendingSurrogate) {
                                selectionEnd = -1;
                            } else {
                                selectionEnd = length2;
                            }
                            break;
                        } else {
                            char charAt2 = editable.charAt(selectionEnd);
                            if (pendingSurrogate) {
                                if (!Character.isLowSurrogate(charAt2)) {
                                    selectionEnd = -1;
                                    break;
                                } else {
                                    remainingAfter--;
                                    selectionEnd++;
                                    pendingSurrogate = false;
                                }
                            } else if (!Character.isSurrogate(charAt2)) {
                                remainingAfter--;
                                selectionEnd++;
                            } else if (Character.isLowSurrogate(charAt2)) {
                                selectionEnd = -1;
                                break;
                            } else {
                                selectionEnd++;
                                pendingSurrogate = true;
                            }
                        }
                    }
                } else {
                    selectionEnd = -1;
                }
                // Any malformed pair on either side aborts, so no partial surrogate is ever
                // deleted here.
                if (length == -1 || selectionEnd == -1) {
                    return false;
                }
            } else {
                // In UTF-16 unit mode the range is plain clamped arithmetic. Example: cursor 5,
                // beforeLength 10, afterLength 2 in 6 chars gives the range [0, 6].
                length = Math.max(selectionStart - beforeLength, 0);
                selectionEnd = Math.min(selectionEnd + afterLength, editable.length());
            }
            TypefaceEmojiSpan[] typefaceEmojiSpanArr = (TypefaceEmojiSpan[]) editable.getSpans(length, selectionEnd, TypefaceEmojiSpan.class);
            // With no emoji span in range it returns false, so nothing is deleted by this method.
            if (typefaceEmojiSpanArr == null || typefaceEmojiSpanArr.length <= 0) {
                return false;
            }
            int deleteEnd = selectionEnd;
            int deleteStart = length;
            // Grows the range to cover every overlapping span. Example: range [3, 4] touching a
            // span [2, 4] deletes [2, 4].
            for (TypefaceEmojiSpan typefaceEmojiSpan : typefaceEmojiSpanArr) {
                int spanStart = editable.getSpanStart(typefaceEmojiSpan);
                int spanEnd = editable.getSpanEnd(typefaceEmojiSpan);
                deleteStart = Math.min(spanStart, deleteStart);
                deleteEnd = Math.max(spanEnd, deleteEnd);
            }
            int max3 = Math.max(deleteStart, 0);
            int min = Math.min(deleteEnd, editable.length());
            // The deletion sits inside a batch edit so the input connection receives it as one
            // change.
            inputConnection.beginBatchEdit();
            editable.delete(max3, min);
            inputConnection.endBatchEdit();
            return true;
        }
        return false;
    }

    /**
     * Always reports disabled; the two setters below ignore their argument, and the wrapper
     * returns the method it was given.
     */
    public boolean isEnabled() {
        return false;
    }

    public void setAllCaps(boolean allCaps) {
    }

    public void setEnabled(boolean enabled) {
    }

    public TransformationMethod wrapTransformationMethod(TransformationMethod method) {
        return method;
    }

    public CharSequence provideSummary(Preference preference) {
        String summary = null;
        // Id 17 casts to EditTextPreference and shows its text. Every other id casts to
        // ListPreference and shows the selected entry. An empty or null value shows the not_set
        // string, and a preference of the other type throws ClassCastException.
        switch ($r8$classId) {
            case 17: {
                EditTextPreference editTextPreference = (EditTextPreference) preference;
                summary = editTextPreference.getText();
                return TextUtils.isEmpty(summary) ? editTextPreference.mContext.getString(R.string.not_set) : summary;
            }
            default: {
                ListPreference listPreference = (ListPreference) preference;
                CharSequence entry = listPreference.getEntry();
                return TextUtils.isEmpty(entry) ? listPreference.mContext.getString(R.string.not_set) : entry;
            }
        }
    }

    /**
     * Throws on null arguments, then forwards the event only when the activity is a LifecycleOwner
     * backed by a LifecycleRegistry; any other activity is ignored.
     */
    public static void dispatch$lifecycle_runtime_release(Activity activity, Lifecycle$Event event) {
        ResultKt.checkNotNullParameter(activity, "activity");
        ResultKt.checkNotNullParameter(event, "event");
        if (activity instanceof LifecycleOwner) {
            Lifecycle lifecycle = ((LifecycleOwner) activity).getLifecycle();
            if (lifecycle instanceof LifecycleRegistry) {
                ((LifecycleRegistry) lifecycle).handleLifecycleEvent(event);
            }
        }
    }

    /**
     * On API 29 and above it also registers activity lifecycle callbacks, one per call, with no
     * duplicate check.
     */
    public static void injectIfNeededIn(Activity activity) {
        ResultKt.checkNotNullParameter(activity, "activity");
        if (Build.VERSION.SDK_INT >= 29) {
            activity.registerActivityLifecycleCallbacks(new ReportFragment$LifecycleCallbacks());
        }
        FragmentManager fragmentManager = activity.getFragmentManager();
        // The fixed tag lookup keeps repeated calls from adding a second fragment;
        // executePendingTransactions commits right away, so a call made straight after already
        // finds it.
        if (fragmentManager.findFragmentByTag("androidx.lifecycle.LifecycleDispatcher.report_fragment_tag") == null) {
            fragmentManager.beginTransaction().add(new ReportFragment(), "androidx.lifecycle.LifecycleDispatcher.report_fragment_tag").commit();
            fragmentManager.executePendingTransactions();
        }
    }

    /**
     * Ignores diagnostics.
     */
    @Override
    public void onDiagnosticReceived() {
    }

    /**
     * Ignores menu close.
     */
    @Override
    public void onCloseMenu(MenuBuilder menuBuilder, boolean allMenusAreClosing) {
    }

    /**
     * Returning false leaves submenu handling to the caller.
     */
    @Override
    public boolean onOpenSubMenu(MenuBuilder menuBuilder) {
        return false;
    }

    @Override
    public void onResultReceived(int code, Object data) {
        // Id 19 returns at once. Other ids cast the data to Throwable for codes 6, 7 and 8, which
        // throws ClassCastException if it is anything else, and otherwise do nothing.
        switch ($r8$classId) {
            case 19:
                return;
            default:
                if (code == 6 || code == 7 || code == 8) {
                    Throwable th = (Throwable) data;
                }
                return;
        }
    }

}
