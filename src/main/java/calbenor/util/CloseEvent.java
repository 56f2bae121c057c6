package calbenor.util;

/**
 * EventBus event of the card wallet screens, carrying a message for the user.
 */
public class CloseEvent {
    private final String message;

    public CloseEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
