/*
 * Allocates five private static Vector2 instances and one RotationMatrix when the class is
 * initialized, running the field initializers and the static block in the order they appear.
 */
package unnamed;

public final class Vectors {
   private static Vector2 pos = new Vector2();

   static {
      new Vector2();
      new Vector2();
   }
   
   private static Vector2 vel = new Vector2();
   
   private static Vector2 acc = new Vector2();

   private static RotationMatrix rot = new RotationMatrix();
   
   private static Vector2 tmpA = new Vector2();
   
   private static Vector2 tmpB = new Vector2();
}
