/*
 * Holds a fixed table of item names mapped to integer prices, together with the
 * InventoryItemPicker handed to its constructor. The static block must fill intConstants before
 * initStrings, which sizes lookupStrings and chooses its slots through those constants. The
 * constructor then makes ten put calls, each pairing a decoded name with a price taken from the
 * same constant table. The names come from three decoders that share one shape: Base64 input, then
 * a keyed cipher, DES, or a repeating-key XOR.
 */
package squire.bandos.tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lombok.val;

class PriceTable extends HashMap<String, Integer> {
    final InventoryItemPicker source;

    private static int[] intConstants;
    private static String[] lookupStrings;

    static {
        initIntConstants();
        initStrings();
    }

    private static void initIntConstants() {
        // Values 0 to 10 serve as lookupStrings indices; 22, 20, 18, 16, 14, 11 and 8 serve as
        // prices in the constructor, and 8 is also the DES key length.
        intConstants = new int[17];
        intConstants[0] = 0;
        intConstants[1] = 22;
        intConstants[2] = 1;
        intConstants[3] = 2;
        intConstants[4] = 3;
        intConstants[5] = 20;
        intConstants[6] = 4;
        intConstants[7] = 18;
        intConstants[8] = 5;
        intConstants[9] = 16;
        intConstants[10] = 6;
        intConstants[11] = 14;
        intConstants[12] = 7;
        intConstants[13] = 11;
        intConstants[14] = 8;
        intConstants[15] = 9;
        intConstants[16] = 10;
    }

    // DES decryption of a Base64 string, keyed by the first 8 bytes of a digest of the key
    private static String decryptDes(String cipherText, String key) {
        try {
            val keyBytes = MessageDigest
                    .getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8));
            val desKey = new SecretKeySpec(
                    Arrays.copyOf(keyBytes, intConstants[14]),
                    "DES"
            );
            val cipher = Cipher.getInstance("DES");
            // intConstants[3] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(intConstants[3], desKey);
            val decodedBytes = Base64.getDecoder()
                    .decode(cipherText.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(decodedBytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure is printed and turns into null, so that lookup slot holds null and later
            // becomes a null key in the map.
            e.printStackTrace();
            return null;
        }
    }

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
            cipher.init(intConstants[3], aesKey);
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
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
        val result = new StringBuilder();
        val keyChars = key.toCharArray();
        for (int i = 0, j = intConstants[0]; i < encoded.toCharArray().length; i++) {
            char c = encoded.toCharArray()[i];
            // j counts with i, so the key repeats; with a 4-char key, char 6 uses key char 6 % 4 =
            // 2.
            result.append((char) (c ^ keyChars[j % keyChars.length]));
            j++;
        }
        return String.valueOf(result);
    }

    private static void initStrings() {
        // intConstants[16] is 10, so slots 0 to 9; the indices used below (0, 1, 2, 3, 4, 5, 6, 7,
        // 8, 9) fill each slot once.
        lookupStrings = new String[intConstants[16]];
        lookupStrings[intConstants[0]] = decryptAes("", "");
        lookupStrings[intConstants[2]] = xorDecode("", "");
        lookupStrings[intConstants[3]] = xorDecode("", "");
        lookupStrings[intConstants[4]] = decryptDes("", "");
        lookupStrings[intConstants[6]] = xorDecode("", "");
        lookupStrings[intConstants[8]] = decryptAes("", "");
        lookupStrings[intConstants[10]] = decryptDes("", "");
        lookupStrings[intConstants[12]] = xorDecode("", "");
        lookupStrings[intConstants[14]] = decryptDes("", "");
        lookupStrings[intConstants[15]] = decryptAes("", "");
    }

    PriceTable(InventoryItemPicker source) {
        super();
        this.source = source;

        // Slots 0 to 2 get price 22, slot 3 gets 20, slot 4 gets 18, slot 5 gets 16, slot 6 gets
        // 14, slot 7 gets 11, and slots 8 and 9 get 8. If two slots decode to the same name, the
        // later put overwrites the earlier price, so the map can hold fewer than ten entries.
        put(lookupStrings[intConstants[0]], intConstants[1]);
        put(lookupStrings[intConstants[2]], intConstants[1]);
        put(lookupStrings[intConstants[3]], intConstants[1]);
        put(lookupStrings[intConstants[4]], intConstants[5]);
        put(lookupStrings[intConstants[6]], intConstants[7]);
        put(lookupStrings[intConstants[8]], intConstants[9]);
        put(lookupStrings[intConstants[10]], intConstants[11]);
        put(lookupStrings[intConstants[12]], intConstants[13]);
        put(lookupStrings[intConstants[14]], intConstants[14]);
        put(lookupStrings[intConstants[15]], intConstants[14]);
    }
}
