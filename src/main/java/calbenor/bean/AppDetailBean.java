package calbenor.bean;

/**
 * The card applet's details from the card server ("obj" of the app detail reply).
 */
public class AppDetailBean {
    private String appPic;

    public String getAppPic() {
        return appPic;
    }
}
