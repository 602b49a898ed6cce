/*
 * Converts between bytes and Base64 text with '=' padding using hand-written bit shifting. encode
 * splits each 3 bytes into four 6-bit values, maps them to the alphabet, then overwrites the tail
 * with padding. decode sizes its output from the unpadded length, maps characters back in place,
 * and rebuilds full 3-byte groups before a 1- or 2-byte tail. The String overloads use the
 * platform default charset.
 */
package com.beldanix.utils;

public final class Base64ConverterUtils {


    private static Base64ConverterUtils instance = null;

    private Base64ConverterUtils() {

    }

    public static synchronized Base64ConverterUtils getInstance() {
        if (instance == null) {
            instance = new Base64ConverterUtils();
        }
        return instance;
    }


    public static final String encode(byte[] decoded) {
        if (decoded == null) {
            return null;
        }
        // Two spare zero bytes let the last group read work[i + 1] and work[i + 2] when the length
        // is not a multiple of 3; 1 input byte gives work length 3 and 4 output characters.
        byte[] work = new byte[decoded.length + 2];
        int i;
        int index;
        for (i = 0; i < decoded.length; i++) {
            work[i] = decoded[i];
        }
        byte[] encoded = new byte[(work.length / 3) * 4];
        // Split every 3 input bytes into four 6-bit values
        for (i = 0, index = 0; i < decoded.length; i += 3, index += 4) {
            encoded[index] = (byte) ((work[i] >>> 2) & 0x3F);
            encoded[index + 1] = (byte) ((((work[i] << 4) & 0x3F) | (work[i + 1] >>> 4) & 0x0F));
            encoded[index + 2] = (byte) ((((work[i + 1] << 2) & 0x3F) | (work[i + 2] >>> 6) & 0x03));
            encoded[index + 3] = (byte) ((work[i + 2]) & 0x3F);
        }

        // Map the 6-bit values to the Base64 alphabet
        for (i = 0; i < encoded.length; i++) {
            if (encoded[i] < 26) {
                encoded[i] = (byte) (encoded[i] + 'A');
            } else if (encoded[i] < 52) {
                encoded[i] = (byte) (encoded[i] + 'a' - 26);
            } else if (encoded[i] < 62) {
                encoded[i] = (byte) (encoded[i] + '0' - 52);
            } else if (encoded[i] < 63) {
                encoded[i] = (byte) '+';

            } else {
                encoded[i] = (byte) '/';

            }

        }
        // Marks indices above n*4/3 as padding: for n = 1 the bound is 1, so indices 3 and 2
        // become '='; n = 2 pads index 3 only; n = 3 pads none.
        for (i = encoded.length - 1; i > decoded.length * 4 / 3; i--) {
            encoded[i] = (byte) '=';
        }
        return new String(encoded);
    }

    public static final String encode(String decoded) {
        return encode(decoded.getBytes());
    }

    public static final byte[] decode(String encoded) {
        if (encoded == null) {
            return null;
        }
        return decode(encoded.getBytes());
    }

    public static final byte[] decode(byte[] encoded) {

        int i;
        int index;
        // Skip trailing padding to size the output
        for (i = encoded.length; i > 0 && encoded[i - 1] == '='; i--) {

        }
        // One byte fewer than characters per group: "QQ==" gives 2 - 1 = 1, "QUI=" gives 3 - 1 =
        // 2, "QUJD" gives 4 - 1 = 3.
        byte[] work = new byte[i - encoded.length / 4];
        // Map the Base64 alphabet back to 6-bit values (in place)
        for (i = 0; i < encoded.length; i++) {
            // The caller's array is overwritten, ending up holding 6-bit values rather than
            // characters.
            if (encoded[i] == '=') {
                encoded[i] = 0;
            } else if (encoded[i] == '/') {
                encoded[i] = 63;
            } else if (encoded[i] == '+') {
                encoded[i] = 62;
            } else if (encoded[i] >= '0' && encoded[i] <= '9') {
                encoded[i] = (byte) (encoded[i] + (52 - '0'));
            } else if (encoded[i] >= 'a' && encoded[i] <= 'z') {
                encoded[i] = (byte) (encoded[i] + (26 - 'a'));
            } else if (encoded[i] >= 'A' && encoded[i] <= 'Z') {
                encoded[i] = (byte) (encoded[i] + (0 - 'A'));
            }
        }
        // Only full 3-byte groups run here, so a 1- or 2-byte tail is left over; for "QQ==" the
        // loop never runs.
        for (i = 0, index = 0; index < work.length - 2; i += 4, index += 3) {
            work[index] = (byte) ((((encoded[i] << 2) & 0xFF) | ((encoded[i + 1] >>> 4) & 0x3)));
            work[index + 1] = (byte) ((((encoded[i + 1] << 4) & 0xFF) | ((encoded[i + 2] >>> 2) & 0xF)));
            work[index + 2] = (byte) ((((encoded[i + 2] << 6) & 0xFF) | ((encoded[i + 3] & 0x3F))));
        }
        // i now points at the first unfinished 4-character group, which supplies the remaining
        // bytes.
        if (index < work.length) {
            work[index] = (byte) (((encoded[i] << 2) & 0xFF) | ((encoded[i + 1] >>> 4) & 0x3));
        }
        index++;
        if (index < work.length) {
            work[index] = (byte) (((encoded[i + 1] << 4) & 0xFF) | ((encoded[i + 2] >>> 2) & 0xF));
        }

        return work;
    }


    /**
     * Round-trips the single argument through encode and decode; any other argument count prints
     * usage and exits.
     */
    public static final void main(String args[]) {
        byte[] decoded;
        String encoded;
        if (args.length != 1) {
            System.out.println("Usage: Base64 string");
            System.exit(0);
        }
        try {
            decoded = args[0].getBytes();
            encoded = encode(decoded);
            decoded = decode(encoded);
            String dec = new String(decoded);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
