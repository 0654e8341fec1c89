package com.torreren.workout.ruloseweight.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * Opens the app database. On first creation it runs the schema and seed statements of
 * assets/database.sql, each ending with ";" at the end of a line.
 */
public class DataHelper extends SQLiteOpenHelper {
    static final String DB_NAME = "workout.db";
    static final String SQL_FILE = "database.sql";
    Context context;

    public DataHelper(Context context) {
        // Version 1 with an empty onUpgrade: raising the version leaves existing databases
        // unchanged.
        super(context, DB_NAME, null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try (InputStream in = context.getAssets().open(SQL_FILE)) {
            // Splits only at ";" followed by optional whitespace and a newline, so a ";" inside a
            // line stays in its statement.
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter(";\\s*\\n");
            while (scanner.hasNext()) {
                String sql = scanner.next().trim();
                // Blank pieces, such as whitespace after the last statement, are skipped.
                if (!sql.isEmpty()) {
                    db.execSQL(sql);
                }
            }
        } catch (IOException e) {
            // A missing or unreadable asset makes creation fail instead of leaving an empty
            // schema.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
