/*
 * Keeps the home screen's notification list and news list in one shared instance, filled by POST
 * requests and handed back through a ResultCallback. loadHomeContents clears its list, fetches one
 * page of 30, parses "rows" into HomeContentInfo and stores the raw array in preferences under
 * "Messagerows". On a network error it refills the list from that stored array instead. loadNews
 * answers from memory once the news list is non-empty. Callbacks get status 0 with the list, 1
 * with an error message string, or 2 with whatever the cache restored.
 */
package brameza.commerce.config;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brameza.commerce.R;
import brameza.commerce.api.ApiConfig;
import brameza.commerce.application.XuePayApplication;
import brameza.commerce.model.HomeContentInfo;
import brameza.commerce.model.NewsItemModel;
import brameza.commerce.network.ApiCallback;
import brameza.commerce.network.ApiRequest;
import brameza.commerce.utils.PrefsHelper;

public class HomeDataRepository {

    /**
     * Built when the class loads, so the constructor reads the application context at that moment.
     */
    private static HomeDataRepository INSTANCE = new HomeDataRepository();
    /**
     * The same list object is passed to every callback, so callers hold a live view that the next
     * load clears and refills.
     */
    private List<HomeContentInfo> homeContents = new ArrayList<HomeContentInfo>();
    private List<NewsItemModel> newsItems = new ArrayList<NewsItemModel>();
    private Context appContext ;
    private HomeDataRepository(){
        appContext = XuePayApplication.getInstance();
    }

    public static HomeDataRepository getInstance() {
        return INSTANCE;
    }

    //通知列表
    public void loadHomeContents(int pageIndex, final ResultCallback callback) {
        // Cleared before the request is sent, so the list stays empty until the response arrives.
        homeContents.clear();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pageindex", "" + pageIndex);
        params.put("pagesize", "30");

        ApiRequest.request(Request.Method.POST, ApiConfig.getApiUrl(21), params, new ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {

                if (response == null || !response.has("issucceed")) {
                    callback.onResult(0, 1,appContext.getString(R.string.error_messageList));
                } else {
                    try {
                        response.getBoolean("issucceed");
                        // Without "rows", or on a JSONException, failure is reported.
                        if (response.has("rows")) {
                            JSONArray message = response.getJSONArray("rows");
                            for (int i = 0; i < message.length(); i++) {
                                JSONObject jo = message.getJSONObject(i);
                                HomeContentInfo messageInfo = new HomeContentInfo(jo);
                                homeContents.add(messageInfo);
                            }
                            // Only the latest successfully parsed page is kept, replacing any page
                            // stored before; loadCachedMessages reads it back when the network
                            // fails.
                            PrefsHelper.putString("Messagerows", message.toString());
                            callback.onResult(0, 0, homeContents);
                        } else {
                            callback.onResult(0, 1, appContext.getString(R.string.error_messageList));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onResult(0, 1, appContext.getString(R.string.error_messageList) + " : " + e.getMessage());
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Status 2 marks data restored from the stored page; if nothing was stored, the
                // list stays empty because it was cleared when the request started.
                loadCachedMessages();
                callback.onResult(0, 2,homeContents);
            }
        });

    }

    public void loadNews(final ResultCallback callback) {

        // Once filled, the news list is returned without a request until clear() is called; an
        // empty list from the server counts as not loaded, so the next call asks again.
        if (newsItems != null && newsItems.size() > 0) {
            callback.onResult(0, 0, newsItems);
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        ApiRequest.request(Request.Method.POST, ApiConfig.getApiUrl(25), params, new ApiCallback() {

            @Override
            public void onSuccess(JSONObject response) {

                if (response == null || !response.has("IsSucceed")) {
                    callback.onResult(0, 1,appContext.getString(R.string.error_newslist));
                    return;
                } else {
                    try {
                        boolean sucess = response.getBoolean("IsSucceed");
                        // If the flag is false or "Obj" is missing, failure is reported.
                        if (sucess && response.has("Obj")) {
                            JSONArray obj = response.getJSONArray("Obj");
                            newsItems.clear();
                            for (int i = 0; i < obj.length(); i++) {
                                JSONObject jo = obj.getJSONObject(i);
                                NewsItemModel newsItem = new NewsItemModel(jo);
                                newsItems.add(newsItem);
                            }
                            callback.onResult(0, 0, newsItems);
                        } else {
                            callback.onResult(0, 1, appContext.getString(R.string.error_newslist));
                        }
                    } catch (JSONException e) {
                        callback.onResult(0, 1, appContext.getString(R.string.error_newslist) + " : " + e.getMessage());
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                // News has no stored fallback, so a network error is reported as status 1 with the
                // error message appended.
                callback.onResult(0, 1, appContext.getString(R.string.error_newslist) + " : " + error.getMessage());
            }
        });

    }

    private void loadCachedMessages() {
        String messageLists = PrefsHelper.getString("Messagerows");
        // An empty stored string means no page was ever saved, so nothing is added.
        if (messageLists.length() == 0) return;

        //通知
        JSONArray mess;
        try {
            mess = new JSONArray(messageLists);
            app.logging.AppLogger.debug("loadMessagerows:%s", mess.toString());
            // Rows are appended, relying on loadHomeContents having cleared the list first; a
            // malformed stored array stops partway and keeps the rows parsed so far.
            for (int i = 0; i < mess.length(); i++) {
                JSONObject jo = mess.getJSONObject(i);
                HomeContentInfo messageInfo = new HomeContentInfo(jo);

                homeContents.add(messageInfo);
            }
            PrefsHelper.putString("Messagerows", mess.toString());
            app.logging.AppLogger.debug("loadMessageListSiaze:%s", homeContents.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * After this runs, loadNews goes back to the server, and the notification list stays empty
     * until the next load.
     */
    void clear(){
        homeContents.clear();
        newsItems.clear();
    }
}
