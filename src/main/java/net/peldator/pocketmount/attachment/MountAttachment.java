/*
 * Holds one mount's hunger fraction, its wounded flag and the health regained toward recovery. The
 * map codec's fields are all optional, so saved data missing any of them falls back to full
 * hunger, unwounded and zero recovery.
 */
package net.peldator.pocketmount.attachment;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public class MountAttachment {
    public static final MapCodec<MountAttachment> CODEC = RecordCodecBuilder.mapCodec(inst ->
            inst.group(
                    Codec.FLOAT.optionalFieldOf("hunger", 1.0f).forGetter(a -> a.hunger),
                    Codec.BOOL.optionalFieldOf("wounded", false).forGetter(a -> a.wounded),
                    Codec.FLOAT.optionalFieldOf("recovery_hp", 0.0f).forGetter(a -> a.recoveryHp)
            ).apply(inst, (hunger, wounded, recoveryHp) ->
                    new MountAttachment(hunger, wounded, recoveryHp))
    );

    private float hunger;
    private boolean wounded;
    private float recoveryHp;

    public MountAttachment() { this(1.0f, false, 0.0f); }

    public MountAttachment(float hunger, boolean wounded, float recoveryHp) {
        this.hunger = hunger;
        this.wounded = wounded;
        this.recoveryHp = recoveryHp;
    }

    public float getHunger() { return hunger; }
    /**
     * The add and decay methods clamp hunger to 0.0–1.0: at 0.9, addHunger(0.3) gives 1.0, and
     * decayHunger(1.5) from there gives 0.0. The constructor and the codec do not clamp.
     */
    public void addHunger(float amt) { hunger = Math.min(1.0f, hunger + amt); }
    public void decayHunger(float amt) { hunger = Math.max(0.0f, hunger - amt); }
    public boolean isWounded() { return wounded; }
    public void setWounded(boolean w) { wounded = w; }
    public float getRecoveryHp() { return recoveryHp; }
    /**
     * recoveryHp has no upper bound and grows until resetRecovery sets it back to 0.
     */
    public void addRecoveryHp(float amt) { recoveryHp += amt; }
    public void resetRecovery() { recoveryHp = 0.0f; }
}
