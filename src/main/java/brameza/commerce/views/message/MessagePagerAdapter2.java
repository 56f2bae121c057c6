package brameza.commerce.views.message;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.List;

import brameza.commerce.utils.LanguageManager;
import brameza.commerce.views.BaseWebViewFragmennt;

/** The message tab's pages: one web page per news column, titled by name (ename in English). */
public class MessagePagerAdapter2 extends FragmentPagerAdapter {
    private final List<MessageEntity> messages;

    public MessagePagerAdapter2(FragmentManager fm, List<MessageEntity> messages) {
        super(fm);
        this.messages = messages;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        args.putString("url", messages.get(position).url);
        PageFragment page = new PageFragment();
        page.setArguments(args);
        return page;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        MessageEntity message = messages.get(position);
        return LanguageManager.getInstance().isDefaultLanguage() ? message.name : message.ename;
    }

    /** A column's page: the web view loads its URL with the session query and shows when done. */
    public static class PageFragment extends BaseWebViewFragmennt {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            webView = new WebView(inflater.getContext());
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    view.setVisibility(View.VISIBLE);
                }
            });
            url = getArguments().getString("url");
            loadPage(true);
            return webView;
        }
    }
}
