/*
 * Lets the user pick a height from a looping wheel of 100 to 250 cm and saves it to the server.
 * initWheelView fills the wheel and positions it from UserInfoData.height. The selection listener
 * keeps the chosen label in mSelectedHeight, and pressing the right title button posts that
 * string. Only a successful response copies the value into UserInfoData.height and closes the
 * screen, so the old height stays in place after a network error, a null response or a server
 * rejection.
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

public class PSetHeightActivity extends BaseActivity {

    WheelView mWheelViewHeight;
    /**
     * Label of the wheel item last reported by the selection listener, such as "172". It is sent
     * as-is and parsed back to an int only after the server reports success.
     */
    private String mSelectedHeight;
    TitleBar titleBar;

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_set_height_p;
    }

    @Override
    protected void initViews() {
        titleBar = findViewById(R.id.titleBar);
        mWheelViewHeight = (WheelView) findViewById(R.id.wheel_view_height);
        initWheelView();
        initTitleBar();
    }

    private void initTitleBar() {
        setLeftButtonBack();
        setLeftButtonImage(R.drawable.ic_title_back);
        setViewTitle("身高");
        setRightButton("储存");
        titleBar.btnLeftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds the form with the operation name, the session token from UserInfoData and the
     * selected height, then posts it to ApiConstants.MODIFY_HEIGHT. On a rejected request the
     * server's resultMsg is appended to the toast. A null response does nothing and leaves the
     * screen open.
     */
    public void modifyheight() {
        Map<String, String> paraMap = new HashMap<>();
        paraMap.put("tradeId", "modifyHeight");
        paraMap.put("token", UserInfoData.token);
        paraMap.put("height", mSelectedHeight);
        HttpUtil.doPost(ApiConstants.MODIFY_HEIGHT,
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
                                // The shared field is updated only here, after the server accepts,
                                // so PersonInfoView shows the new value when it resumes.
                                UserInfoData.height = Integer.parseInt(mSelectedHeight);
                                finish();
                            } else {
                                ToastUtils.showLongToast("失败, 请重试" + response.resultMsg);
                            }
                        }
                    }
                });
    }

    @Override
    protected void initListener() {
        mWheelViewHeight.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                mSelectedHeight = (String) o;
            }
        });
    }


    @Override
    protected void updateViews(boolean isRefresh) {

    }

    /**
     * The right button saves, but only when Tools.isFastClick() allows it; any other title button
     * closes the screen without saving.
     */
    @Override
    protected void onTitleBarButtonClick(TitleBar.TitleBarButton button) {
        if (button == TitleBar.TitleBarButton.Right) {
            if (Tools.isFastClick()){
                modifyheight();
            }
        } else {
            this.finish();
        }
    }

    private void initWheelView() {
        mWheelViewHeight.setWheelSize(5);
        mWheelViewHeight.setWheelAdapter(new ArrayWheelAdapter(this));
        //设置Holo模式
        mWheelViewHeight.setSkin(WheelView.Skin.Holo);
        mWheelViewHeight.setWheelData(createHeighs());
        //设置滚轮风格
        WheelView.WheelViewStyle
                selStyle = new WheelView.WheelViewStyle();
        selStyle.selectedTextColor = Color.parseColor("#00558B");
        selStyle.textColor = Color.parseColor("#00558B");
        selStyle.selectedTextSize = 23;
        selStyle.holoBorderColor = Color.parseColor("#00558B");
        mWheelViewHeight.setStyle(selStyle);
        //滚轮上的单位文字
        mWheelViewHeight.setExtraText("cm", Color.parseColor("#00558B"), 46, 105);
        mWheelViewHeight.setLoop(true);
        // The wheel index equals height minus 100 because item 0 is "100"; e.g. a stored height of
        // 170 selects index 70, which is labelled "170".
        mWheelViewHeight.setSelection(UserInfoData.height - 100);
    }

    private List<String> createHeighs() {
        List<String> heighs = new ArrayList<>();
        // 设置身高
        for (int i = 0; i <= 150; i++) {
            // i runs from 0 to 150 inclusive, giving 151 labels from "100" through "250" in steps
            // of 1.
            heighs.add(100 + i + "");

        }
        return heighs;
    }
}
