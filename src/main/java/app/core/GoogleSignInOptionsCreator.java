/*
 * Rebuilds a GoogleSignInOptions from a Parcel in SafeParcelable layout. It reads the object
 * header to learn where the object ends, then loops over the fields and switches on each field id
 * to fill a local variable. Finally it passes all the locals to the GoogleSignInOptions
 * constructor. Unknown field ids are skipped, so extra fields written by another side do not stop
 * the read.
 */
package app.core;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class GoogleSignInOptionsCreator implements Parcelable.Creator {
    @Override 
    public final Object createFromParcel(Parcel parcel) {
        // end is the parcel position just past this object; the loop stops there rather than at
        // the end of the whole parcel.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // The locals start at 0, false or null, so any field missing from the parcel keeps that
        // default.
        int i = 0;
        boolean z = false;
        ArrayList arrayList = null;
        String str = null;
        ArrayList arrayList2 = null;
        Account account = null;
        String str2 = null;
        boolean z2 = false;
        boolean z3 = false;
        String str3 = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // Field ids 1 to 10 fill an int, a Scope list, an Account, three booleans, two
            // strings, an extension list and a final string. The constructor call below takes them
            // in exactly that id order.
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    i = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    arrayList = SafeParcelReader.createTypedList(parcel, header, Scope.CREATOR);
                    break;
                case 3:
                    account = SafeParcelReader.createParcelable(parcel, header, Account.CREATOR);
                    break;
                case 4:
                    z = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 5:
                    z2 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 6:
                    z3 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 7:
                    str = SafeParcelReader.createString(parcel, header);
                    break;
                case 8:
                    str2 = SafeParcelReader.createString(parcel, header);
                    break;
                case 9:
                    arrayList2 = SafeParcelReader.createTypedList(parcel, header, GoogleSignInOptionsExtensionParcelable.CREATOR);
                    break;
                case 10:
                    str3 = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    // skipUnknownField moves past a field using the size in its header, which
                    // keeps the loop aligned on the next header.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // ensureAtEnd checks that reading finished exactly at end, so a wrong field length fails
        // here instead of misreading what follows.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new GoogleSignInOptions(i, arrayList, account, z, z2, z3, str, str2, arrayList2, str3);
    }

    @Override 
    public final Object[] newArray(int i) {
        // Lets Parcel create typed GoogleSignInOptions arrays of the requested length.
        return new GoogleSignInOptions[i];
    }
}
