package unnamed;

/**
 * Told by the load tasks when the host refuses the connection.
 */
public interface LoadListener {
  void onFailed();
}
