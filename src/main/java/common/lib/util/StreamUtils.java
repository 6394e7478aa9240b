/*
 * readBytes drains a stream to its end in 8 KB chunks into a growing buffer, and readString
 * decodes those bytes in the named charset; neither method closes the stream.
 */
package common.lib.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads whole streams into memory.
 */
public class StreamUtils {

    public static byte[] readBytes(InputStream stream) throws IOException {

        ByteArrayOutputStream result = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = stream.read(buffer)) != -1) {
            result.write(buffer, 0, count);
        }
        return result.toByteArray();
    }

    public static String readString(InputStream stream, String charsetName) throws IOException {
        return new String(readBytes(stream), charsetName);
    }
}
