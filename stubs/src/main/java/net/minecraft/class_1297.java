// Stand-in for Minecraft's Entity (intermediary names): a position in a world.
package net.minecraft;

public abstract class class_1297 {
    public double x, y, z;
    public class_3218 world;

    /** squaredDistanceTo(Entity) */
    public double method_5858(class_1297 entity) {
        double dx = x - entity.x, dy = y - entity.y, dz = z - entity.z;
        return dx * dx + dy * dy + dz * dz;
    }
}
