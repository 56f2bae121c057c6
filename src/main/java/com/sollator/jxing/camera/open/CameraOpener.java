package com.sollator.jxing.camera.open;

import android.hardware.Camera;
import android.util.Log;

/**
 * Opens a camera.
 * 打开相机。
 */
public final class CameraOpener {

  private static final String TAG = "com.sollator.jxing.camera.open.b";
  
  private CameraOpener() {
  }

  /**
   * Opens the requested camera with {@link Camera#open(int)}, if one exists.
   * 如果存在，使用[@link Camera＃open（int）]打开请求的相机。
   * 
   * @param requestedCameraId camera ID of the camera to use. A negative value
   *  means "no preference"
   *  要使用的相机的相机ID。 负值表示“无偏好”
   * @return handle to {@link CameraInstance} that was opened, or null
   *  打开的{@link CameraInstance}句柄，或 null
   */
  public static CameraInstance openCamera(int requestedCameraId) {

    // Zero cameras returns null at once, so callers must handle a null handle even on normal
    // devices.
    int numCameras = Camera.getNumberOfCameras();
    if (numCameras == 0) {
      Log.w(TAG, "No cameras!");
      return null;
    }

    boolean explicitRequest = requestedCameraId >= 0;

    Camera.CameraInfo selectedCameraInfo = null;
    int index;
    if (explicitRequest) {
      index = requestedCameraId;
      if (index < numCameras) {
        selectedCameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(index, selectedCameraInfo);
      }
    } else {
      index = 0;
      while (index < numCameras) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(index, cameraInfo);
        // The facing value is used as an index into CameraFacing.values(), so the enum order must
        // match the platform's facing constants.
        CameraFacing reportedFacing = CameraFacing.values()[cameraInfo.facing];
        if (reportedFacing == CameraFacing.BACK) {
          selectedCameraInfo = cameraInfo;
          break;
        }
        index++;
      }
    }

    Camera camera;
    // After the search loop, index equals numCameras when no back-facing camera was found; an
    // explicit out-of-range ID ends here too.
    if (index < numCameras) {
      Log.i(TAG, "Opening camera #" + index);
      camera = Camera.open(index);
    } else {
      if (explicitRequest) {
        Log.w(TAG, "Requested camera does not exist: " + requestedCameraId);
        camera = null;
      } else {
        Log.i(TAG, "No camera facing " + CameraFacing.BACK + "; returning camera #0");
        // With no preference and no back camera, camera 0 is opened and index is reset to 0
        // so it is passed on as the instance index.
        index = 0;
        camera = Camera.open(0);
        selectedCameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(0, selectedCameraInfo);
      }
    }

    // Camera.open can return null, and an unknown explicit ID sets camera to null; both give a
    // null result.
    if (camera == null) {
      return null;
    }
    return new CameraInstance(index,camera, CameraFacing.values()[selectedCameraInfo.facing], selectedCameraInfo.orientation);
  }

}
