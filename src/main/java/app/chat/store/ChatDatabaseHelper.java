/*
 * Singleton ORMLite helper for the chat SQLite database. It creates the ChatMessage table on first
 * open, drops and recreates that table on upgrade, and caches DAOs by class simple name.
 * ChatMessageRepository gets the helper through getInstance and its DAO through getDao. SQL errors
 * are printed and swallowed, so getDao can return null.
 */
package app.chat.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.gallalia.expressway.model.ChatMessage;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * 数据库帮助类
 */
public class ChatDatabaseHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "user_chat.db";
	/**
	 * Raising this number triggers onUpgrade, which discards all stored messages instead of
	 * migrating them.
	 */
	private static final int DATABASE_VERSION = 4;
	// ORMLite提供的DAO类对所有的数据表进行CRUD操作
	private Map<String, Dao> daoCache;

	private static ChatDatabaseHelper instance;

	/**
	 * 构造方法
	 */
	private ChatDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		daoCache = new HashMap<>();
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
            com.j256.ormlite.table.TableUtils.createTable(connectionSource, ChatMessage.class);

        } catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
            com.j256.ormlite.table.TableUtils.dropTable(connectionSource, ChatMessage.class, true);

			onCreate(db, connectionSource);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static synchronized ChatDatabaseHelper getInstance(Context context) {
		// Holding only the application context keeps the long-lived singleton from holding on to
		// an Activity.
		context = context.getApplicationContext();
		if (instance == null) {
			synchronized (ChatDatabaseHelper.class) {
				if (instance == null) {
					instance = new ChatDatabaseHelper(context);
				}
			}
		}
		return instance;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	@Override
	public synchronized Dao getDao(Class clazz) {
		Dao dao = null;
		try {
			String className = clazz.getSimpleName();

			// The cache is keyed by simple name, so two entity classes with the same simple name
			// in different packages would share one entry.
			if (daoCache.containsKey(className)) {
				dao = daoCache.get(className);
			}
			if (dao == null) {
				dao = super.getDao(clazz);
				daoCache.put(className, dao);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return dao;
	}

	/**
	 * 释放资源
	 */
	@Override
	public void close() {
		super.close();
		for (String key : daoCache.keySet()) {
			Dao dao = daoCache.get(key);
		}
	}
}
