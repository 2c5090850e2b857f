// Stand-in for the utility library's preferences helper (served only as an AAR): the calls AdManagerTD makes.
package com.blankj.utilcode.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public final class q0 {
    private static q0 instance;
    private final SharedPreferences sp;

    private q0(SharedPreferences sp) {
        this.sp = sp;
    }

    public static synchronized q0 c() {
        if (instance == null) {
            try {
                Application app = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                instance = new q0(app.getSharedPreferences("spUtils", Context.MODE_PRIVATE));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    public int a(String key, int def) {
        return sp.getInt(key, def);
    }

    public void b(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }
}
