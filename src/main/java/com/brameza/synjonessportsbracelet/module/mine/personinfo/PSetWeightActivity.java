/*
 * Lets the user pick a body weight from a looping wheel of 30 to 200 kg and saves it to the
 * server. The wheel is built and positioned from UserInfoData.weight. The selection listener
 * records the chosen label in mSelectedWeight, and the right title button posts it. Only a
 * successful response writes the number into UserInfoData.weight and closes the screen;
 * PersonInfoView then reads that field when it resumes.
 */
package com.brameza.synjonessportsbracelet.module.mine.personinfo;

import android.graphics.Color;
import android.view.View;

import com.brameza.synjonessportsbracelet.R;
import com.brameza.synjonessportsbracelet.api.ApiConstants;
import com.brameza.synjonessportsbracelet.api.bean.NormalBean;
import com.brameza.synjonessportsbracelet.api.callback.NormalCallback;
import com.brameza.synjonessportsbracelet.module.base.BaseActivity;
import com.brameza.synjonessportsbracelet.module.login.UserInfoData;
import com.brameza.synjonessportsbracelet.module.util.HttpUtil;
import com.brameza.synjonessportsbracelet.module.util.TitleBar;
import com.brameza.synjonessportsbracelet.module.util.Tools;
import com.brameza.synjonessportsbracelet.utils.ToastUtils;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class PSetWeightActivity extends BaseActivity {

    WheelView mWheelViewWeight;
    /**
     * String label of the last item the wheel reported, e.g. "65". It is parsed with
     * Integer.parseInt only once the server has accepted it.
     */
    private String mSelectedWeight;
    TitleBar titleBar;

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_set_weight_p;
    }

    @Override
    protected void initViews() {
        titleBar = findViewById(R.id.titleBar);
        mWheelViewWeight = (WheelView) findViewById(R.id.wheel_view_weight);
        initWheelView();
        initTitleBar();
    }


    private void initTitleBar() {
        setLeftButtonBack();
        setLeftButtonImage(R.drawable.ic_title_back);
        setViewTitle("体重");
        setRightButton("储存");
        // The left image button gets its own listener that closes the screen directly, with the
        // same result as any title button other than the right one.
        titleBar.btnLeftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initListener() {
        mWheelViewWeight.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                mSelectedWeight = (String) o;
            }
        });
    }

    @Override
    protected void updateViews(boolean isRefresh) {

    }

    @Override
    protected void onTitleBarButtonClick(TitleBar.TitleBarButton button) {
        // The right button saves when Tools.isFastClick() returns true; any other button finishes
        // without saving.
        if (button == TitleBar.TitleBarButton.Right) {
            if (Tools.isFastClick()){
                modifyweight();
            }
        } else {
            this.finish();
        }
    }

    /**
     * Sends the operation name, the session token and the weight string to
     * ApiConstants.MODIFY_WEIGHT. A network error shows a toast and keeps the screen open, and a
     * rejected request shows a toast with the server's resultMsg. A null response is ignored,
     * which leaves the screen open for a retry.
     */
    public void modifyweight() {
        Map<String, String> paraMap = new HashMap<>();
        paraMap.put("tradeId", "modifyWeight");
        paraMap.put("token", UserInfoData.token);
        paraMap.put("weight", mSelectedWeight);
        HttpUtil.doPost(ApiConstants.MODIFY_WEIGHT,
                paraMap,
                new NormalCallback() {
                    public void onError(Call call,
                                        Exception e, int id) {
                        ToastUtils.showShortToast("网络异常,请重试");
                    }

                    @Override
                    public void onResponse(NormalBean response,
                                           int id) {
                        if (response != null) {
                            if (response.success) {
                                // Written only after success, so a failed save leaves the previous
                                // weight shown on the info screen.
                                UserInfoData.weight = Integer.parseInt(mSelectedWeight);
                                finish();
                            } else {
                                ToastUtils.showLongToast("失败, 请重试" + response.resultMsg);
                            }
                        }
                    }
                });
    }

    private void initWheelView() {
        mWheelViewWeight.setWheelSize(5);
        mWheelViewWeight.setWheelAdapter(new ArrayWheelAdapter(this));
        //设置Holo模式
        mWheelViewWeight.setSkin(WheelView.Skin.Holo);
        mWheelViewWeight.setWheelData(createWeighs());
        //设置滚轮风格
        WheelView.WheelViewStyle
                selStyle = new WheelView.WheelViewStyle();
        selStyle.selectedTextColor = Color.parseColor("#00558B");
        selStyle.textColor = Color.parseColor("#00558B");
        selStyle.selectedTextSize = 23;
        selStyle.holoBorderColor = Color.parseColor("#00558B");
        mWheelViewWeight.setStyle(selStyle);
        //滚轮上的单位文字
        mWheelViewWeight.setExtraText("Kg", Color.parseColor("#00558B"), 46, 95);
        mWheelViewWeight.setLoop(true);
        // Item 0 is "30", so the index is weight minus 30; a stored 65 selects index 35, which is
        // labelled "65".
        mWheelViewWeight.setSelection(UserInfoData.weight - 30);
    }

    private List<String> createWeighs() {
        List<String> weighs = new ArrayList<>();
        // 设置体重
        for (int i = 0; i <= 170; i++) {
            // i runs from 0 to 170 inclusive, giving 171 labels from "30" up to "200".
            weighs.add(30 + i + "");

        }
        return weighs;
    }
}
