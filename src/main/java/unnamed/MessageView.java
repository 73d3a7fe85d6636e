package unnamed;

/**
 * Content view of one chat message bubble of the widget package; the message list treats it as
 * any other {@link ChatMessageView}.
 */
public interface MessageView extends ChatMessageView {
}
