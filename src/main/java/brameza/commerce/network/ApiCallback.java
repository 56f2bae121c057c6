/*
 * Adapts Volley response and error listeners onto two abstract callbacks, onSuccess with a
 * JSONObject and onError with a VolleyError. Each getter builds a new anonymous listener, stores
 * it in its field and returns it, so a later call replaces the stored listener. The string
 * listener normalizes the reply before parsing: an "ans_data=[" prefix is rewrapped as an object
 * with a "data" array, a bare "ans_data=" prefix is stripped, and text that still fails to parse
 * becomes an authcode object when short or a null success otherwise.
 */
package brameza.commerce.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiCallback {
    private Response.Listener<JSONObject> jsonListener;
    private Response.Listener<String> stringListener;
    private Response.ErrorListener errorListener;

    public Response.Listener<JSONObject> getJsonListener() {
        jsonListener=new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                deliverJson(response);
            }

            public void deliverJson(JSONObject response) {
                ApiCallback.this.onSuccess(response);
            }
        };
        return jsonListener;
    }

    public Response.Listener<String> getStringListener(){
        stringListener=new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                deliverString(response);
            }

            public void deliverString(String response) {
                try {
                    String jsonStr;
                    // Worked case: "ans_data=[1,2];" gives jsonWithListVar "[1,2];", listStr
                    // "[1,2]" (cut after the first closing bracket), and jsonStr {"data":[1,2]}.
                    if (response!=null&&response.startsWith("ans_data=[")){
                        String jsonWithListVar = response.substring(response.indexOf("["));
                        String listStr = jsonWithListVar.substring(0, jsonWithListVar.indexOf("]") + 1);
                        jsonStr = "{\"data\":"+listStr+"}";
                    } else if (response!=null&&response.startsWith("ans_data=")){
                        // Here the rest after the prefix must itself be a JSON object; for example
                        // "ans_data={"a":1}" parses to {"a":1}.
                        jsonStr=response.substring("ans_data=".length(),response.length());
                    } else {
                        jsonStr=response;
                    }
                    JSONObject jsonObject=new JSONObject(jsonStr);
                    ApiCallback.this.onSuccess(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Short replies of up to 7 characters are treated as a bare auth code. The
                    // JSON built here wraps the response as a quoted string.
                    if (response.length()<=7) {
                        try {
                            String quoted=response;
                            if (!quoted.startsWith("\"")){
                                quoted="\""+quoted;
                            }
                            if (!quoted.endsWith("\"")){
                                quoted=quoted+"\"";
                            }
                            // Worked case: the reply abc123 becomes "abc123" and then
                            // {"authcode":"abc123"}; a reply already in quotes gets no second
                            // pair.
                            String jsonResponse = "{\"authcode\":" + quoted + "}";
                            JSONObject jsonObject = new JSONObject(jsonResponse);
                            ApiCallback.this.onSuccess(jsonObject);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            ApiCallback.this.onError(new VolleyError(e1));
                        }
                    } else {
                        // Replies over 7 characters that are not JSON reach onSuccess with null,
                        // so implementations must accept a null object.
                        ApiCallback.this.onSuccess(null);
                    }
                }
            }
        };
        return stringListener;
    }

    public Response.ErrorListener getErrorListener() {
        errorListener=new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ApiCallback.this.onError(error);
            }
        };
        return errorListener;
    }

    public abstract void onSuccess(JSONObject jsonObject);
    public abstract void onError(VolleyError error);
}
