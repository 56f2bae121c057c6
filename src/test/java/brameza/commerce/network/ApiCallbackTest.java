package brameza.commerce.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How the servers' replies are turned into JSON before the callers see them. */
@RunWith(RobolectricTestRunner.class)
public class ApiCallbackTest {
    private final List<JSONObject> received = new ArrayList<>();
    private final List<VolleyError> errors = new ArrayList<>();
    private final ApiCallback callback = new ApiCallback() {
        @Override
        public void onSuccess(JSONObject jsonObject) {
            received.add(jsonObject);
        }

        @Override
        public void onError(VolleyError error) {
            errors.add(error);
        }
    };

    private JSONObject deliver(String reply) {
        callback.getStringListener().onResponse(reply);
        return received.get(received.size() - 1);
    }

    @Test
    public void repliesAreUnwrappedOrWrapped() throws Exception {
        assertEquals("[1,2]", deliver("ans_data=[1,2]x").getJSONArray("data").toString());
        assertEquals("ok", deliver("ans_data={\"IsSucceed\":\"ok\"}").getString("IsSucceed"));
        assertEquals(12345, deliver("12345").getInt("authcode"));
        assertNull(deliver("not json and longer than seven"));
    }

    @Test
    public void anEmptyReplyIsReportedAsAnError() {
        callback.getStringListener().onResponse("");
        assertEquals(0, received.size());
        assertEquals(1, errors.size());
    }
}
