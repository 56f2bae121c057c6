/*
 * Shows the user's height, weight and step target from the shared static fields of UserInfoData,
 * and opens one editor screen per value when its row is tapped. Each editor writes the new value
 * back into UserInfoData after the server accepts it, then finishes. Re-reading those fields in
 * onResume is what makes this screen show the saved value when the user returns to it. The rows
 * and TextViews are looked up in initViews, and initListener and initData dereference them, so
 * both depend on initViews having run first.
 */
package com.brameza.synjonessportsbracelet.module.mine;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameza.synjonessportsbracelet.R;
import com.brameza.synjonessportsbracelet.module.base.BaseActivity;
import com.brameza.synjonessportsbracelet.module.login.UserInfoData;
import com.brameza.synjonessportsbracelet.module.mine.personinfo.PSetHeightActivity;
import com.brameza.synjonessportsbracelet.module.mine.personinfo.PSetStepsTargetActivity;
import com.brameza.synjonessportsbracelet.module.mine.personinfo.PSetWeightActivity;
import com.brameza.synjonessportsbracelet.module.util.TitleBar;
import com.brameza.synjonessportsbracelet.module.util.Tools;

public class PersonInfoView extends BaseActivity {

    TextView sg_tv,tz_tv,sporttarget_tv;
    private TextView title_tv;
    ImageButton btnLeftImage;
    private TitleBar titleBar;
    private RelativeLayout height;
    private RelativeLayout weight;
    private RelativeLayout sporttarget;

    @Override
    protected int attachLayoutRes() {
        return R.layout.person_info;
    }

    @Override
    protected void initViews() {
        titleBar = findViewById(R.id.titleBar);
        sg_tv=findViewById(R.id.sg_tv);
        tz_tv=findViewById(R.id.tz_tv);
        sporttarget_tv = findViewById(R.id.sporttarget_tv);
        height=findViewById(R.id.rl_height);
        weight=findViewById(R.id.rl_weight);
        sporttarget=findViewById(R.id.rl_sporttarget);
        initTitleBar();
    }

    @Override
    protected void updateViews(boolean isRefresh) {
        initData();
    }

    @Override
    protected void initListener() {

        // All three rows follow the same pattern: the tap starts that row's editor only when
        // Tools.isFastClick() returns true, and is otherwise ignored.
        height.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            if (Tools.isFastClick()) {
                Intent intent = new Intent(PersonInfoView.this,
                        PSetHeightActivity.class);
                startActivity(intent);
            }
        }
        });
        weight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Tools.isFastClick()) {
                    Intent intent = new Intent(PersonInfoView.this,
                            PSetWeightActivity.class);
                    startActivity(intent);
                }
            }
        });
        sporttarget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Tools.isFastClick()) {
                    Intent intent = new Intent(PersonInfoView.this,
                            PSetStepsTargetActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Left empty, so presses on title bar buttons do nothing in this method.
     */
    @Override
    protected void onTitleBarButtonClick(TitleBar.TitleBarButton button) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        //重新加载用户信息页面
        initData();
    }

    /**
     * Formats each int with a fixed unit suffix; e.g. a height of 170 becomes "170cm" and a step
     * target of 8000 becomes "8000步".
     */
    private void initData() {
        sg_tv.setText(Integer.toString(UserInfoData.height)+"cm");
        tz_tv.setText(Integer.toString(UserInfoData.weight)+"kg");
        sporttarget_tv.setText(Integer.toString(UserInfoData.stepsTarget)+"步");
    }

    //标题栏设置
    private void initTitleBar() {
        setViewTitle("设置");
        setLeftButtonBack();
    }

}
