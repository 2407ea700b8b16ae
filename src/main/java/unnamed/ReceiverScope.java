package unnamed;

/**
 * Receiver of the five-argument composable blocks.
 */
public interface ReceiverScope {
}
