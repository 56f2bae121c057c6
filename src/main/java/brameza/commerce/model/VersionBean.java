package brameza.commerce.model;

import org.json.JSONObject;

/**
 * The newest app version the server offers.
 */
public class VersionBean {
    private final int versionCode;
    private final boolean force;
    private final String description;
    private final long totalSize;
    private final String apkUrl;

    public VersionBean(JSONObject appUpdate) {
        versionCode = appUpdate.optInt("versionCode");
        force = "1".equals(appUpdate.optString("isForce"));
        description = appUpdate.optString("description");
        totalSize = appUpdate.optLong("total_size");
        apkUrl = appUpdate.optString("apkUrl");
    }

    public int getVersionCode() {
        return versionCode;
    }

    public boolean isForce() {
        return force;
    }

    /** Lines separated by ";". */
    public String getDescription() {
        return description;
    }

    /** Size of the APK in bytes. */
    public long getTotal_size() {
        return totalSize;
    }

    public String getApkUrl() {
        return apkUrl;
    }
}
