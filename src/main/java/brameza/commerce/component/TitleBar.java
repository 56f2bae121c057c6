/*
 * Builds the screen title bar from a layout holding a title, text and image buttons on each side,
 * and a back area. initViews tags each button Left or Right, so the single listener from
 * setButtonClickListener can tell the sides apart. It also colours the background from the school
 * profile when that gives a hex colour. The setters reach a side through findButton, which picks
 * the text or image button by the enum's ordinal.
 */
package brameza.commerce.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import brameza.commerce.R;
import brameza.commerce.config.AppConfigManager;
import brameza.commerce.model.ViewConfig;

public class TitleBar extends BaseControl {
   private TextView titleText;
   private Button leftButton;
   private Button rightButton;
   private ImageButton rightImageButton;
   private ImageButton leftImageButton;
   private RelativeLayout leftImageBackLayout;
   private RelativeLayout titleBackgroundLayout;
   private View bottomLine;

   public TitleBar(Context context) {
      super(context);
   }

   public TitleBar(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   @Override
   protected void initViews() {
      // inflater comes from BaseControl, and the layout is attached to this view.
      this.inflater.inflate(R.layout.control_titlebar, this);
      this.titleText = (TextView)this.findViewById(R.id.txtTitle);
      this.leftButton = (Button)this.findViewById(R.id.btnLeft);
      this.rightButton = (Button)this.findViewById(R.id.btnRight);
      this.leftImageButton = (ImageButton)this.findViewById(R.id.btnLeftImage);
      this.rightImageButton = (ImageButton)this.findViewById(R.id.btnRightImage);
      // A shared click listener can read getTag to find the side; the back area counts as Left.
      this.leftButton.setTag(TitleBarButton.Left);
      this.rightButton.setTag(TitleBarButton.Right);
      this.leftImageButton.setTag(TitleBarButton.Left);
      this.rightImageButton.setTag(TitleBarButton.Right);
      this.leftImageBackLayout = (RelativeLayout)this.findViewById(R.id.btnLeftImageBack);
      this.leftImageBackLayout.setTag(TitleBarButton.Left);
      // Must be found before setBackgroundColor is called below, because the override draws on
      // this layout.
      this.titleBackgroundLayout = (RelativeLayout)this.findViewById(R.id.title_background_RelativeLayout);
      this.bottomLine = this.findViewById(R.id.title_bottom_line);
      //设置标题栏背景色
      ViewConfig viewconfig = null;
        if (AppConfigManager.getInstance().schoolProfile != null) {
            viewconfig = AppConfigManager.getInstance().schoolProfile.viewconfig;
        }
      // A null profile or view config, an empty value, or one without a leading # leaves the
      // layout's own background. Color.parseColor throws IllegalArgumentException on a malformed
      // value such as #12.
      if (viewconfig != null && !viewconfig.getTitle_backgroundcolor().equals("")) {
         if(viewconfig.getTitle_backgroundcolor().startsWith("#")) {
            String titlecolor = viewconfig.getTitle_backgroundcolor();
            this.setBackgroundColor(Color.parseColor(titlecolor));
         }
      }
   }

   public void setTitleTxtColor(int textColor) {
      // Only the title's current colour is compared. When it already matches, the side buttons are
      // left unchanged as well.
      if(this.titleText.getCurrentTextColor() == textColor) {
         return;
      } else {
         this.leftButton.setTextColor(textColor);
         this.titleText.setTextColor(textColor);
         this.rightButton.setTextColor(textColor);
      }
   }

   @Override
   public void setBackgroundColor(int color) {
      this.titleBackgroundLayout.setBackgroundColor(color);
   }

   public void setTitle(int textRes) {
      if(this.titleText != null) {
         this.titleText.setText(textRes);
      }

   }

   public void setTitle(String text) {
      if(this.titleText != null) {
         this.titleText.setText(text);
      }

   }

   public void setBackBtnImg() {
      this.setLeftBtnImg(R.drawable.back_blod_white);
   }

   public void setButtonClickListener(OnClickListener listener) {
      this.leftButton.setOnClickListener(listener);
      this.leftImageButton.setOnClickListener(listener);
      this.rightButton.setOnClickListener(listener);
      this.leftImageBackLayout.setOnClickListener(listener);
      this.rightImageButton.setOnClickListener(listener);
   }

   /**
    * Shows or hides both right buttons together.
    */
   public void setRightBtnVisible(boolean visible) {
      if(visible) {
          this.rightButton.setVisibility(View.VISIBLE);
          this.rightImageButton.setVisibility(View.VISIBLE);
      } else {
          this.rightButton.setVisibility(View.GONE);
          this.rightImageButton.setVisibility(View.GONE);
      }

   }

   public void setRightBtnText(int textRes) {
      this.setButtonText(TitleBarButton.Right, textRes);
   }

   public void setRightBtnText(String textRes) {
      this.setButtonText(TitleBarButton.Right, textRes);
   }

   public void setRightBtnImg(int imgRes) {
      this.setButtonImage(TitleBarButton.Right, imgRes);
   }

   public void setLeftBtnVisible(boolean visible) {
      if(visible) {
          this.leftButton.setVisibility(View.VISIBLE);
          this.leftImageButton.setVisibility(View.VISIBLE);
      } else {
          this.leftButton.setVisibility(View.GONE);
          this.leftImageButton.setVisibility(View.GONE);
      }

   }

   public void setLeftBtnText(int textRes) {
      this.setButtonText(TitleBarButton.Left, textRes);
   }

   public void setLeftBtnText(String textRes) {
      this.setButtonText(TitleBarButton.Left, textRes);
   }

   public void setLeftBtnImg(int imgRes) {
      this.setButtonImage(TitleBarButton.Left, imgRes);
   }

   private void setButtonText(TitleBarButton button, int textRes) {
      Button targetButton = this.findButton(button, false);
      if(targetButton == null) {
         return;
      } else {
         targetButton.setVisibility(View.VISIBLE);
         // A resource id of 0 clears the text instead of looking up a resource; in either case the
         // button is made visible first.
         if(textRes == 0) {
            targetButton.setText("");
         } else {
            targetButton.setText(textRes);
         }

      }
   }

   private void setButtonText(TitleBarButton button, String textRes) {
      Button targetButton = this.findButton(button, false);
      if(targetButton == null) {
         return;
      } else {
         // Unlike the int version, this leaves the button's visibility unchanged.
         targetButton.setText(textRes);
      }
   }

   private void setButtonImage(TitleBarButton button, int imgRes) {
      ImageButton targetButton = this.<ImageButton>findButton(button, true);
      if(targetButton == null) {
         return;
      } else {
         targetButton.setImageResource(imgRes);
      }
   }

   /**
    * Left is ordinal 0 and Right is 1, and isImageButton chooses the image or text button. Because
    * of the unchecked cast, the caller's target type must match the flag, or a ClassCastException
    * occurs at the call site.
    */
   private <T> T findButton(TitleBarButton button, boolean isImageButton) {
      View targetButton = null;
      switch(button.ordinal()) {
         case 0:
            targetButton = isImageButton?this.leftImageButton:this.leftButton;
            break;
         case 1:
            targetButton = isImageButton?this.rightImageButton:this.rightButton;
      }

      return (T) targetButton;
   }

   /**
    * Order matters: findButton switches on ordinal, so reordering or inserting constants changes
    * which button is picked.
    */
   public static enum TitleBarButton {
      Left,
      Right;

      private TitleBarButton() {
      }
   }
}
