package com.spark.profession.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.spark.profession.entity.DownloadInfo;
import com.spark.profession.entity.NewExercisesRecord;
import com.spark.profession.entity.NewTypeListenChapterTitle;
import com.spark.profession.entity.WordScreenListenDetail;

import java.lang.ref.WeakReference;
import java.sql.SQLException;

/**
 * The one database behind the ORMLiteDao*Utils classes, shared by the whole app.
 * <p>
 * Those classes are often built in field initialisers, before an activity has a base context, or
 * by a fragment before it is attached (context null). So they keep the context they were given and
 * call {@link #dao} only when a query runs. A null context then uses the last context one was made
 * with ({@link #remember}), or the database that an earlier query already opened.
 */
public class ORMLiteHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "spark.db";
    private static final int DATABASE_VERSION = 1;
    private static final Class<?>[] TABLES = {WordScreenListenDetail.class,
            NewTypeListenChapterTitle.class, NewExercisesRecord.class, DownloadInfo.class};

    private static ORMLiteHelper instance;
    /** The context the last Dao utils was made with (see {@link #remember}). */
    private static WeakReference<Context> lastContext = new WeakReference<>(null);

    private final Context appContext;

    private ORMLiteHelper(Context appContext) {
        super(appContext, DATABASE_NAME, null, DATABASE_VERSION);
        this.appContext = appContext;
    }

    /**
     * Kept for the Dao utils made with no context (a fragment's, before it is attached): their queries open
     * the database of this context's application.
     */
    public static synchronized void remember(Context context) {
        if (context != null) {
            lastContext = new WeakReference<>(context);
        }
    }

    public static synchronized <T> Dao<T, String> dao(Context context, Class<T> table) {
        if (context == null) {
            context = lastContext.get();
        }
        if (context != null) {
            Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
            if (instance == null || instance.appContext != app) {
                if (instance != null) {
                    instance.close();
                }
                instance = new ORMLiteHelper(app);
            }
        } else if (instance == null) {
            throw new IllegalStateException("no context to open the database with");
        }
        try {
            return instance.getDao(table);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.createTable(connectionSource, table);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.dropTable(connectionSource, table, true);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        onCreate(database, connectionSource);
    }
}
