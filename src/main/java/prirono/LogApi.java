package prirono;

/**
 * Marks the static logging facade (LogFacade).
 */
public interface LogApi {
}
