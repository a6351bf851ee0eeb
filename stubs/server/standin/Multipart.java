package standin;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a multipart/form-data body for the stand-in API server: text parts become parameters, and
 * each file part is kept among the server's files, its parameter naming the path it is served at.
 */
final class Multipart {

    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

    private Multipart() {
    }

    static void parse(String contentType, byte[] body, Map<String, String> params, Map<String, ApiServer.Bytes> files) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        // ISO-8859-1 maps each byte to one char, so offsets in the text are offsets in the body.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf(boundary);
        while (start >= 0) {
            int headersStart = start + boundary.length() + 2;
            int next = text.indexOf(boundary, headersStart);
            int headersEnd = text.indexOf("\r\n\r\n", headersStart);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = text.substring(headersStart, headersEnd);
            int dataStart = headersEnd + 4;
            int dataEnd = next - 2;
            Matcher name = NAME.matcher(headers);
            if (name.find()) {
                if (headers.contains("filename=")) {
                    byte[] data = new byte[dataEnd - dataStart];
                    System.arraycopy(body, dataStart, data, 0, data.length);
                    String path = "/u" + (files.size() + 1);
                    files.put(path, new ApiServer.Bytes("image/jpeg", data));
                    params.put(name.group(1), path);
                } else {
                    params.put(name.group(1), new String(body, dataStart, dataEnd - dataStart, StandardCharsets.UTF_8));
                }
            }
            start = next;
        }
    }
}
