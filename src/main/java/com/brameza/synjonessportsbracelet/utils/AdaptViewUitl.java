/*
 * Scales view sizes and compound drawables from dimensions on a 1080 by 1920 design to the current
 * screen's pixel size. Each public method reads the display metrics and derives a ratio of design
 * size over screen size. It divides the given design dimensions by that ratio while keeping their
 * width-to-height proportion. The result goes into new LayoutParams for the parent type named by a
 * string, or into drawable bounds. Two private helpers attach drawables through
 * setCompoundDrawables, and setImg places a single drawable using the LEFT, TOP, RIGHT and BOTTOM
 * codes.
 */
package com.brameza.synjonessportsbracelet.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AdaptViewUitl {
    /**
     * Design width and height. Dividing them by the screen's pixels gives a ratio above 1 on
     * smaller screens; dividing a design size by that ratio shrinks it.
     */
    private final static float WIDTH = 1080f;//UI设计图的基准宽度
    private final static float HEIGHT = 1920f;//UI设计图的基准高度
    /**
     * Position codes read by setImg. Any other value attaches nothing.
     */
    public final static int LEFT = 1;
    public final static int TOP = 2;
    public final static int RIGHT = 3;
    public final static int BOTTOM = 4;

    /**
     * Sets a view to full parent width with a height that depends on orientation. In portrait, the
     * height keeps the design aspect ratio across the whole screen width. For example, a
     * 720-pixel-wide screen with design size 1080 by 540 gives 720 / 2 = 360. Otherwise, the
     * design height is scaled by the height ratio.
     */
    public static void AdaptHugeView(Activity activity, View view, float wid, float hei, String type){ //适配比较大的控件

        //获取屏幕密度信息
        DisplayMetrics dm = new DisplayMetrics();
        // The metrics fill in the display's current pixel width and height, which swap when the
        // orientation changes.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;//屏幕当前的像素宽度
        int screenHeight = dm.heightPixels;//屏幕当前的像素高度

        float scaleWidth = WIDTH / screenWidth;
        float scaleHeigth = HEIGHT / screenHeight;

        //如果设备的宽比高更大的话只能按照高的比率去处理
        int newHeight;
        // Taller than wide is treated as portrait. A square screen takes the height-ratio branch.
        if (screenHeight > screenWidth){
            //按照宽高等比例缩放，因为宽更合适
            newHeight = (int) (screenWidth / (wid / hei));
        }else {
            //按照宽高等比例缩放
            newHeight = (int) (hei / scaleHeigth);
        }

        //设置view的宽高
        if (type.equalsIgnoreCase("LinearLayout")) {
            // The type string picks which parent's LayoutParams class is built. Any string not
            // matched here leaves the view's params unchanged.
            LinearLayout.LayoutParams pt = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, newHeight);
            view.setLayoutParams(pt);
        }else if (type.equalsIgnoreCase("FrameLayout")) {
            FrameLayout.LayoutParams pt = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, newHeight);
            view.setLayoutParams(pt);
        }else if (type.equalsIgnoreCase("RelativeLayout")) {

        }
    }

    // 适配比较小的控件
    public static void AdaptSmallView(Activity activity, View view, float wid, float hei, String type){
        //获取屏幕密度信息
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;//屏幕当前的像素宽度
        int screenHeight = dm.heightPixels;//屏幕当前的像素高度

        float scaleWidth = WIDTH / screenWidth;
        float scaleHeigth = HEIGHT / screenHeight;

        int newWidth;
        int newHeight;
        // Uses the larger ratio so the view fits both screen dimensions. For example, on a 720 by
        // 1440 screen the width ratio is 1.5 and the height ratio about 1.33. A 300 by 150 design
        // then becomes 300 / 1.5 = 200 wide and 200 / 2 = 100 high. Equal ratios take the height
        // branch.
        if (scaleWidth > scaleHeigth){
            //缩放共用的比率，比较大的比率
            float scaleRatio = scaleWidth;
            //按照宽高等比例缩放,因为增高比较合适
            newWidth = (int) (wid / scaleRatio);
            newHeight = (int) (newWidth / (wid / hei));
        }else {
            //缩放共用的比率
            float scaleRatio = scaleHeigth;
            //按照宽高等比例缩放
            newHeight = (int) (hei / scaleRatio);
            newWidth = (int) (newHeight / (hei / wid));
        }

        //设置view的位置
        if (type.equalsIgnoreCase("LinearLayout")) {
            LinearLayout.LayoutParams pt = new LinearLayout.LayoutParams(newWidth, newHeight);
            // The value 1 equals Gravity.CENTER_HORIZONTAL, which centres the view horizontally
            // inside a LinearLayout.
            pt.gravity = 1;//设置at_fl_title布局中center的位置(居中)
            view.setLayoutParams(pt);
        }else if (type.equalsIgnoreCase("FrameLayout")) {
            FrameLayout.LayoutParams pt = new FrameLayout.LayoutParams(newWidth, newHeight);
            view.setLayoutParams(pt);
        }else if (type.equalsIgnoreCase("RelativeLayout")) {
            RelativeLayout.LayoutParams pt = new RelativeLayout.LayoutParams(newWidth, newHeight);
            view.setLayoutParams(pt);
        }
    }

    /**
     * 相对于 AdaptHugeView 方法针对特殊控件模块适配
     *
     * */
    public static void AdaptSpecialView(Activity activity, View view, float wid, String type){
        //获取屏幕密度信息
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;//屏幕当前的像素宽度
        int screenHeight = dm.heightPixels;//屏幕当前的像素高度

        // The value passed as wid is divided by the height ratio and becomes the view's height,
        // while the width stays MATCH_PARENT. For example, a 1280-pixel-high screen gives a ratio
        // of 1.5, so 300 becomes 200.
        float scaleHeigth = HEIGHT / screenHeight;

        //按照宽高等比例缩放
        int newHeight = (int) (wid / scaleHeigth);

        //设置view的宽高
        if (type.equalsIgnoreCase("LinearLayout")) {
            LinearLayout.LayoutParams pt = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, newHeight);
            view.setLayoutParams(pt);
        }else if (type.equalsIgnoreCase("FrameLayout")) {
            FrameLayout.LayoutParams pt = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, newHeight);
            view.setLayoutParams(pt);
        }else if (type.equalsIgnoreCase("RelativeLayout")) {

        }
    }

    /**
     * 处理控件的drawable图片
     * @param activity 的第一个参数是需要进行适配的上下文
     * @param imgId 是图片资源的id
     * @param view 是显示图片的控件
     * */
    public static void AdaptDrawableImg(Activity activity, int position, int imgId, View view, float wid, float hei){

        //获取屏幕密度信息
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;//屏幕当前的像素宽度
        int screenHeight = dm.heightPixels;//屏幕当前的像素高度

        float scaleWidth = (float) (WIDTH / screenWidth);
        float scaleHeigth = HEIGHT / screenHeight;

        int newWidth;
        int newHeight;
        // Chooses the ratio by orientation rather than by comparing the two ratios. Portrait
        // scales by the width ratio and derives the height from the design aspect. Landscape or
        // square scales by the height ratio and derives the width.
        if (screenHeight > screenWidth){
            //缩放共用的比率，比较大的比率
            float scaleRatio = scaleWidth;
            //按照宽高等比例缩放,因为增高比较合适
            newWidth = (int) (wid / scaleRatio);
            newHeight = (int) (newWidth / (wid / hei));
        }else {
            //缩放共用的比率
            float scaleRatio = scaleHeigth;
            //按照宽高等比例缩放
            newHeight = (int) (hei / scaleRatio);
            newWidth = (int) (newHeight / (hei / wid));
        }

        //定义 Drawable 对象并配置宽高
        Drawable drawable = activity.getResources().getDrawable(imgId);
        // setCompoundDrawables draws a drawable at its current bounds, so the bounds must be set
        // before setImg attaches it.
        drawable.setBounds(0, 0, newWidth, newHeight);

        setImg(position, view, drawable);
    }

    /**
     * 处理控件同时显示左右图片
     *  @param activity 的第一个参数是需要进行适配的上下文
     * @param leftId 是左边图片资源的id
     * @param view 是显示图片的控件
     * */
    public static void AdaptLeftAndRightDrawableImg(Activity activity,
                                                    View view,
                                                    int leftId,
                                                    float leftWid,
                                                    float leftHei,
                                                    int rightId,
                                                    float rightWid,
                                                    float rightHei){

        //获取屏幕密度信息
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;//屏幕当前的像素宽度
        int screenHeight = dm.heightPixels;//屏幕当前的像素高度

        float scaleWidth = (float) (WIDTH / screenWidth);
        float scaleHeigth = HEIGHT / screenHeight;

        int leftWidth;
        int leftHeight;
        int rightWidth;
        int rightHeight;
        // Applies the same orientation rule as above. Each of the two drawables keeps its own
        // design aspect ratio and is scaled independently.
        if (screenHeight > screenWidth){
            //按照宽高等比例缩放,因为增高比较合适
            leftWidth = (int) (leftWid / scaleWidth);
            rightWidth = (int) (rightWid / scaleWidth);
            rightHeight = (int) (rightWidth / (rightWid / rightHei));
            leftHeight = (int) (leftWidth / (leftWid / leftHei));
        }else {
            //按照宽高等比例缩放
            leftHeight = (int) (leftHei / scaleHeigth);
            leftWidth = (int) (leftHeight / (leftHei / leftWid));
            rightHeight = (int) (rightHei / scaleHeigth);
            rightWidth = (int) (rightHeight / (rightHei / rightWid));
        }

        //定义 Drawable 对象并配置宽高
        Drawable leftDrawable = null;

        // A leftId of -1 leaves the left drawable null, so only the right image is shown. The
        // right drawable is always loaded.
        if (leftId != -1) {
            leftDrawable  = activity.getResources().getDrawable(leftId);
            leftDrawable.setBounds(0, 0, leftWidth, leftHeight);
        }
        Drawable rightDrawable = activity.getResources().getDrawable(rightId);
        rightDrawable.setBounds(0, 0, rightWidth, rightHeight);

        setImgLeftAndRight(view, leftDrawable, rightDrawable);
    }

    //处理自定义图片
    public static void AdaptDrawableImg(Activity activity, View view, Drawable drawable, float wid, float hei, String type){
        //获取 x 轴方向上的缩放比率也可以 y 轴由于是统一缩放即可
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;//屏幕当前的像素宽度

        // Uses only the width ratio in any orientation and derives the height from the design
        // aspect. For example, on a 720-pixel-wide screen a 90 by 45 design gets bounds of 60 by
        // 30. The drawable is only resized here; the caller must attach it to a view.
        int newWidth = (int) (wid / (float) (WIDTH / screenWidth));

        drawable.setBounds(0, 0, newWidth, (int) (newWidth / (wid / hei)));
    }

    //在左右位置显示图片
    private static void setImgLeftAndRight(View view, Drawable leftDrawable, Drawable rightDrawable){
        // Button, RadioButton and EditText are all TextView subclasses, so the last branch alone
        // would match them too. Views that are not TextViews are left untouched.
        if (view instanceof Button){
            ((Button) view).setCompoundDrawables(leftDrawable, null, rightDrawable, null);
        }else if (view instanceof RadioButton){
            ((RadioButton) view).setCompoundDrawables(leftDrawable, null, rightDrawable, null);
        }else if (view instanceof EditText){
            ((EditText) view).setCompoundDrawables(leftDrawable, null, rightDrawable, null);
        }else if (view instanceof TextView){
            ((TextView) view).setCompoundDrawables(leftDrawable, null, rightDrawable, null);
        }
    }

    //将drawable图片放到指定的视图中
    private static void setImg(int position, View view, Drawable drawable){
        // Puts the drawable in the one slot chosen by position and clears the other three slots.
        // An unknown position changes nothing.
        switch (position){
            case LEFT:
                if (view instanceof Button){
                    ((Button) view).setCompoundDrawables(drawable, null, null, null);
                }else if (view instanceof RadioButton){
                    ((RadioButton) view).setCompoundDrawables(drawable, null, null, null);
                }else if (view instanceof EditText){
                    ((EditText) view).setCompoundDrawables(drawable, null, null, null);
                }else if (view instanceof TextView){
                    ((TextView) view).setCompoundDrawables(drawable, null, null, null);
                }
                break;
            case TOP:
                if (view instanceof Button){
                    ((Button) view).setCompoundDrawables(null, drawable, null, null);
                }else if (view instanceof RadioButton){
                    ((RadioButton) view).setCompoundDrawables(null, drawable, null, null);
                }else if (view instanceof EditText){
                    ((EditText) view).setCompoundDrawables(null, drawable, null, null);
                }else if (view instanceof TextView){
                    ((TextView) view).setCompoundDrawables(null, drawable, null, null);
                }
                break;
            case RIGHT:
                if (view instanceof Button){
                    ((Button) view).setCompoundDrawables(null, null, drawable, null);
                }else if (view instanceof RadioButton){
                    ((RadioButton) view).setCompoundDrawables(null, null, drawable, null);
                }else if (view instanceof EditText){
                    ((EditText) view).setCompoundDrawables(null, null, drawable, null);
                }else if (view instanceof TextView){
                    ((TextView) view).setCompoundDrawables(null, null, drawable, null);
                }
                break;
            case BOTTOM:
                if (view instanceof Button){
                    ((Button) view).setCompoundDrawables(null, null, null, drawable);
                }else if (view instanceof RadioButton){
                    ((RadioButton) view).setCompoundDrawables(null, null, null, drawable);
                }else if (view instanceof EditText){
                    ((EditText) view).setCompoundDrawables(null, null, null, drawable);
                }else if (view instanceof TextView){
                    ((TextView) view).setCompoundDrawables(null, null, null, drawable);
                }
                break;
        }
    }

}
