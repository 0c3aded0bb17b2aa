// Stand-in for FML's FMLEnvironment: the side the loader runs as, set by standin.Game.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    public static Dist dist = Dist.DEDICATED_SERVER;

    public static Dist getDist() { return dist; }
}
