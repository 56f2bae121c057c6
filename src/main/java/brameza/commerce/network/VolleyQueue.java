/*
 * Builds and holds one process-wide Volley RequestQueue, backed by a disk cache in the "volley"
 * folder of the app cache directory and six network threads. When no stack is given,
 * createRequestQueue picks HurlStack on API 9 and later or HttpClientStack below it, and can base
 * TLS on a trust store holding one certificate read from a raw resource through loadKeyStore and
 * loadCertificate. The static network and queue are created only on the first call; later calls
 * reuse them, so a stack chosen then has no effect. addRequest needs the queue to exist, so
 * initRequestQueue or createRequestQueue must run first.
 */
package brameza.commerce.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.http.AndroidHttpClient;
import android.os.Build;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.json.JSONObject;

public class VolleyQueue {

    private static RequestQueue requestQueue;
    private static BasicNetwork network;

    public static boolean initialized=false;
    public static RequestQueue createRequestQueue(Context context, HttpStack stack,boolean useCertificate,int certResId){
        File cacheDir=new File(context.getCacheDir(),"volley");
        // Falls back to "volley/0" if the package lookup fails, else becomes
        // "package/versionCode"; it is used only by the pre-API-9 plain HTTP client.
        String userAgent="volley/0";
        try {
            String packageName=context.getPackageName();
            PackageInfo info=context.getPackageManager().getPackageInfo(packageName,0);
            userAgent=packageName + "/" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (stack==null){
            //只在未传入stack时新建，不覆盖传入的stack
            if (Build.VERSION.SDK_INT>=9){
                if (useCertificate) {
                    stack =new HurlStack(null, createSslSocketFactory(context, certResId));
                } else {
                    stack =new HurlStack();
                }
            } else {
                if (useCertificate) {
                    stack = new HttpClientStack(createHttpClient(context, certResId));//create https
                } else {
                    stack = new HttpClientStack(AndroidHttpClient.newInstance(userAgent));//create http
                }
            }
        }
        // Created once; on later calls the stack built above is discarded and the first network is
        // kept.
        if (network==null) {
            network = new BasicNetwork(stack);
        }
        if (requestQueue==null){
            // The 6 is the number of network dispatcher threads.
            requestQueue =new RequestQueue(new DiskBasedCache(cacheDir),network,6);
        }
        // Called on every create call, even for a queue already running; Volley's start stops any
        // running dispatchers before launching new ones.
        requestQueue.start();
        return requestQueue;
    }

    public static RequestQueue initRequestQueue(Context context){
        // Uses the default stack choice with no certificate, so certResId is ignored.
        requestQueue=createRequestQueue(context,null,false,0);
        return requestQueue;
    }

    /**
     * Each failing step is logged and skipped rather than thrown. If the key store could not be
     * loaded it stays null, and initializing a TrustManagerFactory with a null KeyStore falls back
     * to the platform's default trust anchors.
     */
    private static SSLSocketFactory createSslSocketFactory(Context context,int certResId) {
        KeyStore trustStore =null;

        try {
            trustStore = loadKeyStore(context,certResId);
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        String algorithm= TrustManagerFactory.getDefaultAlgorithm();
        TrustManagerFactory trustManagerFactory =null;

        try {
            trustManagerFactory =TrustManagerFactory.getInstance(algorithm);
            trustManagerFactory.init(trustStore);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }

        SSLContext sslContext =null;

        try {
            sslContext = SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        if (trustManagerFactory !=null){
            try {
                sslContext.init(null,trustManagerFactory.getTrustManagers(),null);
            } catch (KeyManagementException e) {
                e.printStackTrace();
            }
        }

        SSLSocketFactory socketFactory =null;
        if (sslContext!=null){
            socketFactory=sslContext.getSocketFactory();
        }
        return socketFactory;
    }

    /**
     * Registers plain sockets for http on port 80 and the certificate-backed factory for https on
     * 443. The thread-safe connection manager lets Volley's several dispatcher threads share one
     * client.
     */
    private static HttpClient createHttpClient(Context context, int certResId){
        KeyStore trustStore =null;

        try {
            trustStore = loadKeyStore(context,certResId);
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        org.apache.http.conn.ssl.SSLSocketFactory socketFactory=null;
        try {
            socketFactory=new org.apache.http.conn.ssl.SSLSocketFactory(trustStore);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        }

        BasicHttpParams params=new BasicHttpParams();
        SchemeRegistry schemeRegistry=new SchemeRegistry();
        schemeRegistry.register(new Scheme("http",PlainSocketFactory.getSocketFactory(),80));
        schemeRegistry.register(new Scheme("https",socketFactory,443));
        ClientConnectionManager cm=new ThreadSafeClientConnManager(params,schemeRegistry);
        HttpClient httpClient=new DefaultHttpClient(cm, params);

        return httpClient;
    }

    /**
     * load(null, null) initializes an empty store, which is required before an entry can be set;
     * the single certificate is stored under the alias "ca".
     */
    private static KeyStore loadKeyStore(Context context,int certResId)
            throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException {
        KeyStore keyStore= KeyStore.getInstance(KeyStore.getDefaultType());
        keyStore.load(null,null);
        Certificate certificate=loadCertificate(context,certResId);
        keyStore.setCertificateEntry("ca",certificate);
        return keyStore;
    }

    /**
     * Parses one X.509 certificate from a raw resource; returns null on a parse error. The stream
     * is closed before returning.
     */
    private static Certificate loadCertificate(Context context,int certResId) {
        InputStream ins= context.getResources().openRawResource(certResId);
        CertificateFactory certificateFactory=null;
        Certificate certificate=null;
        try {
            certificateFactory=CertificateFactory.getInstance("X.509");
            certificate=certificateFactory.generateCertificate(ins);
        } catch (CertificateException e) {
            e.printStackTrace();
        } finally {
            try {
                ins.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return certificate;
    }

    /**
     * The retry policy starts at a 500000 ms timeout with 2 retries and the default backoff
     * multiplier of 1, so the timeout grows to 1000000 ms and then 2000000 ms. The tag lets the
     * returned queue's cancelAll(tag) drop these requests. The queue must already be created.
     */
    public static void addRequest(Request<JSONObject> request,Object tag){
        request.setRetryPolicy(new DefaultRetryPolicy(500000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setTag(tag);
        requestQueue.add(request);
    }

}
