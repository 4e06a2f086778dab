package prirono;

public class ConfigReader {
}
