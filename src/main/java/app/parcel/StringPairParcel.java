package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public final class StringPairParcel extends y4.a_2 {
    public static final Parcelable.Creator<StringPairParcel> CREATOR = new StringPairParcelCreator();
    private final String first;
    private final String second;


    public StringPairParcel(String first, String second) {
        this.first = first;
        this.second = second;
    }


    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Both strings are written under field ids 1 and 2 inside an object header
        int headerPosition = y4.c_2.a(parcel);
        // Field ids 1 and 2 identify the strings inside the header; keep them stable so readers of
        // the parcel still find each field.
        y4.c_2.m(parcel, 1, this.first, false);
        y4.c_2.m(parcel, 2, this.second, false);
        y4.c_2.b(parcel, headerPosition);
    }
}
