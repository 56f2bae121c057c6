/*
 * Shows the outcome of a scan payment from a "PayResult" string extra, which is parsed into
 * PayResultModel and written into labelled fields. When the app language is not the default, the
 * labels are replaced with fixed English text. If a school profile with a title colour exists, the
 * title bar and a rounded close button use that colour. Closing finishes every activity through
 * XuePayApplication, then this one.
 */
package brameza.commerce.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import brameza.commerce.R;
import brameza.commerce.application.XuePayApplication;
import brameza.commerce.config.AppConfigManager;
import brameza.commerce.model.PayResultModel;
import brameza.commerce.model.ViewConfig;
import brameza.commerce.utils.LanguageManager;

public class ScanPayResultActivity extends BaseActivity {


    private TextView titleText;
    private TextView successText;
    private TextView payTypeTitle;
    private TextView detailsTitle;
    private TextView payTimeTitle;
    private TextView shopNoTitle;
    private TextView shopNameTitle;
    private TextView payNoTitle;
    private Button closeButton;

    private TextView payMoney;
    private TextView payType;
    private TextView details;
    private TextView payTime;
    private TextView shopNo;
    private TextView shopName;
    private TextView payNo;

    private ViewGroup titleBar;

    /**
     * Built once in onCreate, before initViews reads it.
     */
    private PayResultModel payResult;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_pay_result);

        String payResultStr = getIntent().getStringExtra("PayResult");
        payResult = new PayResultModel(payResultStr);

        // Needs setContentView and payResult first, because it looks up the views and fills in the
        // values.
        initViews();
    }

    private void initViews() {
        titleBar = (ViewGroup) findViewById(R.id.rl_top);
        titleText = (TextView) findViewById(R.id.tv_pay_result_title);
        successText = (TextView) findViewById(R.id.tv_pay_success);
        payTypeTitle = (TextView) findViewById(R.id.tv_payType_title);
        detailsTitle = (TextView) findViewById(R.id.tv_details_title);
        payTimeTitle = (TextView) findViewById(R.id.tv_payTime_title);
        shopNoTitle = (TextView) findViewById(R.id.tv_shopNo_title);
        shopNameTitle = (TextView) findViewById(R.id.tv_shopName_title);
        payNoTitle = (TextView) findViewById(R.id.tv_payNo_title);
        closeButton = (Button) findViewById(R.id.bt_close);
        //非默认语言时显示英文文案
        if (!LanguageManager.getInstance().isDefaultLanguage()) {
            titleText.setText("Transaction Details");
            successText.setText("Successful trade");
            payTypeTitle.setText("Transaction mode");
            detailsTitle.setText("Transaction details");
            payTimeTitle.setText("Trading time");
            shopNoTitle.setText("Bussiness No");
            shopNameTitle.setText("Bussiness name");
            payNoTitle.setText("Serial number");
            closeButton.setText("Close");
        }
        payMoney = (TextView) findViewById(R.id.tv_payMoney);
        payType = (TextView) findViewById(R.id.tv_payType);
        details = (TextView) findViewById(R.id.tv_details);
        payTime = (TextView) findViewById(R.id.tv_payTime);
        shopNo = (TextView) findViewById(R.id.tv_shopNo);
        shopName = (TextView) findViewById(R.id.tv_shopName);
        payNo = (TextView) findViewById(R.id.tv_payNo);

        if (payResult != null) {
            // The paid amount is an integer string in hundredths: "1250" shows as "￥ 12.5" and
            // "1200" as "￥ 12.0". A non-numeric value makes Integer.parseInt throw
            // NumberFormatException.
            double payMoneyDouble = Integer.parseInt(payResult.getPaidAmount()) * 1.0 / 100;
            payMoney.setText("￥ " + payMoneyDouble);
            payType.setText(payResult.getPayType());
            payTime.setText(payResult.getTransactionDate());
            shopNo.setText(payResult.getBusinessNo());
            // Adding "A" before trim and dropping it afterwards removes only trailing whitespace:
            // "  Shop  " becomes "  Shop". A null name becomes "null".
            shopName.setText((("A" + payResult.getBusinessName()).trim()).substring(1));
            payNo.setText(payResult.getSerialNo());
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes all tracked activities, then this one explicitly.
                XuePayApplication.finishAllActivities((Context) ScanPayResultActivity.this);
                ScanPayResultActivity.this.finish();
            }
        });
        //设置Title样式
        if (AppConfigManager.getInstance().schoolProfile != null) {
            ViewConfig viewConfig = AppConfigManager.getInstance().schoolProfile.getViewconfig();
            // Styling is skipped when the colour string is empty or the device is below Lollipop;
            // Color.parseColor throws IllegalArgumentException on a malformed colour.
            if (viewConfig.getTitle_backgroundcolor().length() !=0 && Build.VERSION.SDK_INT
                    >=Build.VERSION_CODES.LOLLIPOP) {
                int color = Color.parseColor(viewConfig.getTitle_backgroundcolor());
                titleBar.setBackgroundColor(color);
                // The close button gets the same colour as the title bar, with corners rounded by
                // the _5dp dimension.
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                gradientDrawable.setColor(color);
                gradientDrawable.setCornerRadius(getResources().getDimensionPixelSize(R.dimen
                        ._5dp));
                closeButton.setBackground(gradientDrawable);
            }
        }
    }
}
