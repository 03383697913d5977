/*
 * Ranks items by a static name-to-price table: it picks the cheapest inventory item, the most
 * valuable ground item or stack inside the tracked area, and compares an inventory stack against a
 * ground stack. The static block must run initIntConstants before initStrings, because initStrings
 * sizes and indexes lookupStrings through intConstants; ignoredNames and prices are built only
 * after both. Ground-item ranking multiplies quantity by unit price and breaks ties by preferring
 * the tile nearest the local player. NpcTracker supplies the area test, and the config decides
 * whether names in ignoredNames are eligible in findBestLootTile.
 */
package squire.bandos.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.squire.bandos.SquireBandosConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lombok.val;

import net.runelite.api.Item;
import net.runelite.api.TileItem;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.items.Inventory;

@Singleton
public class LootFinder {

    /**
     * Unit price per item name, shared by every instance because it is static; items whose name is
     * not a key are never returned by the finders.
     */
    private static final HashMap<String, Integer> prices;
    /**
     * Small table read by every helper; index 3 holds 2, used as the cipher mode, and index 8
     * holds 8, used as the DES key length.
     */
    private static int[] intConstants;
    /**
     * Decoded names: slot 0 is excluded by findCheapestItem, and slots 1 to 5 make up
     * ignoredNames.
     */
    private static String[] lookupStrings;

    // Item names that are only looted while alching is enabled
    public static final List<String> ignoredNames;

    static {
        // Must come first, since initStrings reads intConstants for the array size and every slot
        // index and would otherwise meet a null array.
        initIntConstants();
        initStrings();
        ignoredNames = List.of(
                lookupStrings[intConstants[1]],
                lookupStrings[intConstants[3]],
                lookupStrings[intConstants[4]],
                lookupStrings[intConstants[5]],
                lookupStrings[intConstants[6]]);
        prices = new DefaultPrices();
    }

    private static void initIntConstants() {
        // Nine slots, read at indices 0 to 8; index 2 holds -1, the fallback price in the
        // ground-item comparators.
        intConstants = new int[9];
        intConstants[0] = 0;
        intConstants[1] = 1;
        intConstants[2] = -1;
        intConstants[3] = 2;
        intConstants[4] = 3;
        intConstants[5] = 4;
        intConstants[6] = 5;
        intConstants[7] = 6;
        intConstants[8] = 8;
    }

    private static boolean isLess(int a, int b) {
        return a < b;
    }

    private static void initStrings() {
        // intConstants[7] is 6, so slots 0 to 5 exist, and each is filled once below.
        lookupStrings = new String[intConstants[7]];
        lookupStrings[intConstants[0]] = xorDecode("", "");
        lookupStrings[intConstants[1]] = decryptAes("", "");
        lookupStrings[intConstants[3]] = xorDecode("", "");
        lookupStrings[intConstants[4]] = decryptAes("", "");
        lookupStrings[intConstants[5]] = decryptDes("", "");
        lookupStrings[intConstants[6]] = xorDecode("", "");
    }

    private final NpcTracker npcTracker;
    private final SquireBandosConfig config;

    // Decryption of a Base64 string, keyed by the full digest of the key
    private static String decryptAes(String cipherText, String key) {
        try {
            val keyBytes = MessageDigest
                    .getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8));
            val aesKey = new SecretKeySpec(
                    keyBytes,
                    ""
            );
            val cipher = Cipher.getInstance("");
            // intConstants[3] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(intConstants[3], aesKey);
            val decodedBytes = Base64.getDecoder()
                    .decode(cipherText.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(decodedBytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure, such as an unknown algorithm, bad padding or bad Base64, is printed and
            // yields null, so the matching lookup slot becomes null.
            e.printStackTrace();
            return null;
        }
    }

    // DES decryption of a Base64 string, keyed by the first 8 bytes of a digest of the key
    private static String decryptDes(String cipherText, String key) {
        try {
            val keyBytes = MessageDigest
                    .getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8));
            val desKey = new SecretKeySpec(
                    Arrays.copyOf(keyBytes, intConstants[8]),
                    "DES"
            );
            val cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[3], desKey);
            val decodedBytes = Base64.getDecoder()
                    .decode(cipherText.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(decodedBytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Base64-decodes the input and XORs it with the repeating key
    private static String xorDecode(String encoded, String key) {
        // The decoded bytes are read back as UTF-8 text, so the XOR below works per char, not per
        // byte.
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
        val result = new StringBuilder();
        val keyChars = key.toCharArray();
        for (int i = 0, j = intConstants[0]; isLess(i, encoded.toCharArray().length); i++) {
            char c = encoded.toCharArray()[i];
            // j advances with i, so the key repeats; with a 3-char key, char 4 uses key char 4 % 3
            // = 1.
            result.append((char) (c ^ keyChars[j % keyChars.length]));
            j++;
        }
        return String.valueOf(result);
    }

    /**
     * Keeps inventory items with a priced name, drops the one named lookupStrings[0], and returns
     * the stack of lowest total price times quantity; for example 3 items at 20 (60) beat 1 item
     * at 100. Empty when nothing qualifies.
     */
    public Optional<Item> findCheapestItem() {
        return Inventory.getAll(item -> isNotNull(item.getName())
                        && prices.containsKey(item.getName())).stream()
                .filter(item -> !item.getName().equals(lookupStrings[intConstants[0]]))
                .min(Comparator.comparingInt(item -> prices.get(item.getName()) * item.getQuantity()));
    }

    @Inject
    public LootFinder(NpcTracker npcTracker, SquireBandosConfig config) {
        this.npcTracker = npcTracker;
        this.config = config;
    }

    /**
     * Among priced ground items in the tracker's area, skips ignoredNames unless alching is on and
     * returns the highest quantity times price. Equal totals are split by negated distance, so the
     * nearer tile wins: distances 2 and 5 give -2 and -5, and max picks -2.
     */
    public Optional<TileItem> findBestLootTile() {
        return TileItems.getAll(item -> npcTracker.isInArea(item.getWorldLocation())
                        && isNotNull(item.getName())
                        && prices.containsKey(item.getName())).stream()
                .filter(item -> config.alch() || !ignoredNames.contains(item.getName()))
                .max(Comparator.comparingInt((TileItem o) -> o.getQuantity() *
                                prices.getOrDefault(o.getName(), intConstants[2]))
                        .thenComparingDouble(o -> -o.getWorldLocation()
                                .distanceToHypotenuse(Players.getLocal().getWorldLocation())));
    }

    private static boolean isNotNull(Object a) {
        return a != null;
    }

    /**
     * Same ranking and tie-break as findBestLootTile, but limited to stackable ground items whose
     * id is already in the inventory, and without the ignoredNames check.
     */
    public Optional<TileItem> findBestStackableTile() {
        return TileItems.getAll(item -> npcTracker.isInArea(item.getWorldLocation())
                        && isNotNull(item.getName())
                        && prices.containsKey(item.getName())).stream()
                .filter(item -> item.isStackable() && Inventory.contains(item.getId()))
                .max(Comparator.comparingInt((TileItem o) -> o.getQuantity() *
                                prices.getOrDefault(o.getName(), intConstants[2]))
                        .thenComparingDouble(o -> -o.getWorldLocation()
                                .distanceToHypotenuse(Players.getLocal().getWorldLocation())));
    }

    /**
     * A name that is not a key, including null, gives intConstants[0], which is 0, instead of
     * throwing.
     */
    public int getValue(TileItem item) {
        return prices.getOrDefault(item.getName(), intConstants[0]);
    }

    /**
     * True only when the inventory stack's total is strictly below the ground stack's, so equal
     * totals give false. Both names must be keys in prices: get returns null otherwise, which
     * cannot be unboxed to int.
     */
    public boolean isWorthMore(Item item, TileItem tileItem) {
        return isLess(prices.get(item.getName()) * item.getQuantity(),
                prices.get(tileItem.getName()) * tileItem.getQuantity());
    }

}
