package unnamed;

/**
 * Told by the load tasks when the host refuses the connection, and by the image load when its
 * read fails.
 */
public interface LoadListener {
  void onFailed();
}
