package prirono;

public class ConfigDefaults {
}
