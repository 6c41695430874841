/*
 * Opens the app's SQLite database through ORMLite and creates the Answer table when the database
 * file is first made. Activities get an instance through ORMLite's base activity and ask it for
 * the Answer DAO, which is built once per helper and then reused for all queries, inserts, updates
 * and deletes.
 */
package hmas.fortuneteller.Data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import hmas.fortuneteller.R;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper{

    private static final String DATABASE_NAME = "fortuneteller.db";
    private static final int DATABASE_VERSION = 1;
    
    private Dao<Answer, Integer> answerDao = null;
    
    private final String LOG_NAME = "FortuneTeller";

    public DatabaseHelper(Context context) {
         // The last argument is the raw resource id ORMLite reads as its table config file;
         // version 1 is what decides whether onUpgrade runs.
         super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.dbdefs);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {  
         
    	try {
			// A failure here is logged and not rethrown, so the helper still finishes opening.
			TableUtils.createTable(connectionSource, Answer.class);
		} catch (SQLException e) {				
        	Log.e(LOG_NAME, "Could not create new table for Answer", e);
		}
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connection, int oldVersion, int newVersion) {         
    }

    /**
     * The DAO is built on the first call and cached in answerDao, so later calls on the same
     * helper return the same object.
     */
    public Dao<Answer, Integer> getAnswerDao() throws SQLException{
        if(answerDao == null) {
            answerDao = getDao(Answer.class);
        }
        return answerDao;
    }
}
