/*
 * Copies a prebuilt SQLite dictionary from the app's assets into the app's database directory,
 * then runs every lookup, random pick and flag update against it. Rows in the word table carry a
 * langId: the query methods use 1 for the English side and 0 for the Filipino side. Translation
 * rows pair a word id with the id of its translated word and a category id. Favorites and recents
 * are 0/1 columns on word rows, set by update and listed by query. createDataBase has to run
 * before the query methods so the copied file, not an empty one, sits at the database path; each
 * query then takes its handle from the shared DatabaseHelper.
 */
package com.quanelio.filipinotoenglishdictionary.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import com.quanelio.filipinotoenglishdictionary.model.DictionaryEnglishMeaningModel;
import com.quanelio.filipinotoenglishdictionary.model.DictionaryWordsModel;
import com.quanelio.filipinotoenglishdictionary.model.FavoritesModel;
import com.quanelio.filipinotoenglishdictionary.model.SearchWordModel;
import com.quanelio.filipinotoenglishdictionary.model.WordOfTheDayModel;
import com.quanelio.filipinotoenglishdictionary.preferences.SharedPreference;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;

/**
 * SQLite Database Exchange
 *
 */
public class DatabaseManager {

    /**
     * Used both as the asset name to copy from and as the file name under the app's database
     * directory, so the bundled file and the opened file must share it.
     */
    private static final String DATABASE_NAME = "database.db";
    /**
     * Passed to SQLiteOpenHelper and compared by createDataBase with the version kept in
     * SharedPreference. Raising it makes the next launch copy the asset file again, because a
     * stored 4 would then no longer be greater.
     */
    private static final int DATABASE_VERSION = 3;
    /**
     * Assigned only by open(); the query methods below take their own handle from DBHelper instead
     * of reading this field.
     */
    private SQLiteDatabase db;
    private DatabaseHelper DBHelper;
    final public Context context;

    /**
     * Column names spliced into the SQL strings; FLD_WORD and FLD_CATEGORY_NAME are both name, the
     * first read from the word table and the second from the category table.
     */
    public String FLD_ID = "id";
    public String FLD_CATEGORY_ID = "idCategory";
    public String FLD_TRANSLATION_ID = "idTranslation";
    public String FLD_WORD_ID = "idWord";
    public String FLD_LANGUAGE_ID = "langId";
    public String FLD_CATEGORY_NAME = "name";
    public String FLD_WORD = "name";

    /**
     * Flag columns on word rows, holding 0 or 1 as written by the add and remove methods below.
     */
    public String FLD_FAVORITE = "favorite";
    public String FLD_RECENT = "recent";

    /**
     * Table names spliced into the SQL text; the join clauses also spell word and translation out
     * literally, so a rename has to change both places.
     */
    private String TBL_CATEGORY = "category";
    private String TBL_TRANSLATION = "translation";
    private String TBL_WORD = "word";

    /**
     * Building the helper opens no file; SQLiteOpenHelper opens or creates the database lazily on
     * the first getReadableDatabase or getWritableDatabase call.
     */
    public DatabaseManager(Context context) {
        this.context = context;
        DBHelper = new DatabaseHelper(context);
    }

    /**
     * getWritableDatabase creates an empty database file when none exists, so calling open before
     * createDataBase makes checkDataBase see a file there.
     */
    public DatabaseManager open() throws SQLException {
        db = DBHelper.getWritableDatabase();
        return this;
    }

    /**
     * Closes the database the helper has opened, which is the same object the query methods
     * obtained from it.
     */
    public void close() {
        DBHelper.close();
    }

    /**
     * Copies the bundled database from the assets, depending on whether it exists and on the
     * stored database version.
     *
     * @throws IOException Input/Output Exception.
     */
    public void createDataBase() throws IOException {
        // Needed only for the setDbVersion writes; the stored version is read through the static
        // chkDbVersion.
        SharedPreference preference = new SharedPreference(context);

        // check if SQLite database exist already on device.
        boolean dbExist = checkDataBase();
        // check if the exist database is the same database on new update.
        int update = SharedPreference.chkDbVersion();

        // Without a database file a copy is also queued 4000 ms later on the calling thread's
        // Looper; it runs only if the file is still missing then. This method must therefore run
        // on a thread that has a Looper, such as the main thread.
        if (!dbExist) {
            // copy after a delay of 4 seconds
            new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                // Runs later on the Looper, outside this method, so an IOException here is only
                // printed and never reaches the caller.
                @Override
                public void run() {
                    try {
                        if (!checkDataBase()) copyDataBase();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }, 4000);
        }

        // A stored version of at most 3 copies the asset file over the device database and stores
        // 4 (DATABASE_VERSION + 1). On the next launch update is 4, which is greater than 3, so
        // the database on the device is kept unless its file is missing.
        if (update <= DATABASE_VERSION) { // stored version is not newer: copy the database again
            // FileOutputStream truncates the target, so this replaces any existing database,
            // including the favorite and recent flags stored in its word rows.
            copyDataBase();
            preference.setDbVersion(DATABASE_VERSION + 1);
        } else if (DATABASE_VERSION > update) { // new database version on update
            preference.setDbVersion(DATABASE_VERSION + 1);
        } else if (!dbExist) {
            // Opening through the helper creates an empty database file at the path; closing right
            // after releases it so copyDataBase can overwrite the file.
            DBHelper.getReadableDatabase();
            this.close();
            try {
                // copy after a delay of 4 seconds
                new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (!checkDataBase()) copyDataBase();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                }, 4000);

                // This copy runs at once, so the queued copy finds the file and leaves it alone.
                copyDataBase();
                preference.setDbVersion(DATABASE_VERSION + 1);
            } catch (IOException e) {
                // Error is unchecked and not an Exception, so caller handlers written for
                // IOException or Exception do not catch it.
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * Check if the database already exists to avoid re-copying the file each time you open the
     * application.
     *
     * @return true if it exists, false if it doesn't.
     */
    private boolean checkDataBase() {
        // Stays null when the open fails, which is how a missing file is told apart from an
        // existing one.
        SQLiteDatabase checkDB = null;
        try {
            // open read-only
            checkDB = SQLiteDatabase.openDatabase(context.getDatabasePath(DATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
            // database doesn't exist yet.
        }
        if (checkDB != null) {
            // Closed at once so the check leaves no handle open on a file the copy may overwrite
            // next.
            checkDB.close();
        }
        return checkDB != null;
    }

    /**
     * Copies your database from your local assets-folder to the database path in the
     * system folder, from where it can be accessed and handled. This is done by transferring byte
     * stream.
     */
    private void copyDataBase() throws IOException {
        //Open your local db as the input stream
        String databaseFilename = context.getDatabasePath(DATABASE_NAME).getPath();
        // Reads the asset of the same name as the target database file.
        InputStream myInput = context.getAssets().open(DATABASE_NAME);
        //Open the db file as the output stream
        OutputStream myOutput = new FileOutputStream(databaseFilename);

        // Copies in 1024-byte chunks; read returns -1 at the end of the stream, which ends the
        // loop.
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        //Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    /**
     * Only hands out database handles; onCreate and onUpgrade do nothing, so the whole schema
     * comes from the copied file. A file with user_version 0 makes the helper call onCreate, and
     * one below 3 makes it call onUpgrade, after which the helper records version 3 in the file.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // nothing happens here because the database is copied from the assets directory
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // nothing happens here because the database is copied from the assets directory
        }
    }

    /**
     * Picks one random translation row, then fills a single WordOfTheDayModel from three more
     * lookups: the source word, the translated word and the category name. The same object is
     * added once per lookup that finds a row, so with all three found the list holds that one
     * model three times.
     */
    public ArrayList<WordOfTheDayModel> getWordOfTheDay() {

        ArrayList<WordOfTheDayModel> wordlist = new ArrayList<WordOfTheDayModel>();
        SQLiteDatabase db = DBHelper.getReadableDatabase();
        WordOfTheDayModel sr = new WordOfTheDayModel();

        int word_id;
        int translation_id = 0;
        int category_id = 0;

        // nextInt(count) gives 0 to count-1, so n runs from 1 to the number of langId 1 words:
        // with 3000 such words n is 1 to 3000. A count of 0 makes nextInt throw
        // IllegalArgumentException.
        Random rand = new Random();
        // The English to Tagalog rows come first, one per English word: ids 1 to that count.
        int n = rand.nextInt((int) DatabaseUtils.queryNumEntries(db, TBL_WORD,
                FLD_LANGUAGE_ID + " = ?", new String[]{"1"})) + 1;

        //get translation
        Cursor cor = db.rawQuery("SELECT " + FLD_WORD_ID + ", " + FLD_TRANSLATION_ID + ", " +
                FLD_CATEGORY_ID + " FROM " + TBL_TRANSLATION + " WHERE " + FLD_ID + " = " + n, null);

        // With several matching rows only the last row's ids are kept.
        if (cor.moveToFirst()) {
            do {
                word_id = cor.getInt(cor.getColumnIndex(FLD_WORD_ID));
                translation_id = cor.getInt(cor.getColumnIndex(FLD_TRANSLATION_ID));
                category_id = cor.getInt(cor.getColumnIndex(FLD_CATEGORY_ID));
            } while (cor.moveToNext());
        } else {
            // translation_id and category_id keep their initial 0, so the lookups below search for
            // id 0.
            word_id = 0;
        }
        cor.close();

        //get word
        Cursor corWord = db.rawQuery("SELECT " + FLD_WORD +
                " FROM " + TBL_WORD +
                " WHERE " + FLD_ID + " = " + word_id, null);

        // The model id is set to translation_id, the id of the translated word row, not the id of
        // the source word.
        if (corWord.moveToFirst()) {
            do {
                // id
                sr.setId(translation_id);
                // word
                sr.setWord(corWord.getString(corWord.getColumnIndex(FLD_WORD)));
                wordlist.add(sr);
            } while (corWord.moveToNext());
        }
        corWord.close();

        // translation
        Cursor corTranslate = db.rawQuery("SELECT " + FLD_WORD +
                " FROM " + TBL_WORD +
                " WHERE " + FLD_ID + " = " + translation_id, null);

        // The translated word is the word row whose id equals translation_id.
        if (corTranslate.moveToFirst()) {
            do {
                sr.setTranslation(corTranslate.getString(corTranslate.getColumnIndex(FLD_WORD)));
                wordlist.add(sr);
            } while (corTranslate.moveToNext());
        }
        corTranslate.close();

        // category
        Cursor corCategory = db.rawQuery("SELECT " + FLD_CATEGORY_NAME +
                " FROM " + TBL_CATEGORY +
                " WHERE " + FLD_ID + " = " + category_id, null);

        if (corCategory.moveToFirst()) {
            do {
                sr.setCategory(corCategory.getString(corCategory.getColumnIndex(FLD_CATEGORY_NAME)));
                wordlist.add(sr);
            } while (corCategory.moveToNext());
        }
        corCategory.close();
        // Closing the helper's cached handle means the next getReadableDatabase call opens the
        // file again.
        db.close();
        return wordlist;
    }

    /**
     * Draws ids from 1 to 9999 without regard to the table size. It retries until a draw finds a
     * word row with a non-empty name; an id with no row leaves randomWord empty and so causes
     * another draw.
     */
    public String getRandomWord() {

        String randomWord = "";
        SQLiteDatabase db = DBHelper.getReadableDatabase();

        Random rand = new Random();
        int n = rand.nextInt(9999) + 1; // 1 - 9999

        Cursor cur = db.rawQuery("SELECT " + FLD_WORD +
                " FROM " + TBL_WORD +
                " WHERE " + FLD_ID + " = " + n, null);

        if (cur.moveToFirst()) {
            do {
                randomWord = cur.getString(cur.getColumnIndex(FLD_WORD));
            } while (cur.moveToNext());
        }
        cur.close();

        // to avoid empty string because it is random.
        if (randomWord.isEmpty()) {
            do {
                n = rand.nextInt(9999) + 1; // 1 - 9999
                Cursor cur1 = db.rawQuery("SELECT " + FLD_WORD +
                        " FROM " + TBL_WORD +
                        " WHERE " + FLD_ID + " = " + n, null);

                if (cur1.moveToFirst()) {
                    do {
                        randomWord = cur1.getString(cur1.getColumnIndex(FLD_WORD));
                    } while (cur1.moveToNext());
                }
                cur1.close();
            } while (randomWord.isEmpty());

        }
        db.close();
        return randomWord;
    }

    /**
     * Prefix search over English words (langId 1). The left join yields a row per translation,
     * which SELECT DISTINCT collapses back to one row per word id and name; words without
     * translations still appear.
     */
    public ArrayList<DictionaryWordsModel> getEnglishWord(String word) {

        SQLiteDatabase db = DBHelper.getReadableDatabase();
        String key;

        // Doubling each apostrophe keeps the term inside the single-quoted SQL literal, so don't
        // becomes don''t. Both branches assign key the same way, so key is the input with any
        // apostrophe doubled.
        if (word.contains("\'")) {
            word = word.replace("'", "''"); // escape ' (apostrophy)
            key = word;
        } else {
            key = word;
        }

        DictionaryWordsModel sr;
        ArrayList<DictionaryWordsModel> wordlist = new ArrayList<>();

        // LIKE 'key%' matches names starting with key; SQLite's LIKE ignores ASCII case, and a %
        // or _ in the input acts as a wildcard. Example: key ba returns Bad and bag, ordered
        // without regard to case.
        Cursor cur = db.rawQuery("SELECT DISTINCT " + TBL_WORD + "." + FLD_ID + ", " + FLD_WORD +
                " FROM " + TBL_WORD +
                " LEFT JOIN " + TBL_TRANSLATION + " on word.id = translation.idWord" +
                " WHERE " + FLD_WORD + " LIKE '" + key + "%' AND " + FLD_LANGUAGE_ID + " = 1 ORDER BY " + TBL_WORD + "." + FLD_WORD + " COLLATE NOCASE", null);

        if (cur.moveToFirst()) {
            do {
                sr = new DictionaryWordsModel();

                // id
                sr.setWordId(cur.getInt(cur.getColumnIndex(FLD_ID)));
                // word
                sr.setWord(cur.getString(cur.getColumnIndex(FLD_WORD)));

                wordlist.add(sr);
            } while (cur.moveToNext());
        }
        cur.close();
        db.close();
        return wordlist;
    }

    /**
     * Same as getEnglishWord for langId 0 words, but the join is on translation.idTranslation
     * instead of idWord. The join does not filter, so it only adds duplicate rows that DISTINCT
     * removes.
     */
    public ArrayList<DictionaryWordsModel> getFilipinoWord(String word) {

        SQLiteDatabase db = DBHelper.getReadableDatabase();
        String key;

        if (word.contains("\'")) {
            word = word.replace("'", "''"); // escape ' (apostrophy)
            key = word;
        } else {
            key = word;
        }
        DictionaryWordsModel sr;
        ArrayList<DictionaryWordsModel> wordlist = new ArrayList<>();

        Cursor cur = db.rawQuery("SELECT DISTINCT " + TBL_WORD + "." + FLD_ID + ", " + FLD_WORD +
                " FROM " + TBL_WORD +
                " LEFT JOIN " + TBL_TRANSLATION + " on word.id = translation.idTranslation" +
                " WHERE " + FLD_WORD + " LIKE '" + key + "%' AND " + FLD_LANGUAGE_ID + " = 0 ORDER BY " + TBL_WORD + "." + FLD_WORD + " COLLATE NOCASE", null);

        if (cur.moveToFirst()) {
            do {
                sr = new DictionaryWordsModel();

                // id
                sr.setWordId(cur.getInt(cur.getColumnIndex(FLD_ID)));
                // word
                sr.setWord(cur.getString(cur.getColumnIndex(FLD_WORD)));

                wordlist.add(sr);
            } while (cur.moveToNext());
        }
        cur.close();
        db.close();
        return wordlist;
    }

    /**
     * Returns the names of the words that translation rows map id_en to: rows whose idWord equals
     * id_en are joined to word rows through idTranslation. SQLite column names ignore case, so
     * IdWord matches idWord. With no translation rows the list is empty.
     */
    public ArrayList<DictionaryEnglishMeaningModel> getDictionaryMeaning(int id_en) {

        SQLiteDatabase db = DBHelper.getReadableDatabase();
        ArrayList<DictionaryEnglishMeaningModel> meaningList = new ArrayList<DictionaryEnglishMeaningModel>();

        Cursor cur = db.rawQuery("SELECT " + FLD_WORD +
                " FROM " + TBL_WORD +
                " LEFT JOIN " + TBL_TRANSLATION + " on word.id = translation.idTranslation" +
                " WHERE translation.IdWord = " + id_en, null);

        if (cur.moveToFirst()) {
            do {
                // create model object
                DictionaryEnglishMeaningModel model = new DictionaryEnglishMeaningModel();
                // set meaning
                model.setMeaning(cur.getString(cur.getColumnIndex(FLD_WORD)));
                // add in arraylist
                meaningList.add(model);
            } while (cur.moveToNext());
        }
        cur.close();
        db.close();
        return meaningList;
    }

    /**
     * Exact lookup: '=' uses SQLite's default binary collation, so case must match. Returns the
     * stored name, which equals the input as given, or an empty string when no row matches.
     */
    public String searchWord(String w) {

        SQLiteDatabase db = DBHelper.getReadableDatabase();
        String word = null;
        String key;

        if (w.contains("\'")) {
            w = w.replace("'", "''"); // escape ' (apostrophy)
            key = w;
        } else {
            key = w;
        }

        Cursor cor = db.rawQuery("SELECT " + FLD_WORD +
                " FROM " + TBL_WORD +
                " WHERE " + FLD_WORD + " = '" + key + "'", null);

        if (cor.moveToFirst()) {
            do {
                word = cor.getString(cor.getColumnIndex(FLD_WORD));
            } while (cor.moveToNext());
        } else word = "";
        cor.close();
        return word;
    }

    /**
     * Returns every langId 1 word with its id; no ORDER BY is given, so the order is whatever
     * SQLite yields.
     */
    public ArrayList<SearchWordModel> getEnglishSuggestion() {

        ArrayList<SearchWordModel> WordEn = new ArrayList<SearchWordModel>();
        SQLiteDatabase db = DBHelper.getReadableDatabase();
        SearchWordModel sr;

        Cursor cor = db.rawQuery("SELECT " + FLD_ID + ", " + FLD_WORD +
                " FROM " + TBL_WORD +
                " WHERE " + FLD_LANGUAGE_ID + " = 1", null);

        if (cor.moveToFirst()) {
            do {
                sr = new SearchWordModel();
                sr.setId(cor.getInt(cor.getColumnIndex(FLD_ID)));
                sr.setWord(cor.getString(cor.getColumnIndex(FLD_WORD)));
                WordEn.add(sr);
            } while (cor.moveToNext());
        }
        cor.close();
        return WordEn;
    }

    /**
     * Same as getEnglishSuggestion, for langId 0 words.
     */
    public ArrayList<SearchWordModel> getFilipinoSuggestion() {

        ArrayList<SearchWordModel> WordTl = new ArrayList<SearchWordModel>();
        SQLiteDatabase db = DBHelper.getReadableDatabase();
        SearchWordModel sr;

        Cursor cor = db.rawQuery("SELECT " + FLD_ID + ", " + FLD_WORD +
                " FROM " + TBL_WORD +
                " WHERE " + FLD_LANGUAGE_ID + " = 0", null);

        if (cor.moveToFirst()) {
            do {
                sr = new SearchWordModel();
                sr.setId(cor.getInt(cor.getColumnIndex(FLD_ID)));
                sr.setWord(cor.getString(cor.getColumnIndex(FLD_WORD)));
                WordTl.add(sr);
            } while (cor.moveToNext());
        }
        cor.close();
        return WordTl;
    }

    /**
     * Prefix match over names in both languages, like getEnglishWord but without the language
     * filter or the ordering.
     */
    public String[] getKeySuggestion(String w) {

        SQLiteDatabase db = DBHelper.getReadableDatabase();
        String key;

        if (w.contains("\'")) {
            w = w.replace("'", "''"); // escape ' (apostrophy)
            key = w;
        } else {
            key = w;
        }

        Cursor cursor = db.rawQuery("SELECT " + FLD_WORD +
                " FROM " + TBL_WORD +
                " WHERE " + FLD_WORD + " LIKE '" + key + "%'", null);

        int i = 0;
        // Sized from the cursor's row count so the loop fills every slot; no match gives an empty
        // array.
        String[] word = new String[cursor.getCount()];

        if (cursor.moveToFirst()) {
            do {
                word[i] = cursor.getString(cursor.getColumnIndex(FLD_WORD));
                i++;
            } while (cursor.moveToNext());
        }
        cursor.close();

        return word;
    }

    /**
     * Returns the favorite flag of the word with this id, or 0 when no word row has that id.
     */
    public int getFavorite(int id) {

        int favorite = 0;

        SQLiteDatabase db = DBHelper.getReadableDatabase();

        Cursor cor = db.rawQuery("SELECT " + FLD_FAVORITE + " FROM " + TBL_WORD + " WHERE " + FLD_ID + " = " + id, null);

        if (cor.moveToFirst()) {
            do {
                favorite = cor.getInt(cor.getColumnIndex(FLD_FAVORITE));
            } while (cor.moveToNext());
        }
        cor.close();
        return favorite;
    }

    /**
     * Sets the flag to 1 on the row with this id; an unknown id updates no rows and raises
     * nothing.
     */
    public void addFavorite(int id) {

        SQLiteDatabase db = DBHelper.getWritableDatabase();

        ContentValues value = new ContentValues();
        value.put(FLD_FAVORITE, 1);
        db.update(TBL_WORD, value, FLD_ID + " = " + id, null);
    }

    /**
     * Clears the flag back to 0, so getFavoriteWords leaves the word out afterwards.
     */
    public void removeFavorite(int id) {

        SQLiteDatabase db = DBHelper.getWritableDatabase();

        ContentValues value = new ContentValues();
        value.put(FLD_FAVORITE, 0);
        db.update(TBL_WORD, value, FLD_ID + " = " + id, null);
    }

    /**
     * Lists flagged words from both languages; languageId carries langId, so callers can tell
     * English (1) entries from Filipino (0) ones.
     */
    public ArrayList<FavoritesModel> getFavoriteWords() {

        FavoritesModel fm;
        ArrayList<FavoritesModel> fav_word = new ArrayList<>();
        SQLiteDatabase db = DBHelper.getReadableDatabase();

        Cursor cur = db.rawQuery("SELECT " + FLD_ID + ", " + FLD_WORD + ", " +
                FLD_LANGUAGE_ID + " FROM " + TBL_WORD + " WHERE " + FLD_FAVORITE + " = 1", null);

        if (cur.moveToFirst()) {
            do {
                fm = new FavoritesModel();

                // wordId
                fm.setId(cur.getInt(cur.getColumnIndex(FLD_ID)));
                // word
                fm.setWord(cur.getString(cur.getColumnIndex(FLD_WORD)));
                // languageId
                fm.setLanguageId(cur.getInt(cur.getColumnIndex(FLD_LANGUAGE_ID)));

                fav_word.add(fm);
            } while (cur.moveToNext());
        }
        cur.close();
        return fav_word;
    }

    /**
     * Returns the recent flag of the word with this id, or 0 when no row has that id.
     */
    public int getRecents(int id) {

        int recent = 0;

        SQLiteDatabase db = DBHelper.getReadableDatabase();

        Cursor cor = db.rawQuery("SELECT " + FLD_RECENT + " FROM " + TBL_WORD + " WHERE " + FLD_ID + " = " + id, null);

        if (cor.moveToFirst()) {
            do {
                recent = cor.getInt(cor.getColumnIndex(FLD_RECENT));
            } while (cor.moveToNext());
        }
        cor.close();
        return recent;
    }

    /**
     * Marks the word as recent by setting the column to 1; it is a flag, not a timestamp, so
     * nothing records the order of visits.
     */
    public void addRecents(int id) {

        SQLiteDatabase db = DBHelper.getWritableDatabase();

        ContentValues value = new ContentValues();
        value.put(FLD_RECENT, 1);
        db.update(TBL_WORD, value, FLD_ID + " = " + id, null);
    }

    /**
     * Sets the recent flag back to 0, which drops the word from getRecentWords.
     */
    public void removeRecents(int id) {

        SQLiteDatabase db = DBHelper.getWritableDatabase();

        ContentValues value = new ContentValues();
        value.put(FLD_RECENT, 0);
        db.update(TBL_WORD, value, FLD_ID + " = " + id, null);
    }

    /**
     * Same as getFavoriteWords, filtered on the recent flag instead; with no time stored and no
     * ORDER BY, the order is whatever SQLite yields.
     */
    public ArrayList<FavoritesModel> getRecentWords() {

        FavoritesModel fm;
        ArrayList<FavoritesModel> recentWords = new ArrayList<>();
        SQLiteDatabase db = DBHelper.getReadableDatabase();

        Cursor cur = db.rawQuery("SELECT " + FLD_ID + ", " + FLD_WORD + ", " +
                FLD_LANGUAGE_ID + " FROM " + TBL_WORD + " WHERE " + FLD_RECENT + " = 1", null);

        if (cur.moveToFirst()) {
            do {
                fm = new FavoritesModel();

                // wordId
                fm.setId(cur.getInt(cur.getColumnIndex(FLD_ID)));
                // word
                fm.setWord(cur.getString(cur.getColumnIndex(FLD_WORD)));
                // languageId
                fm.setLanguageId(cur.getInt(cur.getColumnIndex(FLD_LANGUAGE_ID)));

                recentWords.add(fm);
            } while (cur.moveToNext());
        }
        cur.close();
        return recentWords;
    }
}
