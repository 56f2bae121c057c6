package brameza.commerce.utils.sign;

import java.util.Map;

import brameza.commerce.utils.ParamSigner;

/**
 * Signature of a pay-router call: the same digest as the other server calls, over method,
 * timestamp, v, registerid and request.
 */
public class SignUtils {
    public static String sign(Map<String, String> params) {
        return ParamSigner.digest(params);
    }
}
