/*
 * After three packet handlers on class_3244 return, passes this listener's class_3222 to the
 * enforcement object's markDirty. None of the hooks reads the packet. Each one only reports that a
 * packet of that type was handled, alongside the inventory and equipment hooks.
 */
package dev.qualerex.mixin;

import dev.qualerex.QualeRexMod;

import net.minecraft.class_2813;
import net.minecraft.class_2846;
import net.minecraft.class_2873;
import net.minecraft.class_3222;
import net.minecraft.class_3244;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3244.class)
abstract class ServerGamePacketListenerImplMixin {
    /**
     * This shadows the target's final field. The mixin only reads it and never reassigns it.
     */
    @Shadow @Final public class_3222 field_14140;

    /**
     * RETURN matches every return point in the handler, so markDirty runs even when the handler
     * exits early without acting on the packet.
     */
    @Inject(method = "method_12076", at = @At("RETURN"))
    private void qualerex$afterContainerClick(class_2813 packet, CallbackInfo ci) {
        QualeRexMod.enforcement().markDirty(field_14140);
    }

    @Inject(method = "method_12070", at = @At("RETURN"))
    private void qualerex$afterCreativeSlot(class_2873 packet, CallbackInfo ci) {
        QualeRexMod.enforcement().markDirty(field_14140);
    }

    @Inject(method = "method_12066", at = @At("RETURN"))
    private void qualerex$afterPlayerAction(class_2846 packet, CallbackInfo ci) {
        QualeRexMod.enforcement().markDirty(field_14140);
    }
}
