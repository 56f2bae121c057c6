/* Stand-in for Fresco's DraweeController (see SimpleDraweeView). */
package com.facebook.drawee.interfaces;

public interface DraweeController {
}
