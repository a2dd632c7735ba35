/*
 * Holds a 2x2 rotation matrix that starts as the identity with 1024 on the diagonal; setRotation
 * rebuilds it from an angle using MathUtil's sine table.
 */
package unnamed;

public final class RotationMatrix {
   public int[][] matrix = new int[][]{{1024, 0}, {0, 1024}};

   public static final RotationMatrix IDENTITY = new RotationMatrix(1024, 0, 0, 1024);

   public RotationMatrix() {
   }

   private RotationMatrix(int m00, int m01, int m10, int m11) {
   }

   public final void setRotation(int angle) {
      int normalized = MathUtil.normalizeAngle(angle);
      boolean flipSin = false;
      boolean flipCos = false;
      // The two mirrors fold the angle into 0..1647099, negating the sine past 3294198 and the
      // cosine past 1647099.
      if(normalized > 3294198) {
         flipSin = true;
         normalized = MathUtil.TURN - normalized;
      }

      if(normalized > 1647099) {
         flipCos = true;
         normalized = 3294198 - normalized;
      }

      // Maps 0..1647099 onto indices 0..length-1, since 1647099 * 2 = 3294198.
      normalized = (normalized * (MathUtil.SIN_TABLE.length - 1) << 1) / 3294198;
      int cos = MathUtil.SIN_TABLE[MathUtil.SIN_TABLE.length - 1 - normalized];
      int sin = MathUtil.SIN_TABLE[normalized];
      if(flipCos) {
         cos = -cos;
      }

      if(flipSin) {
         sin = -sin;
      }

      this.matrix[0][0] = cos;
      this.matrix[0][1] = -sin;
      this.matrix[1][0] = sin;
      this.matrix[1][1] = cos;
   }
}
