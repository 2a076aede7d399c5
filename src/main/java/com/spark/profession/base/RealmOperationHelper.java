package com.spark.profession.base;

import java.util.List;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;

/**
 * Realm 数据库操作
 */
public class RealmOperationHelper {
    private static RealmOperationHelper instance;
    private final Realm realm;

    private RealmOperationHelper(Realm realm) {
        this.realm = realm;
    }

    /**
     * Keeps one helper per Realm; a different Realm gets a new helper.
     */
    public static synchronized RealmOperationHelper getInstance(Realm realm) {
        if (instance == null || instance.realm != realm) {
            instance = new RealmOperationHelper(realm);
        }
        return instance;
    }

    /**
     * 添加或更新: objects with a stored primary key replace the stored ones, in one transaction.
     */
    public void addOrUpdate(List<? extends RealmObject> list) {
        realm.beginTransaction();
        try {
            realm.copyToRealmOrUpdate(list);
            realm.commitTransaction();
        } catch (RuntimeException e) {
            realm.cancelTransaction();
            throw e;
        }
    }

    /**
     * 查询某个类的全部数据
     */
    public RealmResults<? extends RealmObject> queryAll(Class<? extends RealmObject> clazz) {
        return realm.where(clazz).findAll();
    }
}
