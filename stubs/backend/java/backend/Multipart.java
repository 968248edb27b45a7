// Part of the backend stand-in (see Backend.java): the app's real backend can't be had here. Splits a
// multipart/form-data body (the app's asset/s3Upload) into its named parts.
package backend;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Multipart {

    static class Part {
        String filename;
        byte[] data;

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("^multipart/.*boundary=\"?([^\";]+)");
    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** Parts by name; throws IllegalArgumentException when the body is not well-formed multipart. */
    static Map<String, Part> parse(String contentType, byte[] body) {
        Matcher b = BOUNDARY.matcher(contentType == null ? "" : contentType);
        if (!b.find())
            throw new IllegalArgumentException("Expected multipart/form-data");
        // ISO-8859-1 maps each byte to one char, so string offsets are byte offsets.
        String all = "\r\n" + new String(body, StandardCharsets.ISO_8859_1), delimiter = "\r\n--" + b.group(1);
        Map<String, Part> parts = new HashMap<>();
        for (int pos = all.indexOf(delimiter); pos >= 0 && !all.startsWith("--", pos + delimiter.length()); ) {
            int start = pos + delimiter.length(), headersEnd = all.indexOf("\r\n\r\n", start);
            pos = all.indexOf(delimiter, start);
            if (headersEnd < 0 || pos < headersEnd)
                throw new IllegalArgumentException("Malformed multipart body");
            String headers = all.substring(start, headersEnd);
            Matcher name = NAME.matcher(headers), filename = FILENAME.matcher(headers);
            if (name.find()) {
                Part part = new Part();
                part.filename = filename.find() ? filename.group(1) : null;
                part.data = all.substring(headersEnd + 4, pos).getBytes(StandardCharsets.ISO_8859_1);
                parts.put(name.group(1), part);
            }
        }
        return parts;
    }
}
