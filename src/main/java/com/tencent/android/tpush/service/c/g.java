/*
 * Runnable that stores a manager, a context and a report type, and on run picks a branch by type.
 * Type 1 calls a.access$3500 with the context and null, type 2 calls a.access$4000 with the
 * context and -1L, and any other value passes "unknown report type" to a.a.h.
 */
package com.tencent.android.tpush.service.c;

import android.content.Context;

class g implements Runnable {
    final a c;
    Context b;
    /**
     * Only 1 and 2 reach the manager accessors in run.
     */
    int a_4;

    public g(a manager, Context context, int reportType) {
        this.c = manager;
        this.b = context;
        this.a_4 = reportType;
    }

    @Override // java.lang.Runnable
    public void run() {
        switch (this.a_4) {
            case 1:
                a.access$3500(this.c, this.b, null);
                return;
            case 2:
                a.access$4000(this.c, this.b, -1L);
                return;
            default:
                com.tencent.android.tpush.a.a.h("SrvMessageManager", "unknown report type");
                return;
        }
    }
}
