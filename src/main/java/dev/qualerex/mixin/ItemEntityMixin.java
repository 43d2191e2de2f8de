/*
 * Cancels method_5694 on class_1542 at its head, which skips the whole method, when
 * allowGroundPickup refuses the player and this entity's stack. This needs cancellable = true.
 */
package dev.qualerex.mixin;

import dev.qualerex.QualeRexMod;

import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1542.class)
abstract class ItemEntityMixin {
    @Inject(method = "method_5694", at = @At("HEAD"), cancellable = true)
    private void qualerex$preflightPickup(class_1657 player, CallbackInfo ci) {
        // Only class_3222 players are checked. Any other class_1657 passes through untouched.
        if (player instanceof class_3222 serverPlayer && !QualeRexMod.enforcement().allowGroundPickup(serverPlayer, ((class_1542)(Object)this).method_6983())) {
            ci.cancel();
        }
    }
}
