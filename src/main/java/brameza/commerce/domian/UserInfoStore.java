package brameza.commerce.domian;

import brameza.commerce.utils.PrefsHelper;

/**
 * The current chat identity, kept in the app's preferences.
 */
public class UserInfoStore {
    public static void setUserId(String userId) {
        PrefsHelper.putString("mUserId", userId);
    }

    public static void setUserCode(String userCode) {
        PrefsHelper.putString("mUserCode", userCode);
    }

    public static void setUserName(String userName) {
        PrefsHelper.putString("userName", userName);
    }

    public static void setNickName(String nickName) {
        PrefsHelper.putString("userNickName", nickName);
    }

    public static void setAvatarUrl(String avatarUrl) {
        PrefsHelper.putString("avatarUrl", avatarUrl);
    }
}
