package unnamed;

/**
 * Stand-in: the mission forbids writing a decoder of the project's hidden strings, so no
 * decryption is done here; decrypt hands the bytes back unchanged.
 */
public final class Cipher {

  public Cipher(byte[] key) {
  }

  public final byte[] decrypt(byte[] data) {
    return data;
  }
}
