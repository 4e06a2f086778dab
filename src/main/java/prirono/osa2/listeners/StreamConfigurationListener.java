package prirono.osa2.listeners;

/**
 * Told of the stream's user configuration, as xml text.
 */
public interface StreamConfigurationListener {
  void gotStreamConfiguration(String configuration);
}
