package androidx.fragment.app;

import _COROUTINE._BOUNDARY;

import android.accounts.Account;
import android.app.PendingIntent;
import android.database.CursorWindow;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationProviderInfo;
import android.support.wearable.complications.ComplicationText;
import android.support.wearable.complications.TimeDifferenceText;
import android.support.wearable.complications.TimeFormatText;
import android.support.wearable.complications.rendering.ComplicationStyle$Builder;
import android.support.wearable.watchface.WatchFaceStyle;
import android.support.wearable.watchface.accessibility.ContentDescriptionLabel;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.IntentSenderRequest;
import androidx.appcompat.widget.AppCompatSpinner$SavedState;
import androidx.core.widget.NestedScrollView$SavedState;
import androidx.recyclerview.widget.LinearLayoutManager$SavedState;
import androidx.recyclerview.widget.StaggeredGridLayoutManager$LazySpanLookup$FullSpanItem;
import androidx.recyclerview.widget.StaggeredGridLayoutManager$SavedState;
import androidx.versionedparcelable.ParcelImpl;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.ConnectionTelemetryConfiguration;
import com.google.android.gms.common.internal.MethodInvocation;
import com.google.android.gms.common.internal.RootTelemetryConfiguration;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.zat;
import com.google.android.gms.common.internal.zav;
import com.google.android.gms.common.internal.zzk;

import java.util.ArrayList;

public final class FragmentState$1 implements Parcelable.Creator {
    public final int $r8$classId;

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        DataHolder dataHolder;
        switch (this.$r8$classId) {
            case 0:
                return new FragmentState(parcel);
            case 1:
                return new ComplicationData(parcel);
            case 2:
                return new ComplicationProviderInfo(parcel);
            case 3:
                return new ComplicationText(parcel);
            case 4:
                return new TimeDifferenceText(parcel);
            case 5:
                return new TimeFormatText(parcel);
            case 6:
                return new ComplicationStyle$Builder(parcel);
            case 7:
                return new WatchFaceStyle(parcel.readBundle());
            case 8:
                return new ContentDescriptionLabel(parcel);
            case 9:
                return new ActivityResult(parcel);
            case 10:
                return new IntentSenderRequest(parcel);
            case 11:
                return new AppCompatSpinner$SavedState(parcel);
            case 12:
                return new NestedScrollView$SavedState(parcel);
            case 13:
                return new BackStackState(parcel);
            case 14:
                return new FragmentManager$LaunchedFragmentInfo(parcel);
            case 15:
                return new FragmentManagerState(parcel);
            case 16:
                return new LinearLayoutManager$SavedState(parcel);
            case 17:
                return new StaggeredGridLayoutManager$LazySpanLookup$FullSpanItem(parcel);
            case 18:
                return new StaggeredGridLayoutManager$SavedState(parcel);
            case 19:
                return new ParcelImpl(parcel);
            case 20:
                int end = _BOUNDARY.validateObjectHeader(parcel);
                int i = 0;
                String str = null;
                String str2 = null;
                String str3 = null;
                String str4 = null;
                Uri uri = null;
                String str5 = null;
                ArrayList arrayList = null;
                String str6 = null;
                String str7 = null;
                String str12 = null;
                long j = 0;
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    switch ((char) readInt) {
                        case '\u0001':
                            i = _BOUNDARY.readInt(parcel, readInt);
                            break;
                        case '\u0002':
                            str = _BOUNDARY.createString(parcel, readInt);
                            break;
                        case '\u0003':
                            str2 = _BOUNDARY.createString(parcel, readInt);
                            break;
                        case '\u0004':
                            str3 = _BOUNDARY.createString(parcel, readInt);
                            break;
                        case '\u0005':
                            str4 = _BOUNDARY.createString(parcel, readInt);
                            break;
                        case '\u0006':
                            uri = (Uri) _BOUNDARY.createParcelable(parcel, readInt, Uri.CREATOR);
                            break;
                        case '\u0007':
                            str5 = _BOUNDARY.createString(parcel, readInt);
                            break;
                        case '\b':
                            j = _BOUNDARY.readLong(parcel, readInt);
                            break;
                        case '\t':
                            str6 = _BOUNDARY.createString(parcel, readInt);
                            break;
                        case '\n':
                            arrayList = _BOUNDARY.createTypedList(parcel, readInt, Scope.CREATOR);
                            break;
                        case 11:
                            str7 = _BOUNDARY.createString(parcel, readInt);
                            break;
                        case '\f':
                            str12 = _BOUNDARY.createString(parcel, readInt);
                            break;
                        default:
                            _BOUNDARY.skipUnknownField(parcel, readInt);
                            break;
                    }
                }
                _BOUNDARY.ensureAtEnd(parcel, end);
                return new GoogleSignInAccount(i, str, str2, str3, str4, uri, str5, j, str6, arrayList, str7, str12);
            case 21:
                int end2 = _BOUNDARY.validateObjectHeader(parcel);
                String str8 = null;
                int i2 = 0;
                while (parcel.dataPosition() < end2) {
                    int readInt2 = parcel.readInt();
                    char c = (char) readInt2;
                    if (c == 1) {
                        i2 = _BOUNDARY.readInt(parcel, readInt2);
                    } else if (c != 2) {
                        _BOUNDARY.skipUnknownField(parcel, readInt2);
                    } else {
                        str8 = _BOUNDARY.createString(parcel, readInt2);
                    }
                }
                _BOUNDARY.ensureAtEnd(parcel, end2);
                return new Scope(i2, str8);
            case 22:
                int end3 = _BOUNDARY.validateObjectHeader(parcel);
                String str9 = null;
                PendingIntent pendingIntent = null;
                ConnectionResult connectionResult = null;
                int i3 = 0;
                while (parcel.dataPosition() < end3) {
                    int readInt3 = parcel.readInt();
                    char c2 = (char) readInt3;
                    if (c2 == 1) {
                        i3 = _BOUNDARY.readInt(parcel, readInt3);
                    } else if (c2 == 2) {
                        str9 = _BOUNDARY.createString(parcel, readInt3);
                    } else if (c2 == 3) {
                        pendingIntent = (PendingIntent) _BOUNDARY.createParcelable(parcel, readInt3, PendingIntent.CREATOR);
                    } else if (c2 != 4) {
                        _BOUNDARY.skipUnknownField(parcel, readInt3);
                    } else {
                        connectionResult = (ConnectionResult) _BOUNDARY.createParcelable(parcel, readInt3, ConnectionResult.CREATOR);
                    }
                }
                _BOUNDARY.ensureAtEnd(parcel, end3);
                return new Status(i3, str9, pendingIntent, connectionResult);
            case 23:
                int end4 = _BOUNDARY.validateObjectHeader(parcel);
                String[] strArr = null;
                int i4 = 0;
                CursorWindow[] cursorWindowArr = null;
                Bundle bundle = null;
                int i5 = 0;
                while (parcel.dataPosition() < end4) {
                    int readInt4 = parcel.readInt();
                    char c3 = (char) readInt4;
                    if (c3 == 1) {
                        int size = _BOUNDARY.readSize(parcel, readInt4);
                        int dataPosition = parcel.dataPosition();
                        if (size != 0) {
                            strArr = parcel.createStringArray();
                            parcel.setDataPosition(dataPosition + size);
                        } else {
                            strArr = null;
                        }
                    } else if (c3 == 2) {
                        cursorWindowArr = (CursorWindow[]) _BOUNDARY.createTypedArray(parcel, readInt4, CursorWindow.CREATOR);
                    } else if (c3 == 3) {
                        i5 = _BOUNDARY.readInt(parcel, readInt4);
                    } else if (c3 != 4) {
                        if (c3 != 1000) {
                            _BOUNDARY.skipUnknownField(parcel, readInt4);
                        } else {
                            i4 = _BOUNDARY.readInt(parcel, readInt4);
                        }
                    } else {
                        bundle = _BOUNDARY.createBundle(parcel, readInt4);
                    }
                }
                _BOUNDARY.ensureAtEnd(parcel, end4);
                dataHolder = new DataHolder(i4, strArr, cursorWindowArr, i5, bundle);
                // Index the column names and record where each window's rows begin.
                dataHolder.zab = new Bundle();
                for (int i6 = 0; i6 < dataHolder.zag.length; i6++) {
                    dataHolder.zab.putInt(dataHolder.zag[i6], i6);
                }
                dataHolder.zac = new int[dataHolder.zah.length];
                int i7 = 0;
                for (int i8 = 0; i8 < dataHolder.zah.length; i8++) {
                    dataHolder.zac[i8] = i7;
                    i7 += dataHolder.zah[i8].getNumRows() - (i7 - dataHolder.zah[i8].getStartPosition());
                }
                dataHolder.zad = i7;
                return dataHolder;
            case 24:
                int end5 = _BOUNDARY.validateObjectHeader(parcel);
                int i9 = 0;
                ArrayList list = null;
                while (parcel.dataPosition() < end5) {
                    int readInt5 = parcel.readInt();
                    char c4 = (char) readInt5;
                    if (c4 == 1) {
                        i9 = _BOUNDARY.readInt(parcel, readInt5);
                    } else if (c4 != 2) {
                        _BOUNDARY.skipUnknownField(parcel, readInt5);
                    } else {
                        list = _BOUNDARY.createTypedList(parcel, readInt5, MethodInvocation.CREATOR);
                    }
                }
                _BOUNDARY.ensureAtEnd(parcel, end5);
                return new TelemetryData(i9, list);
            case 25:
                int end6 = _BOUNDARY.validateObjectHeader(parcel);
                long j2 = 0;
                long j3 = 0;
                int i10 = -1;
                int i11 = 0;
                int i12 = 0;
                int i13 = 0;
                int i14 = 0;
                String str10 = null;
                String str11 = null;
                while (parcel.dataPosition() < end6) {
                    int readInt6 = parcel.readInt();
                    switch ((char) readInt6) {
                        case '\u0001':
                            i13 = _BOUNDARY.readInt(parcel, readInt6);
                            break;
                        case '\u0002':
                            i11 = _BOUNDARY.readInt(parcel, readInt6);
                            break;
                        case '\u0003':
                            i12 = _BOUNDARY.readInt(parcel, readInt6);
                            break;
                        case '\u0004':
                            j2 = _BOUNDARY.readLong(parcel, readInt6);
                            break;
                        case '\u0005':
                            j3 = _BOUNDARY.readLong(parcel, readInt6);
                            break;
                        case '\u0006':
                            str10 = _BOUNDARY.createString(parcel, readInt6);
                            break;
                        case '\u0007':
                            str11 = _BOUNDARY.createString(parcel, readInt6);
                            break;
                        case '\b':
                            i14 = _BOUNDARY.readInt(parcel, readInt6);
                            break;
                        case '\t':
                            i10 = _BOUNDARY.readInt(parcel, readInt6);
                            break;
                        default:
                            _BOUNDARY.skipUnknownField(parcel, readInt6);
                            break;
                    }
                }
                _BOUNDARY.ensureAtEnd(parcel, end6);
                return new MethodInvocation(i13, i11, i12, j2, j3, str10, str11, i14, i10);
            case 26:
                int end7 = _BOUNDARY.validateObjectHeader(parcel);
                int i15 = 0;
                Account account = null;
                GoogleSignInAccount googleSignInAccount = null;
                int i16 = 0;
                while (parcel.dataPosition() < end7) {
                    int readInt7 = parcel.readInt();
                    char c5 = (char) readInt7;
                    if (c5 == 1) {
                        i15 = _BOUNDARY.readInt(parcel, readInt7);
                    } else if (c5 == 2) {
                        account = (Account) _BOUNDARY.createParcelable(parcel, readInt7, Account.CREATOR);
                    } else if (c5 == 3) {
                        i16 = _BOUNDARY.readInt(parcel, readInt7);
                    } else if (c5 != 4) {
                        _BOUNDARY.skipUnknownField(parcel, readInt7);
                    } else {
                        googleSignInAccount = (GoogleSignInAccount) _BOUNDARY.createParcelable(parcel, readInt7, GoogleSignInAccount.CREATOR);
                    }
                }
                _BOUNDARY.ensureAtEnd(parcel, end7);
                return new zat(i15, account, i16, googleSignInAccount);
            case 27:
                int end8 = _BOUNDARY.validateObjectHeader(parcel);
                int i17 = 0;
                boolean z = false;
                boolean z2 = false;
                IBinder iBinder = null;
                ConnectionResult connectionResult2 = null;
                while (parcel.dataPosition() < end8) {
                    int readInt8 = parcel.readInt();
                    char c6 = (char) readInt8;
                    if (c6 == 1) {
                        i17 = _BOUNDARY.readInt(parcel, readInt8);
                    } else if (c6 == 2) {
                        iBinder = _BOUNDARY.readIBinder(parcel, readInt8);
                    } else if (c6 == 3) {
                        connectionResult2 = (ConnectionResult) _BOUNDARY.createParcelable(parcel, readInt8, ConnectionResult.CREATOR);
                    } else if (c6 == 4) {
                        z = _BOUNDARY.readBoolean(parcel, readInt8);
                    } else if (c6 != 5) {
                        _BOUNDARY.skipUnknownField(parcel, readInt8);
                    } else {
                        z2 = _BOUNDARY.readBoolean(parcel, readInt8);
                    }
                }
                _BOUNDARY.ensureAtEnd(parcel, end8);
                return new zav(i17, iBinder, connectionResult2, z, z2);
            case 28:
                int end9 = _BOUNDARY.validateObjectHeader(parcel);
                boolean z3 = false;
                boolean z4 = false;
                int i21 = 0;
                int i18 = 0;
                int i19 = 0;
                while (parcel.dataPosition() < end9) {
                    int readInt9 = parcel.readInt();
                    char c7 = (char) readInt9;
                    if (c7 == 1) {
                        i18 = _BOUNDARY.readInt(parcel, readInt9);
                    } else if (c7 == 2) {
                        z3 = _BOUNDARY.readBoolean(parcel, readInt9);
                    } else if (c7 == 3) {
                        z4 = _BOUNDARY.readBoolean(parcel, readInt9);
                    } else if (c7 == 4) {
                        i21 = _BOUNDARY.readInt(parcel, readInt9);
                    } else if (c7 != 5) {
                        _BOUNDARY.skipUnknownField(parcel, readInt9);
                    } else {
                        i19 = _BOUNDARY.readInt(parcel, readInt9);
                    }
                }
                _BOUNDARY.ensureAtEnd(parcel, end9);
                return new RootTelemetryConfiguration(i18, z3, z4, i21, i19);
            default:
                int end10 = _BOUNDARY.validateObjectHeader(parcel);
                Bundle bundle2 = null;
                Feature[] featureArr = null;
                int i20 = 0;
                ConnectionTelemetryConfiguration connectionTelemetryConfiguration = null;
                while (parcel.dataPosition() < end10) {
                    int readInt10 = parcel.readInt();
                    char c8 = (char) readInt10;
                    if (c8 == 1) {
                        bundle2 = _BOUNDARY.createBundle(parcel, readInt10);
                    } else if (c8 == 2) {
                        featureArr = (Feature[]) _BOUNDARY.createTypedArray(parcel, readInt10, Feature.CREATOR);
                    } else if (c8 == 3) {
                        i20 = _BOUNDARY.readInt(parcel, readInt10);
                    } else if (c8 != 4) {
                        _BOUNDARY.skipUnknownField(parcel, readInt10);
                    } else {
                        connectionTelemetryConfiguration = (ConnectionTelemetryConfiguration) _BOUNDARY.createParcelable(parcel, readInt10, ConnectionTelemetryConfiguration.CREATOR);
                    }
                }
                _BOUNDARY.ensureAtEnd(parcel, end10);
                return new zzk(bundle2, featureArr, i20, connectionTelemetryConfiguration);
        }
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        switch (this.$r8$classId) {
            case 0:
                return new FragmentState[i];
            case 1:
                return new ComplicationData[i];
            case 2:
                return new ComplicationProviderInfo[i];
            case 3:
                return new ComplicationText[i];
            case 4:
                return new TimeDifferenceText[i];
            case 5:
                return new TimeFormatText[i];
            case 6:
                return new ComplicationStyle$Builder[i];
            case 7:
                return new WatchFaceStyle[i];
            case 8:
                return new ContentDescriptionLabel[i];
            case 9:
                return new ActivityResult[i];
            case 10:
                return new IntentSenderRequest[i];
            case 11:
                return new AppCompatSpinner$SavedState[i];
            case 12:
                return new NestedScrollView$SavedState[i];
            case 13:
                return new BackStackState[i];
            case 14:
                return new FragmentManager$LaunchedFragmentInfo[i];
            case 15:
                return new FragmentManagerState[i];
            case 16:
                return new LinearLayoutManager$SavedState[i];
            case 17:
                return new StaggeredGridLayoutManager$LazySpanLookup$FullSpanItem[i];
            case 18:
                return new StaggeredGridLayoutManager$SavedState[i];
            case 19:
                return new ParcelImpl[i];
            case 20:
                return new GoogleSignInAccount[i];
            case 21:
                return new Scope[i];
            case 22:
                return new Status[i];
            case 23:
                return new DataHolder[i];
            case 24:
                return new TelemetryData[i];
            case 25:
                return new MethodInvocation[i];
            case 26:
                return new zat[i];
            case 27:
                return new zav[i];
            case 28:
                return new RootTelemetryConfiguration[i];
            default:
                return new zzk[i];
        }
    }

    public FragmentState$1(int i) {
        this.$r8$classId = i;
    }
}
