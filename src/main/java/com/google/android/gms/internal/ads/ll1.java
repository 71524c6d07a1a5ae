package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;

public final class ll1 implements y94 {
    private final ma4 a;
    private final ma4 b;
    private final ma4 c;

    @Override
    public final Object b() {
        // Each call builds a new jl1 from fresh b() results of a, b and c, in that order.
        Executor executor = (Executor) a.b();
        dx0 parser = (dx0) b.b();
        uc1 validator = (uc1) c.b();
        return new jl1(executor, parser, validator);
    }

    public ll1(ma4 a, ma4 b, ma4 c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
