// Stand-in for Create's FluidTankRenderer: large tanks render when their origin is off screen.
package com.simibubi.create.content.fluids.tank;

public class FluidTankRenderer {
    public boolean shouldRenderOffScreen(FluidTankBlockEntity blockEntity) {
        return true;
    }
}
