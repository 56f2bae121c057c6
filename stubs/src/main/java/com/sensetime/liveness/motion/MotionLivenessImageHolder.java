/* Stand-in for the SenseTime motion liveness SDK (not served): the last check's pictures and id. */
package com.sensetime.liveness.motion;

import java.util.List;

public class MotionLivenessImageHolder {
    private static List<byte[]> imageData;
    private static String liveId;

    public static List<byte[]> getImageData() {
        return imageData;
    }

    public static String getLiveID() {
        return liveId;
    }

    public static void releaseImageData() {
        imageData = null;
    }

    static void set(List<byte[]> images, String id) {
        imageData = images;
        liveId = id;
    }
}
