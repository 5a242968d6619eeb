/* Stand-in for Minecraft's HumanoidModel (host): a body's arms, and the poses an item can hold them in. */
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> {
    public final ModelPart f_102811_ = new ModelPart();
    public final ModelPart f_102812_ = new ModelPart();

    /** How an arm is held; a custom pose moves the model's parts itself. */
    public static final class ArmPose {
        /** Forge's hook for a custom pose: sets the arm of the model for the entity. */
        public interface Transform {
            void applyTransform(HumanoidModel<?> model, LivingEntity entity, HumanoidArm arm);
        }

        private final String name;
        private final boolean twoHanded;
        private final Transform transform;

        private ArmPose(String name, boolean twoHanded, Transform transform) {
            this.name = name;
            this.twoHanded = twoHanded;
            this.transform = transform;
        }

        public static ArmPose create(String name, boolean twoHanded, Transform transform) { return new ArmPose(name, twoHanded, transform); }

        public String name() { return name; }

        public <T extends LivingEntity> void applyTransform(HumanoidModel<T> model, T entity, HumanoidArm arm) {
            if (transform != null) transform.applyTransform(model, entity, arm);
        }
    }
}
