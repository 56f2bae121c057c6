/*
 * Fetches the current account's payment types and pay barcodes through signed gateway calls. It
 * keeps them in two shared in-memory lists, payTypes and barcodeList, and caches the server's
 * reply object through PrefsHelper. For type HOME, loadPayTypes has to succeed before loadBarCode,
 * which picks the method and account type by index in payTypes. Barcodes are used up from the
 * front with removeFirstBarCode, written back with saveBarCodes and restored from the HOME cache
 * entry by loadCachedBarCodes. Callbacks and loadCachedBarCodes hand out the live list fields, so
 * a later load or clear changes what the caller holds.
 */
package brameza.commerce.config;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brameza.commerce.R;
import brameza.commerce.api.ApiConfig;
import brameza.commerce.application.XuePayApplication;
import brameza.commerce.model.PayListModel;
import brameza.commerce.network.ApiCallback;
import brameza.commerce.network.ApiRequest;
import brameza.commerce.utils.PrefsHelper;
import brameza.commerce.utils.sign.JsonUtils;
import brameza.commerce.utils.sign.SignUtils;

/**
 * Public: 条码相关业务逻辑
 */
public class PayCodeController {

    /**
     * Created eagerly, and context is taken from the application at that moment; it is used only
     * for error strings.
     */
    public static PayCodeController instance = new PayCodeController();
    //存储条码的集合
    private List<String> barcodeList = new ArrayList<String>();
    private List<PayListModel> payTypes = new ArrayList<>();
    private Context context = XuePayApplication.getInstance();
    private List<PayListModel> payListCache = new ArrayList<>();



    public static PayCodeController getInstance()
    {
        return instance;
    }

    private PayCodeController(){

    }

    /**
     * Sends a signed GET for the account's payment types. An account that is null, "0" or empty
     * ends at once with code 1 and an empty message, and no request is sent.
     */
    public void loadPayTypes(final String type,final ResultCallback callback){
        if (UserSessionManager.getInstance().user.getAccount() == null
                || UserSessionManager.getInstance().user.getAccount().equals("0")
                || UserSessionManager.getInstance().user.getAccount().equals("")){
            callback.onResult(0, 1,"");
            return;
        }

        HashMap<String,String> postValue = new HashMap<>();
        JSONObject data = new JSONObject();
        JSONObject request = new JSONObject();
        try{
            data.put("account",UserSessionManager.getInstance().user.getAccount());
            request.put(ApiConfig.getEndpoint(31),data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray requests = new JSONArray();
        requests.put(request);

        // The request field is a URL-encoded JSON array holding one object that maps the method
        // name to {account}. sign is computed over the map of method, timestamp, v, registerid and
        // request and is put last, so its own value is not part of its input. Any exception here
        // is only printed, and the request is still sent with whatever fields were set.
        try{
            postValue.put("method",ApiConfig.getEndpoint(31));
            // Device clock in the default time zone, URL-encoded, so the space becomes + and each
            // colon becomes %3A.
            postValue.put("timestamp",
                    URLEncoder.encode(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())),"utf-8"));
            postValue.put("v","1.0");
            postValue.put("registerid","mobileby");
            postValue.put("request", URLEncoder.encode(JsonUtils.encode(requests),"UTF-8"));
            postValue.put("sign",URLEncoder.encode(SignUtils.sign(postValue),"UTF-8"));
        }catch (Exception e){
            e.printStackTrace();
        }

        ApiRequest.send(Request.Method.GET, ApiConfig.getApiBaseUrl(), postValue, new ApiCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                // A reply without retcode gets no callback at all.
                if (json.has("retcode")){
                    try {
                        if (json.getString("retcode").equals("0")){
                            if (json.has("obj")){
                                JSONObject obj = json.getJSONObject("obj");
                                JSONArray payArry = obj.getJSONArray("LIST");
                                // payTypes is rebuilt from LIST, keeping only entries with a
                                // non-empty barcode URL, so indexes passed to loadBarCode refer to
                                // this filtered order. barcodeList is replaced only when BARCODE
                                // is present; otherwise it keeps the earlier codes.
                                if (payTypes != null){
                                    payTypes.clear();
                                }
                                for (int i = 0;i < payArry.length();i++){
                                    PayListModel model = new PayListModel(payArry.getJSONObject(i));
                                    if (!model.getBarcodeUrl().equals("")){
                                        payTypes.add(model);
                                    }
                                }
                                JSONArray barcodeArry = null;
                                if (obj.has("BARCODE")){
                                    barcodeArry = obj.getJSONArray("BARCODE");
                                }
                                if (barcodeArry != null){
                                    barcodeList.clear();
                                    for (int i = 0;i < barcodeArry.length();i++) {
                                        barcodeList.add(barcodeArry.getString(i));
                                    }
                                }

                                // The whole obj is cached under the HOME key for type HOME and
                                // under the other key for any other type; loadCachedBarCodes reads
                                // only the HOME key.
                                if (type.equals("HOME"))
                                    PrefsHelper.putString("loadBarCodeFKM", obj.toString());
                                else
                                    PrefsHelper.putString("loadBarCode", obj.toString());
                                callback.onResult(0,0,payTypes);
                            } else {
                                // A missing obj or a non-zero retcode gives code 1 with errmsg
                                // appended. If errmsg is absent, getString throws, and the catch
                                // gives code 1 with the exception text instead.
                                callback.onResult(0,1,context.getString(R.string.error_payType)+" : "+json.getString("errmsg"));
                            }
                        } else {
                            callback.onResult(0,1,context.getString(R.string.error_payType)+" : "+json.getString("errmsg"));
                        }
                    }catch (JSONException e){
                        callback.onResult(0,1,context.getString(R.string.error_payType)+" : "+e.getMessage());
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                callback.onResult(0,1,context.getString(R.string.error_payType)+" : "+error.getMessage());
            }
        });
    }

    /**
     * Requests a fresh barcode list. HOME takes both the method name and acctype from the payTypes
     * entry at index, with flag "00" and cardid "1", so index must lie within payTypes as last
     * filled by loadPayTypes or get throws IndexOutOfBoundsException out of this method. COUPON
     * uses a fixed method, acctype "001", flag "01" and the given cardId, and ignores index. Any
     * other type leaves the request object empty.
     */
    public void loadBarCode(String cardId, final String type, int index, final ResultCallback callback) {

        HashMap<String,String> postValue = new HashMap<>();
        JSONObject data = new JSONObject();
        JSONObject request = new JSONObject();
        if (type.equals("HOME")) {
            try {
                data.put("account", UserSessionManager.getInstance().user.getAccount());
                data.put("acctype", payTypes.get(index).getValue());
                data.put("flag", "00");
                data.put("cardid", "1");
                request.put(payTypes.get(index).getBarcodeUrl(), data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if (type.equals("COUPON")){
            try {
                data.put("account", UserSessionManager.getInstance().user.getAccount());
                data.put("acctype", "001");
                data.put("flag", "01");
                data.put("cardid", cardId);
                request.put("brameza.pay.getbarcode", data);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        JSONArray requests = new JSONArray();
        requests.put(request);

        // Same signing order as loadPayTypes: sign comes last, over the other four fields.
        try {
            if (type.equals("COUPON"))
                postValue.put("method", "brameza.pay.getbarcode");
            else
                postValue.put("method", payTypes.get(index).getBarcodeUrl());
            postValue.put("timestamp",
                    URLEncoder.encode(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())), "UTF-8"));
            postValue.put("v", "1.0");
            postValue.put("registerid", "mobileby");
            postValue.put("request", URLEncoder.encode(JsonUtils.encode(requests), "UTF-8"));
            postValue.put("sign", URLEncoder.encode(SignUtils.sign(postValue), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        ApiRequest.send(Request.Method.GET, ApiConfig.getPayUrl(), postValue, new ApiCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                // The list is emptied on every reply before retcode is checked, so a failed reply
                // also leaves it empty. Codes are 0 with the live list, 2 for a non-zero retcode,
                // and 1 for a JSON or network error.
                barcodeList.clear();
                if (json.has("retcode")) {
                    try {
                        if (json.getString("retcode").equals("0")) {

                            JSONObject obj = json.getJSONObject("obj");
                            JSONArray barcodeArry = null;
                            // Either array name is accepted; with neither, the list stays empty
                            // and code 0 is still reported.
                            if (obj.has("BARCODE")) {
                                barcodeArry = obj.getJSONArray("BARCODE");
                            }else if (obj.has("BARCOE")){
                                barcodeArry = obj.getJSONArray("BARCOE");
                            }

                            if (barcodeArry != null) {
                                for (int i = 0; i < barcodeArry.length(); i++) {
                                    barcodeList.add(barcodeArry.getString(i));
                                }
                            }
                            if (type.equals("HOME"))
                                PrefsHelper.putString("loadBarCodeFKM", obj.toString());
                            else
                                PrefsHelper.putString("loadBarCode", obj.toString());
                            callback.onResult(0, 0, barcodeList);
                        } else {
                            callback.onResult(0, 2, context.getString(R.string.error_payCode) + " : " + json.getString("errmsg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onResult(0, 1, context.getString(R.string.error_payCode) + " : " + e.getMessage());
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                callback.onResult(0, 1, context.getString(R.string.error_payCode) + " : " + error.getMessage());

            }
        });
    }

    /**
     * Clears barcodeList first, then refills it from the HOME cache entry under either array name.
     * Codes that were only in memory and never saved are dropped, and a missing, empty or
     * unparsable entry returns an empty list.
     */
    public List<String> loadCachedBarCodes(){
        barcodeList.clear();
        String barcodeString = PrefsHelper.getString("loadBarCodeFKM");
        if (barcodeString != null && !barcodeString.equals("")) {
            try {
                JSONObject cache = new JSONObject(barcodeString);
                JSONArray barcodeArry = null;
                if (cache.has("BARCODE")) {
                    barcodeArry = cache.getJSONArray("BARCODE");
                }else if (cache.has("BARCOE")){
                    barcodeArry = cache.getJSONArray("BARCOE");
                }

                if (barcodeArry != null) {
                    for (int i = 0; i < barcodeArry.length(); i++) {
                        barcodeList.add(barcodeArry.getString(i));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return barcodeList;
    }

    /**
     * Consumes the head code in memory only. The stored entry changes only when the list becomes
     * empty; it is then removed so loadCachedBarCodes cannot bring spent codes back. Example: [a,
     * b, c] becomes [b, c], while the cache still holds a, b, c until saveBarCodes runs.
     */
    public void removeFirstBarCode() {
        if (barcodeList.size() >= 1)
            barcodeList.remove(0);
        if (barcodeList.size() == 0)
            PrefsHelper.remove("loadBarCodeFKM");
    }


    /**
     * Overwrites the HOME cache entry with just {"BARCODE": [...]} built from the current list,
     * dropping any other fields of the server obj. An empty list writes nothing, which leaves
     * removal to removeFirstBarCode.
     */
    public void saveBarCodes() {
        if (barcodeList.size() > 0) {
            JSONArray barCodes = new JSONArray();
            for (int i = 0; i < barcodeList.size(); ++i){
                barCodes.put(barcodeList.get(i));
            }
            JSONObject cache = new JSONObject();
            try {
                cache.put("BARCODE", barCodes);
                PrefsHelper.putString("loadBarCodeFKM", cache.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called from LoginController.logout; drops both cache entries as well as the in-memory lists.
     */
    void clearBarCodes(){
        PrefsHelper.remove("loadBarCodeFKM");
        PrefsHelper.remove("loadBarCode");
        barcodeList.clear();
        payTypes.clear();
    }

    /**
     * Clears memory only; the cache entries survive, so loadCachedBarCodes can restore HOME codes
     * afterwards.
     */
    public void clear(){
        barcodeList.clear();
        payTypes.clear();

    }

}
