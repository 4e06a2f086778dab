package prirono;

public class ConfigContext {
}
