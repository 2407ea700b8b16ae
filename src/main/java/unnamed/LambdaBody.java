package unnamed;

/**
 * A block that ComposableLambdaImpl.setBlock accepts.
 */
public interface LambdaBody {
}
