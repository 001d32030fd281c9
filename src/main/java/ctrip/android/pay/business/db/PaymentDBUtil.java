/*
 * Opens one shared SQLite database under the app's database path on first use and keeps it for
 * later calls. It also filters a card list in memory. PayDB rewrites a query's named parameters
 * into placeholders or NULL, then maps each row by reflection onto a new object of the requested
 * type.
 */
package ctrip.android.pay.business.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ctrip.android.pay.foundation.viewmodel.CardTableModel;
import ctrip.foundation.FoundationContextHolder;

/** The pay module's own database (countries and the like), read with named parameters. */
public class PaymentDBUtil {
    private static final String DB_NAME = "pay.db";
    private static final Pattern NAMED_PARAMETER = Pattern.compile("[:@]([A-Za-z_][A-Za-z0-9_]*)");
    /**
     * Opened once and cached; getPayDB is synchronized, so concurrent first calls still open it
     * only once.
     */
    private static PayDB payDB;

    /** The database, or null without a context. */
    public static synchronized PayDB getPayDB() {
        Context context = FoundationContextHolder.getContext();
        // The context is checked on every call, so null comes back whenever it is missing, even
        // after the database was opened.
        if (context == null) {
            return null;
        }
        if (payDB == null) {
            payDB = new PayDB(SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(DB_NAME), null));
        }
        return payDB;
    }

    /** The cards whose name, short name, English name, pinyin or pinyin initials hold searchStr (any case), in their order. */
    public static List<CardTableModel> getAssioateCardForCredit(List<CardTableModel> cards, String searchStr) {
        List<CardTableModel> matches = new ArrayList<>();
        // A null list or a blank key gives an empty list, not every card.
        if (cards == null || searchStr == null || searchStr.trim().isEmpty()) {
            return matches;
        }
        String key = searchStr.trim().toLowerCase();
        for (CardTableModel card : cards) {
            for (String name : new String[]{card.ItemName, card.ItemShortName, card.ItemNameEN, card.ItemNamePY, card.ItemFirstLetterPY}) {
                if (name != null && name.toLowerCase().contains(key)) {
                    matches.add(card);
                    // Stops at the first matching name, so each card is added at most once.
                    break;
                }
            }
        }
        return matches;
    }

    public static class PayDB {
        private final SQLiteDatabase database;

        PayDB(SQLiteDatabase database) {
            this.database = database;
        }

        /** Runs sql with its named parameters (":name") bound from params; each row becomes a type whose fields take the columns of their names. */
        public <T> List<T> selectListByBindsParams(String sql, Class<T> type, Map<String, ?> params) throws Exception {
            List<String> args = new ArrayList<>();
            Matcher matcher = NAMED_PARAMETER.matcher(sql);
            StringBuffer bound = new StringBuffer();
            while (matcher.find()) {
                // Parameters are handled in order, so args line up with the question marks, and a
                // name used twice is bound twice. With code mapped to CN only, "code = :code AND
                // name = @name" becomes "code = ? AND name = NULL" with args [CN].
                Object value = params == null ? null : params.get(matcher.group(1));
                if (value == null) {
                    matcher.appendReplacement(bound, "NULL");
                } else {
                    // Every value is bound as its String.valueOf text.
                    args.add(String.valueOf(value));
                    matcher.appendReplacement(bound, "?");
                }
            }
            matcher.appendTail(bound);
            List<T> rows = new ArrayList<>();
            try (Cursor cursor = database.rawQuery(bound.toString(), args.toArray(new String[0]))) {
                while (cursor.moveToNext()) {
                    // The type needs an accessible no-argument constructor. Only its public fields
                    // are matched, by exact column name.
                    T row = type.newInstance();
                    for (Field field : type.getFields()) {
                        int column = cursor.getColumnIndex(field.getName());
                        // A missing or NULL column leaves the field at its initial value; fields
                        // other than int, long and String types are never set.
                        if (column < 0 || cursor.isNull(column)) {
                            continue;
                        }
                        Class<?> fieldType = field.getType();
                        if (fieldType == int.class || fieldType == Integer.class) {
                            field.set(row, cursor.getInt(column));
                        } else if (fieldType == long.class || fieldType == Long.class) {
                            field.set(row, cursor.getLong(column));
                        } else if (fieldType == String.class) {
                            field.set(row, cursor.getString(column));
                        }
                    }
                    rows.add(row);
                }
            }
            return rows;
        }
    }
}
