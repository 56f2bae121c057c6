package com.brameza.xuepay.util;

import android.content.res.Resources;

public class DensityUtils {
    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
