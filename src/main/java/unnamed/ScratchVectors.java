/*
 * Allocates six private static Vector2 instances once, when the class is initialized, and keeps
 * them for the life of the class.
 */
package unnamed;

public final class ScratchVectors {
   private static Vector2 scratchA = new Vector2();

   private static Vector2 scratchB = new Vector2();

   private static Vector2 scratchC = new Vector2();

   private static Vector2 scratchD = new Vector2();

   private static Vector2 scratchE = new Vector2();

   private static Vector2 scratchF = new Vector2();
}
