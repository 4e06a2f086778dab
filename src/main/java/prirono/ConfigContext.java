package prirono;

/**
 * The platform context of a configuration created from XML alone: it adds nothing to the
 * platform's defaults.
 */
public final class ConfigContext implements Platform {
}
