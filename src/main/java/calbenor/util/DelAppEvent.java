package calbenor.util;

/**
 * EventBus event of the card wallet screens, carrying a message for the user.
 */
public class DelAppEvent {
    private final String message;

    public DelAppEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
