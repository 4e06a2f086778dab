package prirono;

/**
 * The platform context an environment is created in (null when the platform adds nothing).
 */
public interface Platform {
}
