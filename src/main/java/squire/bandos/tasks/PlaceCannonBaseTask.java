/*
 * Places a cannon-like object at the route's start point and later interacts with it again once
 * the area is quiet. State is kept across ticks in waitUntilTick, which the singleton scope keeps
 * shared between runs. A placement sets waitUntilTick 2000 ticks ahead. The pickup branch needs
 * the tick to have passed it and either more than 25 remaining respawn ticks or more than 200
 * ticks of lateness. Action names and an item-action filter come from a static array decoded at
 * class load.
 */
package squire.bandos.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.client.Static;

@TaskDesc( name = "Placing cannon base", blocking = true, priority = 20 )
@Singleton
public class PlaceCannonBaseTask extends Task {
    /**
     * A remaining-ticks value above this number allows the pickup branch without the 200-tick
     * lateness rule.
     */
    private static final int RESPAWN_TICKS_THRESHOLD = 25;
    /**
     * Added to the placing tick to form waitUntilTick.
     */
    private static final int PLACE_TIMEOUT_TICKS = 2000;
    private static final int PICKUP_DELAY_TICKS = 200;

    private static String[] strings;

    static {
        initStrings();
    }

    private final PatrolRoute route;
    private final NpcTracker npcTracker;
    /**
     * Zero until the first placement, so before any placement the tick check in the pickup branch
     * passes for every positive tick.
     */
    private int waitUntilTick = 0;

    @Inject
    public PlaceCannonBaseTask(NpcTracker npcTracker,
                               PatrolRoute route) {
        this.npcTracker = npcTracker;
        this.route = route;
    }

    /**
     * Exposes the placement deadline so other code can read it.
     */
    public int getWaitUntilTick() {
        return waitUntilTick;
    }

    @Override
    public boolean run() {
        if (!npcTracker.isLocalPlayerInArea()) {
            return false;
        }

        int tick = Static.getClient().getTickCount();

        // Example: waitUntilTick is 1000, tick is 1150 and 10 remaining ticks gives no pickup,
        // because 150 is not above 200 and 10 is not above 25. At tick 1201 the pickup goes ahead
        // regardless of the remaining ticks.
        if (!npcTracker.hasActiveTarget() &&
                !npcTracker.areMinionsAlive() &&
                tick > waitUntilTick &&
                (npcTracker.getRemainingTicks() > RESPAWN_TICKS_THRESHOLD || tick - waitUntilTick > PICKUP_DELAY_TICKS) &&
                npcTracker.isCannonPlaced()) {

            // Free an inventory slot before interacting with the cannon base object
            if (Inventory.isFull()) {
                // Item id 6883 is preferred. Any item offering the action in strings[3] is the
                // fallback.
                Item item = Inventory.getFirst(6883);
                if (isNull(item)) {
                    item = Inventory.getFirst(i -> i.hasAction(action -> strings[3].equals(action)));
                }

                if (isNull(item)) {
                    return false;
                }

                // If no candidate was found, the branch returned false above, so no interaction
                // with the object is attempted on a full inventory.
                item.interact(strings[0]);
            }

            // Nearest tile object with id 7 receives the action in strings[1].
            TileObjects.getNearest(7).interact(strings[1]);
            return true;
        }

        // Only during the first few ticks after the base was set up
        if (tick + PLACE_TIMEOUT_TICKS - 3 < waitUntilTick) {
            // With waitUntilTick set to placeTick + 2000, this holds only while tick - placeTick
            // is 0, 1 or 2. For a placement at tick 500, it runs on ticks 500 to 502.
            Movement.walkTo(route.getEndWorldPoint());
        }

        if (npcTracker.isCannonPlaced()) {
            return false;
        }

        // Nothing to set up without the cannon base item
        if (!Inventory.contains(6)) {
            // finished always returns false, so a missing base item simply ends this run.
            return finished();
        }


        Player local = Players.getLocal();
        WorldPoint cannonSpot = route.getStartWorldPoint();

        if (local.getWorldLocation().equals(cannonSpot)) {
            Inventory.getFirst(6).interact(strings[2]);
            // Blocks the pickup branch until the tick exceeds this deadline.
            waitUntilTick = tick + PLACE_TIMEOUT_TICKS;
            return true;
        }

        // A new walk is ordered only when the player is standing still, so an existing path is not
        // reissued each tick.
        if (!local.isMoving()) {
            Movement.walkTo(cannonSpot);
        }

        return true;
    }

    private static boolean isNull(Object value) {
        return value == null;
    }

    private boolean finished() {
        return false;
    }

    /**
     * Slots 0, 1 and 2 are action names for freeing a slot, using the object and placing the base.
     * Slot 3 is the action name used to find a fallback item.
     */
    private static void initStrings() {
        strings = new String[4];
        strings[0] = decodeXor("", "");
        strings[1] = decodeXor("", "");
        strings[2] = decodeDes("", "");
        strings[3] = decodeXor("", "");
    }

    /**
     * Each Base64-decoded character is XORed with the key character at its index modulo the key
     * length.
     */
    private static String decodeXor(String input, String key) {
        input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        char[] inputChars = input.toCharArray();
        int length = inputChars.length;
        int index = 0;
        while (index < length) {
            char current = inputChars[index];
            result.append((char) (current ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
            ++index;
        }
        return String.valueOf(result);
    }

    /**
     * The first 8 bytes of the key's digest become the DES key. A failure prints and returns null.
     */
    private static String decodeDes(String input, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
