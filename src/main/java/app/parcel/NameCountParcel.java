package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public final class NameCountParcel extends y4.a_2 {
    public static final Parcelable.Creator<NameCountParcel> CREATOR = new NameCountParcelCreator();
    private final int count;
    private final String name;


    public NameCountParcel(String name, int count) {
        this.name = name;
        this.count = count;
    }


    public final int getCount() {
        return this.count;
    }


    public final String getName() {
        return this.name;
    }


    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Name is written under id 1 and count under id 2. The header opened here is closed by b
        // at headerPosition after both fields.
        int headerPosition = y4.c_2.a(parcel);
        y4.c_2.m(parcel, 1, this.name, false);
        y4.c_2.h(parcel, 2, this.count);
        y4.c_2.b(parcel, headerPosition);
    }
}
