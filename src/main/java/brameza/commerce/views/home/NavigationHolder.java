/*
 * Binds one navigation app into a grid cell and routes taps on it. bind stores the AppBean, picks
 * the Chinese or English name by the current language and loads the icon with Glide; nav later
 * reads that stored bean, so bind must run before any click.
 */
package brameza.commerce.views.home;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brameza.xuepay.cordova.MyCordovaWebViewActivity;

import brameza.commerce.R;
import brameza.commerce.api.ApiConfig;
import brameza.commerce.model.AppBean;
import brameza.commerce.config.AppState;
import brameza.commerce.utils.LanguageManager;
import brameza.commerce.utils.ToastUtils2;
import brameza.commerce.views.BaseFragment;
import brameza.commerce.views.WebMessageActivity;
import brameza.commerce.views.WebOpenBeanAppActivity;

final class NavigationHolder extends RecyclerView.ViewHolder{
    private AppBean appBean;

    @BindView(R.id.home_navigation_icon)
    ImageView iconView;
    @BindView(R.id.home_navigation_text)
    TextView textView;

    private final Context context;

    /**
     * 创建NavigationHolder实例
     * 
     * @param itemView itemView
     */
    NavigationHolder(View itemView){
        super(itemView);
        this.context = itemView.getContext();
        ButterKnife.bind(this, itemView);
    }

    /**
     * 绑定导航项数据
     * 
     * @param bean AppBean实例
     */
    void bind(AppBean bean){
        this.appBean = bean;

        if(LanguageManager.getInstance().isDefaultLanguage()) {
            this.textView.setText(bean.getAppname());
        }else {
            this.textView.setText(bean.getEAppname());
        }

        // Relative icon paths are joined to the API base URL, so "/img/a.png" becomes the base URL
        // followed by "/img/a.png". Disk caching is off, so icons are fetched again each time.
        String url = bean.getImageUrl();
        if(!url.contains("http")){
            url = ApiConfig.getApiBaseUrl() + url;
        }
        DrawableRequestBuilder<String> builder = Glide.with(this.context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        // Only the All entry gets its local drawable as a placeholder, so a local icon shows while
        // its configured URL loads.
        if(bean.getImageUrlId() == R.drawable.all_icon) {
            builder.placeholder(bean.getImageUrlId());
        }
        builder.into(this.iconView);
    }

    /**
     * 导航操作
     */
    @OnClick void nav() {
        if (!AppState.isAuthorized()) {
            ToastUtils2.showToast(this.context, R.string.err_unauthed);
            return;
        }

        // The All entry asks the hosting context, which must implement BaseFragment.Callback, to
        // navigate; other apps open according to their systype.
        if (appBean.getImageUrlId() == R.drawable.all_icon) {
            ((BaseFragment.Callback) this.context).onResult(0, 1, "");
        } else {
            Intent intent;
            // Any systype other than "0" opens natively: in MyCordovaWebViewActivity when the URL
            // has "CordovaPlugIn=1" or the sixth flag character is '1', else in
            // WebOpenBeanAppActivity. A systype of "0" opens the URL with the verify suffix in
            // WebMessageActivity.
            if (!appBean.getSystype().equals("0")) { // native service
                if (appBean.getUrl().contains("CordovaPlugIn=1") || appBean.getFlag().charAt(5) == '1') {
                    intent = new Intent(this.context, MyCordovaWebViewActivity.class);
                } else {
                    intent = new Intent(this.context, WebOpenBeanAppActivity.class);
                }
                intent.putExtra("param1", appBean.getParam1());
                intent.putExtra("param", appBean.getBeanOpenParam());
                intent.putExtra("baseurl", ApiConfig.getApiBaseUrl());
            } else { // web service
                intent = new Intent(this.context, WebMessageActivity.class);
                intent.putExtra("url", appBean.getUrl() + "?&verifyurl=" + ApiConfig.getApiBaseUrl() + "&method=NoBase/GetInfoByToken");
                intent.putExtra("singleView", true);
            }
            this.context.startActivity(intent);
        }
    }
}
