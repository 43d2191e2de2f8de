/*
 * Injects after each of five methods on class_1661 returns and hands the class_1657 held in
 * field_7546 to the enforcement object's markDirty. The handlers keep no state of their own. Each
 * one fetches QualeRexMod.enforcement() again, and because the hooks sit at RETURN, the target
 * method's work is done before markDirty runs.
 */
package dev.qualerex.mixin;

import dev.qualerex.QualeRexMod;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1661.class)
abstract class InventoryMixin {
    /**
     * This shadows the target's own field. All five handlers read it as the argument to markDirty.
     */
    @Shadow public class_1657 field_7546;

    /**
     * The full descriptor picks the (int, class_1799) overload that returns a boolean. That result
     * is ignored, so markDirty runs whether the call reports success or not.
     */
    @Inject(method = "method_7367(ILnet/minecraft/class_1799;)Z", at = @At("RETURN"))
    private void qualerex$afterAdd(int slot, class_1799 stack, CallbackInfoReturnable<Boolean> cir) {
        QualeRexMod.enforcement().markDirty(field_7546);
    }

    @Inject(method = "method_5447", at = @At("RETURN"))
    private void qualerex$afterSetItem(int slot, class_1799 stack, CallbackInfo ci) {
        QualeRexMod.enforcement().markDirty(field_7546);
    }

    @Inject(method = "method_5434", at = @At("RETURN"))
    private void qualerex$afterRemoveItem(int slot, int amount, CallbackInfoReturnable<class_1799> cir) {
        QualeRexMod.enforcement().markDirty(field_7546);
    }

    @Inject(method = "method_5441", at = @At("RETURN"))
    private void qualerex$afterRemoveItemNoUpdate(int slot, CallbackInfoReturnable<class_1799> cir) {
        QualeRexMod.enforcement().markDirty(field_7546);
    }

    @Inject(method = "method_5431", at = @At("RETURN"))
    private void qualerex$afterSetChanged(CallbackInfo ci) {
        QualeRexMod.enforcement().markDirty(field_7546);
    }
}
