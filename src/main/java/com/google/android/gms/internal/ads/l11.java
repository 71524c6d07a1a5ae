package com.google.android.gms.internal.ads;

import d4.t_2;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class l11 {
    private final iw1 a;
    private final ot2 b;
    private final zx2 c;
    private final ju0 d;
    private final v72 e;
    private final ha1 f;
    private ft2 g;
    private final qx1 h;
    private final a41 i;
    private final Executor j;
    private final ax1 k;
    private final w32 l;
    private final gy1 m;
    private final ny1 n;

    /**
     * Same value as c(), in static form.
     */
    static ha1 b(l11 pipeline) {
        return pipeline.f;
    }

    public final e4.w2_2 a(Throwable e) {
        return qu2.b(e, l);
    }

    public final ha1 c() {
        return f;
    }

    /**
     * Passes the request to d and returns it unchanged so calls can be chained.
     */
    final ft2 d(ft2 request) {
        d.a(request);
        return request;
    }

    public final n6.a_2 e(nv2 params) {
        a41 i = this.i;
        // The transform sets m on the resolved request to params before handing it to h.a; j11
        // runs on executor j.
        dx2 future = c.b(tx2.GET_CACHE_KEY, i.c()).f(input -> {
            nb0 request = (nb0) input;
            request.m = params;
            return h.a(request);
        }).a();
        bh3.r(future, new j11(this), j);
        return future;
    }

    public final n6.a_2 h(nb0 request) {
        qx1 h = this.h;
        dx2 future = c.b(tx2.NOTIFY_CACHE_HIT, h.g(request)).a();
        bh3.r(future, new k11(this), j);
        return future;
    }

    public final n6.a_2 i(n6.a_2 input) {
        qx2 step = c.b(tx2.RENDERER, input).e(new c11(this)).f(e);
        ys timeoutDisabled = ht.u5;
        // A timeout is applied only while flag u5 is false, its length in seconds taken from w5.
        // Both flags are read on every call.
        if (!(Boolean) e4.w_2.c().a(timeoutDisabled)) {
            ys timeoutSeconds = ht.w5;
            step = step.i(((Integer) e4.w_2.c().a(timeoutSeconds)).intValue(), TimeUnit.SECONDS);
        }
        return step.a();
    }

    public final n6.a_2 j() {
        e4.d4_2 request = b.d;
        // Only when both B and w are null does the request go through k; otherwise the
        // PRELOADED_LOADER path from a is used.
        if (request.B == null && request.w == null) {
            return k(i.c());
        }
        zx2 c = this.c;
        iw1 a = this.a;
        tx2 type = tx2.PRELOADED_LOADER;
        return jx2.c(a.a(), type, c).a();
    }

    public final n6.a_2 k(n6.a_2 input) {
        // Read once so the null check and the wrapped value see the same object. When set, input
        // is ignored.
        ft2 g = this.g;
        qx2 step;
        if (g != null) {
            zx2 c = this.c;
            tx2 type = tx2.SERVER_TRANSACTION;
            step = jx2.c(bh3.h(g), type, c);
        } else {
            // Runs on every call that has no g, before the flag check.
            t_2.e().j();
            ys flag = ht.Ha;
            if ((Boolean) e4.w_2.c().a(flag) && !(Boolean) jv.c.e()) {
                gy1 m = this.m;
                n6.a_2 jsonFuture = bh3.n(input, request -> m.a((nb0) request), j);
                qx2 urlStep = this.c.b(tx2.BUILD_URL, jsonFuture);
                qx1 h = this.h;
                n6.a_2 responseFuture = urlStep.f(json -> h.b((JSONObject) json)).a();
                // All three futures are passed to c.a along with the callable that reads them;
                // g11.a then transforms the result.
                step = this.c.a(tx2.SERVER_TRANSACTION, input, jsonFuture, responseFuture).a(() -> {
                    nb0 request = (nb0) input.get();
                    JSONObject json = (JSONObject) jsonFuture.get();
                    qb0 response = (qb0) responseFuture.get();
                    return n.c(request, json, response);
                }).f(g11.a);
            } else {
                qx2 serverStep = this.c.b(tx2.SERVER_TRANSACTION, input);
                ax1 k = this.k;
                step = serverStep.f(request -> k.a((nb0) request));
            }
        }
        return step.a();
    }

    /**
     * Takes effect on the next call to k.
     */
    public final void l(ft2 g) {
        this.g = g;
    }

    l11(iw1 a, ot2 b, zx2 c, ju0 d, v72 e, ha1 f, ft2 g, qx1 h, a41 i, Executor j, ax1 k, w32 l, gy1 m, ny1 n) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
        this.k = k;
        this.l = l;
        this.m = m;
        this.n = n;
    }
}
