package com.sollator.zqxy.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.android.volley.Request;
import com.sollator.mylibrary.R;
import com.sollator.zqxy.adapter.BillAdapter;
import com.sollator.zqxy.adapter.DeviceAdapter;
import com.sollator.zqxy.adapter.MessageAdapter;
import com.sollator.zqxy.adapter.PackageAdapter;
import com.sollator.zqxy.databean.BillInfo;
import com.sollator.zqxy.databean.DeviceInfo;
import com.sollator.zqxy.databean.MessageData;
import com.sollator.zqxy.databean.PackageData;
import com.sollator.zqxy.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The gate user's screen (router link "brameza.intelligence.campus", extras tellPhone and app_url):
 * the user's bills, the devices to bind, the top-up packages and the messages, from the gate
 * server at app_url. A device's bind button binds it there and reloads the screen.
 */
public class MainUserActivity extends GateActivity {
    private SharedPreferences preferences;
    private ListView billList;
    private ListView deviceList;
    private GridView packageGrid;
    private ListView messageList;

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 998) {
                bind((DeviceInfo) msg.obj);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_user);
        preferences = getSharedPreferences("zqxy", MODE_PRIVATE);
        billList = (ListView) findViewById(R.id.bill_list);
        deviceList = (ListView) findViewById(R.id.device_list);
        packageGrid = (GridView) findViewById(R.id.package_grid);
        messageList = (ListView) findViewById(R.id.message_list);
        packageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PackageAdapter adapter = (PackageAdapter) parent.getAdapter();
                adapter.setSelection(adapter.getPackage(position), true);
            }
        });
        load();
    }

    private void load() {
        call(Request.Method.GET, "Gate/GetUserData", new Reply() {
            @Override
            public void onObj(JSONObject obj) throws JSONException {
                preferences.edit().putString(AppUtils.USER_INFO, obj.getJSONObject("User").toString()).commit();
                billList.setAdapter(new BillAdapter(MainUserActivity.this, list(obj, "Bills", BillInfo.class)));
                deviceList.setAdapter(new DeviceAdapter(MainUserActivity.this,
                        list(obj, "Devices", DeviceInfo.class), handler, preferences));
                packageGrid.setAdapter(new PackageAdapter(MainUserActivity.this, list(obj, "Packages", PackageData.class)));
                messageList.setAdapter(new MessageAdapter(MainUserActivity.this, list(obj, "Messages", MessageData.class)));
            }
        });
    }

    private void bind(DeviceInfo device) {
        call(Request.Method.POST, "Gate/BindDevice", new Reply() {
            @Override
            public void onObj(JSONObject obj) {
                load();
            }
        }, "devMac", device.devMac);
    }
}
