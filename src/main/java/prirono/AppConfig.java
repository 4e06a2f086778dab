package prirono;

public class AppConfig {
}
