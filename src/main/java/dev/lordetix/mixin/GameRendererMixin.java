package dev.lordetix.mixin;

import dev.lordetix.feature.ZoomController;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Applies the zoom to the projection: the FOV that GameRenderer.getFov returns is divided by
 * {@link ZoomController#divisor()} (1 = no zoom).
 */
@Mixin(targets = "net.minecraft.class_757")
public abstract class GameRendererMixin {
    @Inject(method = "method_3196", at = @At("RETURN"), cancellable = true)
    private void lordetix$zoomFov(CallbackInfoReturnable<Float> cir) {
        cir.setReturnValue(cir.getReturnValueF() / ZoomController.divisor());
    }
}
