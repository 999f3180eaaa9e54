/*
 * Provides one shared handle to a bundled province, city and area SQLite database. getInstance
 * keeps a single helper, built with the context from the first call. openDatabase copies the raw
 * resource into the app's database path the first time it is needed, then opens that file directly
 * rather than through the helper's own getWritableDatabase.
 */
package com.pelveria.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.pelveria.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DBOptionsUtils extends SQLiteOpenHelper {
    public static final String PACKAGE_NAME = "com.pelveria";
    public static final String DB_NAME = "city_province_data.db";
    private static final String provinceTable = "provinces";
    private static final String citiesTable = "cities";
    private static final String areasTable = "areas";
    private Context context;
    /**
     * Lazily created singleton; later getInstance calls ignore the context they pass.
     */
    private static DBOptionsUtils dbUtil;

    public DBOptionsUtils(Context context) {
        // Version is 1, and onUpgrade is empty, so no migration runs.
        super(context, DB_NAME, null, 1);
        this.context = context;
    }

    public static DBOptionsUtils getInstance(Context context) {
        if (dbUtil == null) {
            synchronized (DBOptionsUtils.class) {
                if (dbUtil == null) {
                    dbUtil = new DBOptionsUtils(context);
                }
            }
        }
        return dbUtil;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Only creates the file at the database path and closes it; it creates no tables.
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(DB_NAME), null).close();
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    /**
     * The copy goes to the app's databases folder (context.getDatabasePath), where the DAOs open it
     * by name.
     */
    public SQLiteDatabase openDatabase() {
        return this.openDatabase(context.getDatabasePath(DB_NAME).getPath());
    }

    private SQLiteDatabase openDatabase(String dbfile) {

        try {
            // The copy happens only when the file is missing, so an existing file is never
            // replaced by a newer bundled resource.
            if (!(new File(dbfile).exists())) {
                // Create the databases directory if it does not exist yet.
                new File(dbfile).getParentFile().mkdirs();
                InputStream is = this.context.getResources().openRawResource(R.raw.city_province_data); //欲导入的数据库
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(dbfile);
                    byte[] buffer = new byte[1024];
                    int count;
                    // Copies in 1024-byte chunks until read returns 0 or -1.
                    while ((count = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, count);
                    }
                } finally {
                    // The nested finally closes the resource stream even when closing the output
                    // stream throws.
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } finally {
                        is.close();
                    }
                }
            }
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
            return db;
        } catch (FileNotFoundException e) {
            Log.e("Database", "File not found");
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("Database", "IO exception");
            e.printStackTrace();
        }
        return null;

    }

}
