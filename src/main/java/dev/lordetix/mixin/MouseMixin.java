package dev.lordetix.mixin;

import dev.lordetix.feature.ZoomController;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hands the scroll wheel to the zoom first: while zoomed, {@link ZoomController#onScroll(double)}
 * consumes it and the rest of Mouse.onMouseScroll (the hotbar) is skipped.
 */
@Mixin(targets = "net.minecraft.class_312")
public abstract class MouseMixin {
    @Inject(method = "method_1598", at = @At("HEAD"), cancellable = true)
    private void lordetix$zoomScroll(long window, double horizontal, double vertical, CallbackInfo ci) {
        if (ZoomController.onScroll(vertical))
            ci.cancel();
    }
}
