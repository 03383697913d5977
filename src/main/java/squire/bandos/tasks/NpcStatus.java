/*
 * Wraps one NPC and classifies it against a single animation id, 7020, which is also exposed as
 * idleAnimation. isDeadOrIdle is true for a dead NPC or one playing that animation, and isBusy is
 * true for a live NPC playing any other animation. Both return false when the wrapped NPC is null.
 */
package squire.bandos.tasks;

import net.runelite.api.NPC;

public class NpcStatus
{
    private final NPC npc;
    
    private static int[] constants;
    public static final int idleAnimation;
    
    public NpcStatus(final NPC npc) {
        this.npc = npc;
    }
    
    private static boolean isEqual(final int left, final int right) {
        return left == right;
    }
    
    public NPC getNpc() {
        return this.npc;
    }
    
    public boolean isDeadOrIdle() {
        // constants[2] is 0, so the trailing `!= false` leaves the result unchanged.
        return isNotNull(this.npc) && (!isZero(this.npc.isDead() ? 1 : 0) || isEqual(this.npc.getAnimation(), constants[0])) != (constants[2] != 0);
    }
    
    private static boolean isNotEqual(final int left, final int right) {
        return left != right;
    }
    
    private static boolean isZero(final int value) {
        return value == 0;
    }
    
    public boolean isBusy() {
        return isNotNull(this.npc) && isZero(this.npc.isDead() ? 1 : 0) && isNotEqual(this.npc.getAnimation(), constants[0]) != (constants[2] != 0);
    }
    
    private static boolean isNotNull(final Object value) {
        return value != null;
    }
    
    static {
        initConstants();
        idleAnimation = constants[0];
    }
    
    private static void initConstants() {
        constants = new int[3];
        constants[0] = 7020;
        constants[1] = 1;
        constants[2] = 0 ^ 0;
    }
}
