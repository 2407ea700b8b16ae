package unnamed;

public interface ObservedEvent {
}
