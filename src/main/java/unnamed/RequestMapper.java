package unnamed;

/**
 * Turns a StateHolder into a MappedResult. Implementations also declare hashCode.
 */
public interface RequestMapper {
   MappedResult map(StateHolder holder);

   @Override
   int hashCode();
}
