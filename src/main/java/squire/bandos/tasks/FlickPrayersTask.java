package squire.bandos.tasks;

import com.google.inject.Inject;

import gg.squire.bandos.SquireBandosConfig;
import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.Prayer;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.packets.WidgetPackets;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.api.widgets.Widgets;
import net.unethicalite.client.Static;

/**
 * Manages prayer activation including Bandos protection and regular combat prayers.
 *
 * <p>Uses tick counting to decide how long melee protection stays selected.
 */
@TaskDesc(name = "Flicking prayers", priority = 25)
public class FlickPrayersTask extends Task {

    private final NpcTracker npcTracker;
    private final BandosEventListener eventListener;
    private final SquireBandosConfig config;

    private static final Prayer BANDOS_PROTECTION = Prayer.PROTECT_FROM_MELEE;

    private static final int MELEE_TICKS_AFTER_CANNON = 20;

    // Tick the cannon was first seen, -1 while unset
    private int cannonSeenTick = -1;

    private static int[] intTable;

    private static void initIntTable() {
        intTable = new int[4];
        intTable[0] = -1;
        intTable[1] = 0;
        intTable[2] = 1;
        intTable[3] = 20;
    }

    private static boolean isNull(Object value) {
        return value == null;
    }

    private static boolean same(Object left, Object right) {
        return left == right;
    }

    private static boolean eq(int left, int right) {
        return left == right;
    }

    private static boolean ne(Object left, Object right) {
        return left != right;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    @Override
    public boolean run() {
        if (isZero(npcTracker.isLocalPlayerInArea() ? 1 : 0)) {
            return intTable[1] != 0;
        }

        int currentTick = Static.getClient().getTickCount();

        // Prayer to switch off when it differs from the protection prayer
        Prayer bandosPrayer = eventListener.getPrayer(intTable[1], npcTracker.hasActiveTarget());

        Prayer bandosProtectionPrayer = eventListener.getPrayer(intTable[2], npcTracker.hasActiveTarget());

        boolean cannonPlaced = npcTracker.isCannonPlaced();

        // Forget the first sighting once the cannon is gone, so its next setup is counted anew
        if (isZero(cannonPlaced ? 1 : 0)) {
            cannonSeenTick = intTable[0];
        }

        if (isNonZero(npcTracker.hasActiveTarget() ? 1 : 0)) {
            if (isZero(cannonPlaced ? 1 : 0)) {
                bandosProtectionPrayer = BANDOS_PROTECTION;
            } else {
                // Remember the first tick the cannon was seen
                if (isNonZero(cannonPlaced ? 1 : 0) && eq(cannonSeenTick, intTable[0])) {
                    cannonSeenTick = currentTick;
                } else {
                    int ticksSinceCannonSeen = currentTick - cannonSeenTick;
                    if (le(ticksSinceCannonSeen, MELEE_TICKS_AFTER_CANNON)) {
                        bandosProtectionPrayer = BANDOS_PROTECTION;
                    }
                }
            }
        }

        List<Prayer> prayers = new ArrayList<>(List.of(config.rangePrayer().getPrayers()));
        prayers.add(bandosProtectionPrayer);

        if (isNotNull(bandosPrayer) && ne(bandosPrayer, bandosProtectionPrayer) &&
                isNonZero(Prayers.isEnabled(bandosPrayer) ? 1 : 0)) {
            WidgetPackets.widgetFirstOption(Widgets.get(bandosPrayer.getWidgetInfo()));
        }

        if (isNonZero(clickPrayers(prayers, intTable[1] != 0) ? 1 : 0)) {
            sleep(intTable[2]);
        }

        clickPrayers(prayers, intTable[2] != 0);

        return true;
    }

    private static boolean isNotNull(Object value) {
        return value != null;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    @Inject
    public FlickPrayersTask(NpcTracker npcTracker,
                            BandosEventListener eventListener, SquireBandosConfig config) {
        this.npcTracker = npcTracker;
        this.eventListener = eventListener;
        this.config = config;
    }

    private static boolean le(int left, int right) {
        return left <= right;
    }

    /**
     * Clicks the prayer widgets; without clickAll only enabled prayers are clicked.
     * Returns whether a disabled prayer was skipped.
     */
    private boolean clickPrayers(List<Prayer> prayers, boolean clickAll) {
        boolean needToWait = intTable[1] != 0;

        for (Prayer prayer : prayers) {
            if (same(prayer, Prayer.PROTECT_ITEM)) {
                continue;
            }

            if (isZero(Prayers.isEnabled(prayer) ? 1 : 0) && !isNonZero(clickAll ? 1 : 0)) {
                if (isZero(Prayers.isEnabled(prayer) ? 1 : 0)) {
                    needToWait = intTable[2] != 0;
                }
                continue;
            }

            Widget widget = Widgets.get(prayer.getWidgetInfo());
            if (isNull(widget)) {
                continue;
            }

            WidgetPackets.widgetFirstOption(widget);
        }

        return needToWait;
    }

    static {
        initIntTable();
    }
}
