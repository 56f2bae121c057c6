/*
 * Checks whether the camera permission is granted, using the package manager of the application
 * context.
 */
package brameza.commerce.utils;

import android.Manifest;
import android.content.pm.PackageManager;

import brameza.commerce.application.XuePayApplication;

public class PermissionUtil {

    /**
     * 检查是否有拍照权限
     * @return true有权限，false没有权限
     */
    public static boolean hasCameraPermission(){
        return hasPermission(Manifest.permission.CAMERA);
    }


    /**
     * 检查是否有指定权限
     * @param permission 权限名
     * @return true有权限，false没有权限
     */
    private static boolean hasPermission(String permission) {
        // The check is made for a fixed package name given here, not for getPackageName(), so it
        // reports the grant of that named package.
        return XuePayApplication.getInstance().getApplicationContext().getPackageManager().checkPermission(permission,"com.brameza.mobilegroup.nwu") == PackageManager.PERMISSION_GRANTED;
    }


}
