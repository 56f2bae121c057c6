package com.sollator.zqxy.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;

import com.android.volley.Request;
import com.sollator.mylibrary.R;
import com.sollator.zqxy.adapter.AreaAdapter;
import com.sollator.zqxy.adapter.ExceptionAdapter;
import com.sollator.zqxy.adapter.ExceptionDetailAdapter;
import com.sollator.zqxy.adapter.FinancialAdapter;
import com.sollator.zqxy.adapter.MessageAdapter;
import com.sollator.zqxy.databean.AdminProductInfo;
import com.sollator.zqxy.databean.AreaInfo;
import com.sollator.zqxy.databean.ExceptionData;
import com.sollator.zqxy.databean.ExceptionDetailData;
import com.sollator.zqxy.databean.MessageData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The gate admin's screen (router link "brameza.intelligence.campus", extras tellPhone and
 * app_url): the admin's projects' figures, device error counts and messages in the area the
 * spinner picks, from the gate server at app_url; a project's error row lists its device errors.
 */
public class MainAdminActivity extends GateActivity {
    private int areaId;
    private Spinner areaSpinner;
    private ListView financialList;
    private ListView exceptionList;
    private ListView exceptionDetailList;
    private ListView messageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_admin);
        areaSpinner = (Spinner) findViewById(R.id.area_spinner);
        financialList = (ListView) findViewById(R.id.financial_list);
        exceptionList = (ListView) findViewById(R.id.exception_list);
        exceptionDetailList = (ListView) findViewById(R.id.exception_detail_list);
        messageList = (ListView) findViewById(R.id.message_list);
        areaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int selected = ((AreaInfo) parent.getItemAtPosition(position)).AreaID;
                if (selected != areaId) {
                    areaId = selected;
                    load();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        exceptionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                loadDetails(((ExceptionData) parent.getItemAtPosition(position)).PrjID);
            }
        });
        load();
    }

    private void load() {
        call(Request.Method.GET, "Gate/GetAdminData", new Reply() {
            @Override
            public void onObj(JSONObject obj) throws JSONException {
                if (areaSpinner.getAdapter() == null) {
                    areaSpinner.setAdapter(new AreaAdapter(MainAdminActivity.this, list(obj, "Areas", AreaInfo.class)));
                }
                financialList.setAdapter(new FinancialAdapter(MainAdminActivity.this,
                        list(obj, "Products", AdminProductInfo.class)));
                exceptionList.setAdapter(new ExceptionAdapter(MainAdminActivity.this,
                        list(obj, "Exceptions", ExceptionData.class)));
                messageList.setAdapter(new MessageAdapter(MainAdminActivity.this, list(obj, "Messages", MessageData.class)));
            }
        }, "AreaID", String.valueOf(areaId));
    }

    private void loadDetails(int prjId) {
        call(Request.Method.GET, "Gate/GetExceptionDetail", new Reply() {
            @Override
            public void onObj(JSONObject obj) throws JSONException {
                exceptionDetailList.setAdapter(new ExceptionDetailAdapter(MainAdminActivity.this,
                        list(obj, "Details", ExceptionDetailData.class)));
            }
        }, "PrjID", String.valueOf(prjId));
    }
}
