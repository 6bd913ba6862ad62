/*
 * Serves a bundled SQLite database of winning deals from the app's database directory, installing
 * it from a gzip asset when the copy on disk cannot be read. getInstance runs prepareDatabase once
 * per process: prepareDatabase checks the file by counting winning_data rows, and on failure
 * deletes old files and unpacks the asset again. The outcome is kept in the static databaseReady
 * flag. Each public query and insert returns its default (null, 0 or nothing done) while that flag
 * is false. Each query holds the instance lock, opens a readable database through the helper, and
 * closes it before returning.
 */
package jp.co.ixvomex.solitaire.cardgame;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

import jp.co.ixvomex.solitaire.util.MyHelpers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseManager extends SQLiteOpenHelper {
    /**
     * Set to the application context by getInstance; used to open the asset and to resolve the
     * database path.
     */
    private Context context;
    /**
     * Null means preparation has not run in this process, false means it failed, true means the
     * database can be queried; it is shared by every instance that getInstance creates.
     */
    private static Boolean databaseReady;

    /**
     * Uses a fixed file name, the default cursor factory and schema version 1.
     */
    private DatabaseManager(Context context) {
        super(context, "solitaire_58.db", null, 1);
        this.context = context;
    }

    /**
     * Keeps the existing file if it passes isDatabaseValid; otherwise it clears the database
     * directory, lets the helper recreate the directory, and copies the asset over the file.
     */
    public final void prepareDatabase() {
        boolean ok = isDatabaseValid();

        // Setting false before branching means a failed copy leaves false rather than null, so
        // getInstance does not try again in this process.
        databaseReady = false;
        if (ok) {
            databaseReady = true;
        } else {
            // エラーがあった場合、中のファイルを削除する
            String dbdir = getDatabaseDir();
            File dir = new File(dbdir);
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    String filename = file.getName();
                    // The prefix matches the database file and any companion files next to it
                    // whose names start with the same text, so none of them are left from the bad
                    // copy.
                    if (filename.startsWith("solitaire")) {
                        file.delete();
                    }
                }
            }
            // Opening through the helper creates the database directory and an empty file, so the
            // FileOutputStream in copyDatabaseFromAssets has a directory to write into; the handle
            // is closed first so the copy can overwrite that file.
            SQLiteDatabase db = getReadableDatabase();
            if (db != null) {
                db.close();
            }
            try {
                // On IOException the flag stays false and every query method returns its default.
                copyDatabaseFromAssets();
                databaseReady = true;
            } catch (IOException e) {
                String tag = "createDataBase copy error " + e;
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false when the file cannot be opened as a database or winning_data cannot be
     * counted; a readable file with that table counts as valid even if the table is empty.
     */
    private boolean isDatabaseValid() {
        SQLiteDatabase checkDb = null;
        boolean ok = true;
        try {
            // Opening read-only without the create flag raises SQLiteException when the file is
            // missing or is not a database, which the catch turns into false.
            checkDb = SQLiteDatabase.openDatabase(getDatabasePath(), null, SQLiteDatabase.OPEN_READONLY);
            // winning_dataが読めない場合もエラーにする
            if (checkDb == null) {
                ok = false;
            } else {
                // The count goes through the helper's own connection; a missing winning_data table
                // raises SQLiteException here and marks the file invalid.
                countWinningDataLocked();
            }
        } catch (SQLiteException e) {
            ok = false;
        } finally {
            if (checkDb != null) {
                checkDb.close();
            }
        }
        return ok;
    }

    private String getDatabasePath() {
        return getDatabaseDir() + "solitaire_58.db";
    }

    private String getDatabaseDir() {
        // Takes the parent of the path the platform assigns to the file and appends a slash, so
        // getDatabasePath can join the file name to it.
        return context.getDatabasePath("solitaire_58.db").getParent() + "/";
    }

    /**
     * Tables and rows come from the copied asset, so the helper has nothing to create or migrate.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Streams the asset through a gzip decoder into the database path in 1 KB chunks, and deletes
     * the output if the copy fails partway.
     */
    private void copyDatabaseFromAssets() throws IOException {
        InputStream myInput = context.getAssets().open("initData/solitaire.db.gz.mp3", AssetManager.ACCESS_STREAMING);
        GZIPInputStream gzipIn = null;
        OutputStream myOutput = null;
        try {
            gzipIn = new GZIPInputStream(myInput);
            myOutput = new FileOutputStream(getDatabasePath());

            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at the end of the stream, which stops the loop; each chunk writes
            // only the bytes actually read.
            while ((length = gzipIn.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
            myOutput.close();
            myOutput = null;
        } finally {
            // myOutput is non-null here only if an exception skipped the normal close, so the
            // partly written file is closed and removed.
            if (myOutput != null) {
                try {
                    myOutput.close();
                } catch (IOException ignored) {
                }
                new File(getDatabasePath()).delete();
            }
            // The nested finally closes the raw asset stream even if closing the gzip stream
            // throws or the gzip stream was never built.
            try {
                if (gzipIn != null) {
                    gzipIn.close();
                }
            } finally {
                myInput.close();
            }
        }
    }

    public static DatabaseManager getInstance() {
        Context context = MyHelpers.currentActivity.getApplicationContext();
        DatabaseManager dbm = new DatabaseManager(context);
        // Preparation runs only on the first call in the process. Later calls build a new helper
        // but trust the stored result. MyHelpers.currentActivity must already be set.
        if (databaseReady == null) {
            dbm.prepareDatabase();
        }
        return dbm;
    }

    /**
     * Inserts each deal in the JSON array into winning_cache for gameId on the caller's
     * connection, which it leaves open. Each element must hold a "gameDatas" object with an
     * integer "id" and a "gameData" string.
     */
    public final synchronized void insertWinningCache(SQLiteDatabase rwdb, String gameId, JSONArray jsonWinningData) {
        if (!databaseReady) {
            return;
        }
        long beginTime = System.currentTimeMillis();
        // One compiled statement is reused for every row; all three parameters are bound again on
        // each pass.
        SQLiteStatement statement = rwdb.compileStatement("INSERT INTO winning_cache(game_id,cards_id,cards)VALUES(?,?,?)");
        int len = jsonWinningData.length();
        try {
            for (int i = 0; i < len; i++) {
                JSONObject row = jsonWinningData.getJSONObject(i).getJSONObject("gameDatas");
                int cards_id = row.getInt("id");
                String cards = row.getString("gameData");
                // A deal whose card string is already stored for this gameId is skipped, so
                // repeated calls with the same data add no duplicate rows.
                boolean isAlreadyExists = hasWinningCache(rwdb, gameId, cards);
                if (!isAlreadyExists) {
                    // A failed insert is swallowed so that the remaining rows are still tried.
                    try {
                        statement.bindString(1, gameId);
                        statement.bindLong(2, cards_id);
                        statement.bindString(3, cards);
                        statement.executeInsert();
                    } catch (Exception e) {
                        String tag= String.format("SQLエラー insert winning_cache %s,%s,%s", gameId, cards_id, cards);
                    }
                }
            }
        } catch (JSONException e) {
            // A malformed element ends the loop; rows inserted before it remain.
            e.printStackTrace();
        } finally {
            statement.close();
        }

        String.format("end insert time=%dms", System.currentTimeMillis() - beginTime);
    }

    /**
     * Returns the cards of the rnd-th row (zero-based, ordered by idx) among rows for gameId and
     * its paired id, and writes that row's idx into retCardsId[0]. Returns null without touching
     * retCardsId when rnd is past the last matching row.
     */
    public final String getWinningCards(String gameId, int rnd, int[] retCardsId) {
        String cards = null;
        synchronized (this) {
            if (!databaseReady) {
                return cards;
            }
            SQLiteDatabase rodb = getReadableDatabase();
            try {
                // For example gameId "90" pairs with "4", so rnd 0 returns the lowest-idx row
                // whose game_id is "90" or "4".
                String pairedGameId = getPairedGameId(gameId);
                Cursor cursor = null;
                if (pairedGameId != null) {
                    cursor = rodb.rawQuery(fillTableName("SELECT idx,cards,game_id FROM %s WHERE game_id=? or game_id=? order by idx limit 1 offset ?"), new String[]{gameId, pairedGameId, String.valueOf(rnd)});
                } else {
                    cursor = rodb.rawQuery(fillTableName("SELECT idx,cards,game_id FROM %s WHERE game_id=? order by idx limit 1 offset ?"), new String[]{gameId, String.valueOf(rnd)});
                }

                if (cursor.moveToNext()) {
                    String idx = cursor.getString(0);
                    cards = cursor.getString(1);
                    String game_id = cursor.getString(2);

                    cursor.close();

                    retCardsId[0] = Integer.valueOf(idx);
                } else {
                    cursor.close();
                }
            } finally {
                rodb.close();
            }
        }
        return cards;
    }

    /**
     * Returns the rnd-th row of winning_data across all games in idx order, or null when rnd is at
     * or beyond the row count.
     */
    public final String[] getWinningData(int rnd) {
        String[] ret = null;
        synchronized (this) {
            if (!databaseReady) {
                return ret;
            }
            SQLiteDatabase rodb = getReadableDatabase();
            try {
                Cursor cursor = rodb.rawQuery("SELECT idx,cards,game_id FROM winning_data order by idx limit 1 offset ?", new String[]{String.valueOf(rnd)});
                if (cursor.moveToNext()) {
                    String idx = cursor.getString(0);
                    String cards = cursor.getString(1);
                    String game_id = cursor.getString(2);

                    cursor.close();

                    // The array holds the game id first and the card string second.
                    ret = new String[]{game_id, cards};
                } else {
                    cursor.close();
                }
            } finally {
                rodb.close();
            }
        }
        return ret;
    }

    // 複数のゲームID(主に4と90等があるもの)がある場合、ペアとなる番号を返す
    private static String getPairedGameId(String gameId) {
        // Only "5"/"6" and "7"/"8" map to each other both ways; "61" gives "27" while "27" gives
        // "18", and ids such as "4" or "18" give null.
        if (gameId.equals("90")) return "4";
        else if (gameId.equals("0")) return "1";
        else if (gameId.equals("2")) return "3";
        else if (gameId.equals("10")) return "11";
        else if (gameId.equals("61")) return "27";
        else if (gameId.equals("27")) return "18";
        else if (gameId.equals("13")) return "12";
        else if (gameId.equals("6")) return "5";
        else if (gameId.equals("5")) return "6";
        else if (gameId.equals("8")) return "7";
        else if (gameId.equals("7")) return "8";
        else if (gameId.equals("91")) return "87";

        // Null makes the callers query gameId alone.
        return null;
    }

    /**
     * Uses the same game_id filter as getWinningCards, so a result n means offsets 0 to n-1 there
     * return a row.
     */
    public final int countWinningGames(String gameId) {
        int cnt = 0;
        synchronized (this) {
            if (!databaseReady) {
                return cnt;
            }
            SQLiteDatabase rodb = getReadableDatabase();
            try {

                String pairedGameId = getPairedGameId(gameId);
                Cursor cursor = null;
                if (pairedGameId != null) {
                    cursor = rodb.rawQuery(fillTableName("SELECT COUNT(*) FROM %s where game_id=? or game_id=?"), new String[]{gameId, pairedGameId});
                } else {
                    cursor = rodb.rawQuery(fillTableName("SELECT COUNT(*) FROM %s where game_id=?"), new String[]{gameId});
                }

                if (cursor.moveToNext()) {
                    cnt = cursor.getInt(0);
                }
                cursor.close();
            } finally {
                rodb.close();
            }
        }
        return cnt;
    }

    /**
     * Counts every winning_data row; returns 0 while databaseReady is false.
     */
    public final int countWinningData() {
        int cnt = 0;
        synchronized (this) {
            if (!databaseReady) {
                return cnt;
            }
            SQLiteDatabase rodb = getReadableDatabase();
            try {
                Cursor cursor = rodb.rawQuery("SELECT COUNT(*) FROM winning_data", new String[]{});
                if (cursor.moveToNext()) {
                    cnt = cursor.getInt(0);
                }
                cursor.close();
            } finally {
                rodb.close();
            }
        }
        return cnt;
    }

    /**
     * Replaces the single %s with the table name; any other % in the SQL would also be read as a
     * format directive.
     */
    private static String fillTableName(final String sql) {
        return String.format(sql, "winning_data");
    }

    /**
     * Skips the databaseReady check so isDatabaseValid can call it before the flag is set; a
     * SQLiteException from a missing table reaches the caller.
     */
    private int countWinningDataLocked() {
        int cnt = 0;
        synchronized (this) {
            SQLiteDatabase rodb = getReadableDatabase();
            try {
                Cursor cursor = rodb.rawQuery("SELECT COUNT(*) FROM winning_data", new String[]{});
                if (cursor.moveToNext()) {
                    cnt = cursor.getInt(0);
                }
                cursor.close();
            } finally {
                rodb.close();
            }
        }
        return cnt;
    }

    /**
     * Reports whether winning_cache already has a row with this gameId and exact card string; it
     * runs on the caller's connection and does not close it.
     */
    private boolean hasWinningCache(SQLiteDatabase db, String gameId, String cards) {
        boolean ret;

        synchronized (this) {
            Cursor cursor = db.rawQuery("SELECT idx,cards_id,cards FROM winning_cache WHERE game_id=? and cards=?",
                    new String[]{gameId, cards});
            ret = cursor.moveToNext();
            if (ret) {
                String idx = cursor.getString(0);
                int cards_id = cursor.getInt(1);
                String card = cursor.getString(2);
                cursor.close();
            } else {
                cursor.close();
            }
        }

        return ret;
    }

}
