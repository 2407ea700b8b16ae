package unnamed;

/**
 * A Source whose handles come from createSource, which each subclass must supply.
 */
public abstract class AbstractSource implements Source {

   public abstract SourceHandle createSource();
}
