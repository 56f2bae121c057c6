package com.sollator.jxing.camera.open;

/**
 * Which way a camera faces. The order is the platform's {@code Camera.CameraInfo.facing}
 * constants (BACK 0, FRONT 1): CameraOpener indexes {@code values()} with them.
 */
public enum CameraFacing {

  BACK,
  FRONT

}
