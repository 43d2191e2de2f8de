/*
 * After every completed call to method_5673 on class_1309, passes the entity itself to the
 * enforcement object's markDirty, whatever slot and stack the call received.
 */
package dev.qualerex.mixin;

import dev.qualerex.QualeRexMod;

import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1309.class)
abstract class LivingEntityMixin {
    @Inject(method = "method_5673", at = @At("RETURN"))
    private void qualerex$afterEquipmentChange(class_1304 slot, class_1799 stack, CallbackInfo ci) {
        // this can be any class_1309 instance, so markDirty can also receive entities that are not
        // players.
        QualeRexMod.enforcement().markDirty(this);
    }
}
