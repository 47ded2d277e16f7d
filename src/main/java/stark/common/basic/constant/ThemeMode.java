package stark.common.basic.constant;

public enum ThemeMode {
    LIGHT,
    DARK
}
