/*
 * Counts how many caches hold the bitmap and how many holders are showing it, and recycles the
 * bitmap once none remain. setCached and setDisplayed change their count under the object lock,
 * then recycleIfUnused checks both counts, the shown flag and the bitmap's state before it calls
 * recycle.
 */
package brameza.commerce.domian;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * 跟踪自身显示状态的BitmapDrawable，在没有缓存和显示引用并且曾经显示过时回收其Bitmap。
 */
public class RecyclingBitmapDrawable extends BitmapDrawable {

    private int cacheCount;// 缓存引用计数
    private int displayCount;// 当前正在显示的引用计数
    private boolean hasBeenDisplayed;// 是否曾经显示过

    /**
     * 增减{@link #displayCount}，随后检查是否可以回收。
     * @param displayed true表示开始显示，false表示不再显示
     */
    public void setDisplayed(boolean displayed) {
        synchronized (this) {
            if (displayed) {
                displayCount++;
                hasBeenDisplayed = true;
            } else {
                displayCount--;
            }
        }
        // The check runs after the lock block ends. recycleIfUnused takes the same lock itself, so
        // the counts it reads are consistent.
        recycleIfUnused();
    }

    /**
     * 增减{@link #cacheCount}，随后检查是否可以回收。
     * @param cached true表示放入缓存，false表示移出缓存
     */
    public void setCached(boolean cached) {
        synchronized (this) {
            if (cached) {
                cacheCount++;
            } else {
                cacheCount--;
            }
        }
        recycleIfUnused();
    }

    /**
     * 没有缓存和显示引用、曾经显示过且Bitmap仍有效时回收Bitmap。
     */
    private synchronized void recycleIfUnused() {
        // hasBeenDisplayed stops a drawable that was never shown from being recycled, even though
        // both counts start at zero.
        if (cacheCount <= 0 && displayCount <= 0 && hasBeenDisplayed
                && hasValidBitmap()) {
            getBitmap().recycle();
        }
    }

    /** Bitmap存在且尚未回收。 */
    private synchronized boolean hasValidBitmap() {
        Bitmap bitmap = getBitmap();
        return bitmap != null && !bitmap.isRecycled();
    }
}
