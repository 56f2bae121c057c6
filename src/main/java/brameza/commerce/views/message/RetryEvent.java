package brameza.commerce.views.message;

/** Posted by MessageRetryFragment's retry button; MessageFragment loads the news again. */
public class RetryEvent {
}
