package brameza.commerce.model;

/**
 * A chat contact: the current user as the chat screens show it.
 */
public class ChatUserBase {
    private String avatarUrl;
    private String code;
    private String id;
    private String name;
    private String nickName;

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
