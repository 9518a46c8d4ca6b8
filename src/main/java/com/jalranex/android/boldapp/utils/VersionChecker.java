package com.jalranex.android.boldapp.utils;

/**
 * Compares the running app version with the latest published one. Versions are read as numbers
 * separated by dots; anything before the first digit, such as a "v", is ignored, and a missing
 * part counts as 0 ("1.10" equals "1.10.0" and is newer than "1.9").
 */
public class VersionChecker {

  private final String currentVersion;
  private final String storeVersion;

  public VersionChecker(String currentVersion, String storeVersion) {
    this.currentVersion = currentVersion;
    this.storeVersion = storeVersion;
  }

  /**
   * True only when the store version is strictly newer. A null or empty store version means
   * nothing is published, so no update.
   */
  public boolean isUpdateAvailable() {
    int[] current = parse(currentVersion);
    int[] store = parse(storeVersion);
    for (int i = 0; i < Math.max(current.length, store.length); i++) {
      int c = i < current.length ? current[i] : 0;
      int s = i < store.length ? store[i] : 0;
      if (s != c) {
        return s > c;
      }
    }
    return false;
  }

  private static int[] parse(String version) {
    String digits = version == null ? "" : version.replaceAll("^[^0-9]*", "");
    if (digits.isEmpty()) {
      return new int[0];
    }
    String[] parts = digits.split("\\.");
    int[] numbers = new int[parts.length];
    for (int i = 0; i < parts.length; i++) {
      String number = parts[i].replaceAll("[^0-9].*$", "");
      numbers[i] = number.isEmpty() ? 0 : Integer.parseInt(number);
    }
    return numbers;
  }
}
