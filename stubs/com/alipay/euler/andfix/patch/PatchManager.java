// A stand-in for the AndFix hot-patch service for this project: it keeps copies of the patch files it is given (dropped when the app version changes) but applies no code.
package com.alipay.euler.andfix.patch;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps patch files in an apatch folder and deletes them when init sees a new app version, as
 * AndFix does; unlike AndFix, neither loadPatch nor addPatch applies any patched code.
 */
public class PatchManager {

    private static final String DIR = "apatch";
    private static final String PREFS = "_andfix_";
    private static final String KEY_VERSION = "version";

    private final Context context;
    private final File patchDir;
    private final List<File> loaded = new ArrayList<File>();

    public PatchManager(Context context) {
        this.context = context;
        this.patchDir = new File(context.getFilesDir(), DIR);
    }

    public void init(String appVersion) {
        if (!patchDir.exists()) {
            patchDir.mkdirs();
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String version = sp.getString(KEY_VERSION, null);
        if (version == null || !version.equals(appVersion)) {
            File[] files = patchDir.listFiles();
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
            sp.edit().putString(KEY_VERSION, appVersion).apply();
        }
    }

    public void loadPatch() {
        loaded.clear();
        File[] files = patchDir.listFiles();
        if (files != null) {
            for (File f : files) {
                loaded.add(f);
            }
        }
    }

    public void addPatch(String path) throws IOException {
        File src = new File(path);
        if (!patchDir.exists()) {
            patchDir.mkdirs();
        }
        File dest = new File(patchDir, src.getName());
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dest);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        loaded.add(dest);
    }
}
