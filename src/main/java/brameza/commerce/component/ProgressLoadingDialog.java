/*
 * Shows a loading spinner dialog tinted with the app theme colour. The colour is read once in the
 * constructor. onCreate, which runs when the dialog is first shown, loads the custom layout and
 * builds a circular spinner drawable. The spinner and the loading text both use that colour.
 */
package brameza.commerce.component;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.CircularProgressDrawable;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brameza.xuepay.util.DensityUtils;

import brameza.commerce.R;

public class ProgressLoadingDialog extends ProgressDialog {
    @ColorInt
    private int themeColor;

    public ProgressLoadingDialog(Context context) {
        super(context, R.style.SystemLoadingDialog);
        // The back key can cancel the dialog, but touches outside it cannot.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);
        this.themeColor = ContextCompat.getColor(context, R.color.app_theme_color);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_progress_dialog);
        this.getWindow().setWindowAnimations(R.style.SystemLoadingDialogAnim);
        ProgressBar progressBar = (ProgressBar) this.findViewById(R.id.progress);
        int color = this.themeColor;
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(this.getContext());
        circularProgressDrawable.setColorSchemeColors(color);
        circularProgressDrawable.setArrowEnabled(false);
        // The stroke width is 4 dp, converted to pixels by DensityUtils.
        circularProgressDrawable.setStrokeWidth(DensityUtils.dpToPx(4.0F));
        progressBar.setIndeterminate(true);
        // The bar draws this drawable in indeterminate mode, which the line above switches on.
        progressBar.setIndeterminateDrawable(circularProgressDrawable);
        TextView loadingText = (TextView) this.findViewById(R.id.text);
        loadingText.setTextColor(color);
    }
}
