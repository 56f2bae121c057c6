package com.brameza.synjonessportsbracelet;

import android.app.Application;

import com.brameza.synjonessportsbracelet.module.util.SharkeyUtils;
import com.brameza.synjonessportsbracelet.utils.SPUtils;
import com.brameza.synjonessportsbracelet.utils.Utils;
import com.example.greendaodemo.dao.DaoMaster;
import com.example.greendaodemo.dao.DaoSession;

import org.greenrobot.greendao.database.Database;

/**
 * Base Application of the sports-bracelet module; the host applications extend it.
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    private SharkeyUtils sharkeyUtils;
    private SPUtils spUtils;
    private DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        sharkeyUtils = new SharkeyUtils(this);
        spUtils = new SPUtils(this, "sports_bracelet");
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(this, "sports-bracelet-db") {
            @Override
            public void onUpgrade(Database db, int oldVersion, int newVersion) {
                // keeps the stored steps and sleep; only the tables a newer schema adds are created
                DaoMaster.createAllTables(db, true);
            }
        };
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public SharkeyUtils getSharkeyUtils() {
        return sharkeyUtils;
    }

    public SPUtils getSpUtils() {
        return spUtils;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
