package prirono;

/**
 * Decorates the reasons things stop with: turns a code and a raw reason into the reason kept.
 */
public interface Decorator {
    Object resolveReason(int code, Object reason);
}
