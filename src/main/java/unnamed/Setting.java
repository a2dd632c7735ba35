package unnamed;

/**
 * One key/value entry of the stored settings.
 */
public final class Setting {
  private final String key;
  private final String value;

  public Setting(String key, String value) {
    this.key = key;
    this.value = value;
  }

  public final String getKey() {
    return key;
  }

  public final String getValue() {
    return value;
  }
}
