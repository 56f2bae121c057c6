package brameza.commerce.baiduai;

import brameza.commerce.baiduai.exception.FaceException;

/** Answer of a Baidu face REST call: the parsed result, or the error. */
public interface FaceTokenListener<T> {
    void onResult(T result);

    void onError(FaceException error);
}
