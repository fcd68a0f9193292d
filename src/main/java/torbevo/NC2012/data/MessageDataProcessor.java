/*
 * Turns server JSON into MessageData objects and keeps message counts in a local SQLite table.
 * getMessagesCountFromJSON reads the unread and total counts from a "data" object, and
 * getMessageListFromJSON reads one MessageData per element of a "data" array. getJSONStringFromDB
 * opens a BannerDataHelper on torbevo07.db, loads every MESSAGE_COUNTS row into the static
 * storedCounts list and closes the helper. MESSAGE_COUNTS is created by insertMessageCounts, so a
 * read before the first insert throws inside selectAll and getJSONStringFromDB leaves storedCounts
 * empty.
 */
package torbevo.NC2012.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses message-count and message-list JSON and reads counts back from the local MESSAGE_COUNTS
 * table.
 */
public class MessageDataProcessor {
	Context context;

	/**
	 * getMessageListFromJSON appends to this list and returns it, so a second call on the same
	 * processor returns the first call's messages followed by the new ones.
	 */
	private ArrayList<MessageData> messageDataList = new ArrayList<MessageData>();
	public MessageData messagesCount;
	/**
	 * Static, so every instance shares the counts loaded by the last getJSONStringFromDB.
	 */
	public static ArrayList<MessageData> storedCounts = new ArrayList<MessageData>();
	public MessageData storedCount;

	public MessageDataProcessor(Context context) {
		this.context = context;
	}

	/**
	 * Returns null when the text is not JSON or has no "data" object; otherwise a new MessageData
	 * whose counts are set only for keys present and readable as ints. For
	 * {"data":{"UnreadMessages":2}} the unread count becomes 2 and the total is never set.
	 */
	public MessageData getMessagesCountFromJSON(String json_string) throws Exception {
		JSONObject mainObj;
		JSONObject jObj = null;

		try {
			mainObj = new JSONObject(json_string);
			jObj = mainObj.getJSONObject("data");

		} catch (Exception e) {
			return null;
		}
		messagesCount = null;
		messagesCount = new MessageData();

		try {
			messagesCount.setUnreadMessages(jObj.getInt("UnreadMessages"));
		} catch (Exception e) {
		}

		try {
			messagesCount.setTotalMessages(jObj.getInt("TotalMessages"));
		} catch (Exception e) {
		}

		return messagesCount;
	}

	/**
	 * Returns null when the text is not JSON or "data" is not an array. Each element becomes one
	 * MessageData with every present string field trimmed; a missing key leaves that setter
	 * uncalled, while an element that is not an object throws out of the method.
	 */
	public ArrayList<MessageData> getMessageListFromJSON(String json_string) throws Exception {
		JSONObject mainObj;
		JSONArray jArray = null;

		try {
			mainObj = new JSONObject(json_string);
			jArray = mainObj.getJSONArray("data");
		} catch (Exception e) {
			return null;
		}

		// An empty array adds nothing and the list is returned unchanged.
		if (jArray != null && jArray.length() > 0) {
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jObject = jArray.getJSONObject(i);
				MessageData messageData = new MessageData();

				try {
					messageData.setMessage_id(jObject.getString("message_id").trim());
				} catch (Exception e) {
				}

				try {
					messageData.setThread_id(jObject.getString("thread_id").trim());
				} catch (Exception e) {
				}

				try {
					messageData.setSender_id(jObject.getString("sender_id").trim());
				} catch (Exception e) {
				}

				try {
					messageData.setReceiver_id(jObject.getString("receiver_id").trim());
				} catch (Exception e) {
				}

				try {
					messageData.setIs_unread(jObject.getString("is_unread").trim());
				} catch (Exception e) {
				}

				try {
					messageData.setDatetime(jObject.getString("datetime").trim());
				} catch (Exception e) {
				}

				try {
					messageData.setFolder(jObject.getString("folder").trim());
				} catch (Exception e) {
				}

				try {
					messageData.setTitle(jObject.getString("title").trim());
				} catch (Exception e) {
				}

				try {
					messageData.setContent(jObject.getString("content").trim());
				} catch (Exception e) {
				}

				try {
					messageData.setReceiver_email(jObject.getString("receiver_email").trim());
				} catch (Exception e) {
				}

				try {
					messageData.setReceiver_first_name(jObject.getString("receiver_first_name").trim());
				} catch (Exception e) {
				}

				try {
					messageData.setReceiver_last_name(jObject.getString("receiver_last_name").trim());
				} catch (Exception e) {
				}

				try {
					messageData.setSender_email(jObject.getString("sender_email").trim());
				} catch (Exception e) {
				}

				try {
					messageData.setSender_first_name(jObject.getString("sender_first_name").trim());
				} catch (Exception e) {
				}

				try {
					messageData.setSender_last_name(jObject.getString("sender_last_name").trim());
				} catch (Exception e) {
				}

				messageDataList.add(messageData);
			}
		}
		return messageDataList;
	}// JSONParsing end here

	public void getJSONStringFromDB() {
		BannerDataHelper dhelper = new BannerDataHelper(context);
		try {
			// Clears the shared list before replacing it; selectAll adds to storedCounts and returns that
			// same list.
			storedCounts.clear();
			storedCounts = dhelper.selectAll();
		} catch (Exception ex) {
			ex.printStackTrace();
			dhelper.close();
		} finally {
			dhelper.close();
		}
	}

	/**
	 * Inner class to deal with database operations.
	 * 
	 */
	public class BannerDataHelper {
		/**
		 * Same file name and version as ReportDataHelper, so both helpers work on one database
		 * that holds BANNER_DATA, MESSAGE_COUNTS and REPORT_DATA.
		 */
		private static final String DATABASE_NAME = "torbevo07.db";
		private static final int DATABASE_VERSION = 3;
		private static final String TABLE_NAME = "BANNER_DATA";
		// The counts keep their own table: BANNER_DATA already holds the banner columns.
		private static final String COUNTS_TABLE = "MESSAGE_COUNTS";

		private Context context;
		private SQLiteDatabase db;

		/**
		 * The database is opened writable here; callers must call close when done, as
		 * getJSONStringFromDB does in its finally block.
		 */
		public BannerDataHelper(Context context) {
			this.context = context;
			OpenHelper openHelper = new OpenHelper(this.context);
			this.db = openHelper.getWritableDatabase();
		}

		public void close() {
			db.close();
		}

		/**
		 * Both values are stored as TEXT. Returns the new row id from insertOrThrow, or -999 when
		 * creating the table or inserting fails.
		 */
		public long insertMessageCounts(String UnreadMessages, String TotalMessages) {
			try {
				Log.i("before ", "inserting");
				db.execSQL("CREATE TABLE IF NOT EXISTS " + COUNTS_TABLE + " (UnreadMessages TEXT, "
						+ "TotalMessages TEXT);");

				// Create a new row of values to insert.
				ContentValues counts = new ContentValues();
				// Assign values for each row.
				counts.put("UnreadMessages", UnreadMessages);
				counts.put("TotalMessages", TotalMessages);

				// Insert the row into your table
				return db.insertOrThrow(COUNTS_TABLE, null, counts);
			} catch (Exception e) {
				Log.e("error db", e.getMessage().toString());
			}
			return -999;

		}

		public long insert(String ad_id, String event_id, String ad_html, String image_url, String goto_url) {
			try {
				Log.i("before ", "inserting");
				db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (ad_id TEXT, " + "event_id TEXT, "
						+ "ad_html TEXT, " + "image_url TEXT, " + "goto_url TEXT);");

				// Create a new row of values to insert.
				ContentValues banner_data = new ContentValues();
				// Assign values for each row.
				banner_data.put("ad_id", ad_id);
				banner_data.put("event_id", event_id);
				banner_data.put("ad_html", ad_html);
				banner_data.put("image_url", image_url);
				banner_data.put("goto_url", goto_url);

				// Insert the row into your table
				return db.insertOrThrow(TABLE_NAME, null, banner_data);
			} catch (Exception e) {
				Log.e("error db", e.getMessage().toString());
			}
			return -999;

		}

		public void deleteAll() {
			db.delete(TABLE_NAME, null, null);

		}

		/**
		 * Reopens the file directly if the handle was closed, then appends one MessageData per
		 * MESSAGE_COUNTS row to the static storedCounts without clearing it first, and returns
		 * that list. Columns are read by position as created in insertMessageCounts: 0 is
		 * UnreadMessages, 1 is TotalMessages, both read back as ints.
		 */
		public ArrayList<MessageData> selectAll() {
			if (!db.isOpen()) {
				db = context.openOrCreateDatabase(DATABASE_NAME, SQLiteDatabase.CREATE_IF_NECESSARY, null);
			}
			db.setVersion(DATABASE_VERSION);
			db.setLocale(Locale.getDefault());
			db.setLockingEnabled(true);
			Cursor cur = db.rawQuery("SELECT * FROM " + COUNTS_TABLE, null);

			// moveToFirst is false for an empty table, so no rows are added.
			if (cur.moveToFirst()) {
				do {
					MessageDataProcessor.this.storedCount = new MessageData();

					MessageDataProcessor.this.storedCount.setUnreadMessages(cur.getInt(0));
					MessageDataProcessor.this.storedCount.setTotalMessages(cur.getInt(1));

					storedCounts.add(MessageDataProcessor.this.storedCount);

				} while (cur.moveToNext());

			}
			cur.close();
			return storedCounts;
		}

		private class OpenHelper extends SQLiteOpenHelper {
			OpenHelper(Context context) {
				super(context, DATABASE_NAME, null, DATABASE_VERSION);
			}

			@Override
			public void onCreate(SQLiteDatabase db) {
				// Runs only when the database file is first created, and makes only BANNER_DATA;
				// the other tables come from their own CREATE TABLE IF NOT EXISTS statements.
				db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (ad_id TEXT, " + "event_id TEXT, "
						+ "ad_html TEXT, " + "image_url TEXT, " + "goto_url TEXT);");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				Log.w("Example", "Upgrading database, this will drop tables and recreate.");
				// Only BANNER_DATA is dropped and rebuilt here; the other tables in the file keep
				// their rows.
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
				onCreate(db);
			}
		}// End of openhelper class
	}

}
