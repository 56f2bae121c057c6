package com.sollator.jxing.camera.open;

import android.hardware.Camera;

/**
 * An opened camera with its index, facing and orientation, as {@link CameraOpener} opened it.
 */
public final class CameraInstance {

  private final int index;
  private final Camera camera;
  private final CameraFacing facing;
  private final int orientation;

  public CameraInstance(int index, Camera camera, CameraFacing facing, int orientation) {
    this.index = index;
    this.camera = camera;
    this.facing = facing;
    this.orientation = orientation;
  }

  public Camera getCamera() {
    return camera;
  }

  public int getOrientation() {
    return orientation;
  }

}
