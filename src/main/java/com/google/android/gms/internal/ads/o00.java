package com.google.android.gms.internal.ads;

public final class o00 implements y94 {
    /**
     * Delegates to n00.a().
     */
    public static o00 a() {
        return n00.a();
    }

    @Override
    public final Object b() {
        // A new m00 is returned on every call.
        return new m00();
    }
}
