/*
 * A stand-in for Google Drive's v3 server, because Drive cannot be reached from this host. It
 * answers the REST requests that the real google-api-services-drive client sends through the
 * AndroidHttp stand-in's transport: files.create of metadata, files.create with a resumable media
 * upload, files.list with q, spaces and fields, and files.get of the content (alt=media,
 * with Range). The caller is named by GoogleAccountCredential's stand-in; each account's
 * files live in <dir>/<account>/ as <id>.json (id, name, mimeType, parents, createdTime, ...) and
 * <id>.data (content), where <dir> is the system property drive.standin.dir, or drive-standin in
 * the temp folder when it is not set.
 */
package standin.drive;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.GenericJson;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.util.DateTime;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DriveStandIn {

    public static final String DIR_PROPERTY = "drive.standin.dir";
    public static final String FOLDER_MIME_TYPE = "application/vnd.google-apps.folder";
    public static final String ROOT_ID = "root";
    private static final String UPLOAD_URL = "https://www.googleapis.com/upload/drive/v3/files";
    private static final String DRIVE_SCOPE = "https://www.googleapis.com/auth/drive";
    private static final String FILE_FIELDS = "kind,id,name,mimeType";
    private static final String LIST_FIELDS = "kind,incompleteSearch,files(" + FILE_FIELDS + ")";
    private static final Pattern CONTENT_RANGE = Pattern.compile("bytes (\\*|(\\d+)-(\\d+))/(\\*|\\d+)");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");
    private static final Pattern TERM = Pattern.compile("\\s*(name|mimeType|parents)\\s*(=|in)\\s*'([^']*)'\\s*");
    private static final JsonFactory JSON = GsonFactory.getDefaultInstance();

    /**
     * Upload sessions live only in this object's memory, so they end when it is dropped or the
     * process exits. Real Drive keeps a resumable session for about a week.
     */
    private final Map<String, Upload> mUploads = new HashMap<>();

    /**
     * The folder holding every account's files.
     */
    public static File getDirectory() {
        return new File(System.getProperty(DIR_PROPERTY,
                new File(System.getProperty("java.io.tmpdir"), "drive-standin").getPath()));
    }

    /**
     * Reads the metadata of one stored file or folder, as written by the stand-in.
     */
    public static Map<String, Object> readMetadata(File metadataFile) throws IOException {
        try (InputStream in = new FileInputStream(metadataFile)) {
            return JSON.fromInputStream(in, StandardCharsets.UTF_8, GenericJson.class);
        }
    }

    synchronized Response handle(String method, String url, Map<String, String> headers, byte[] body)
            throws IOException {
        URI uri = URI.create(url);
        String path = uri.getRawPath();
        Map<String, String> query = parseQuery(uri.getRawQuery());
        try {
            File dir = accountDirectory(headers);
            if (path.equals("/drive/v3/files") && method.equals("POST")) {
                return create(dir, parseJson(body), null, null, query.get("fields"));
            } else if (path.equals("/drive/v3/files") && method.equals("GET")) {
                return list(dir, query);
            } else if (path.startsWith("/drive/v3/files/") && method.equals("GET") && "media".equals(query.get("alt"))) {
                return download(dir, decode(path.substring("/drive/v3/files/".length())), headers.get("range"));
            } else if (path.equals("/upload/drive/v3/files") && "resumable".equals(query.get("uploadType"))) {
                if (method.equals("POST")) {
                    return startUpload(dir, parseJson(body), headers.get("x-upload-content-type"), query.get("fields"));
                } else if (method.equals("PUT")) {
                    return continueUpload(query.get("upload_id"), headers.get("content-range"), body);
                }
            }
            throw new DriveError(404, "The Drive stand-in does not answer " + method + " " + path
                    + (query.containsKey("uploadType") ? " with uploadType=" + query.get("uploadType") : ""));
        } catch (DriveError e) {
            Map<String, Object> error = new LinkedHashMap<>();
            error.put("code", e.mCode);
            error.put("message", e.getMessage());
            return json(e.mCode, Collections.<String, Object>singletonMap("error", error));
        }
    }

    /**
     * The account that GoogleAccountCredential's stand-in names, which must hold a Drive scope.
     */
    private static File accountDirectory(Map<String, String> headers) throws DriveError {
        String authorization = headers.get("authorization");
        String prefix = GoogleAccountCredential.AUTHORIZATION_PREFIX;
        if (authorization == null || !authorization.startsWith(prefix) || authorization.length() == prefix.length()) {
            throw new DriveError(401, "Login Required");
        }
        String scopes = headers.get(GoogleAccountCredential.SCOPES_HEADER.toLowerCase(Locale.ROOT));
        boolean driveScope = false;
        for (String scope : scopes != null ? scopes.split(" ") : new String[0]) {
            driveScope |= scope.startsWith(DRIVE_SCOPE);
        }
        if (!driveScope) {
            throw new DriveError(403, "Insufficient Permission");
        }
        return new File(getDirectory(), authorization.substring(prefix.length()));
    }

    private Response create(File dir, Map<String, Object> metadata, String contentType, byte[] content,
                            String fields) throws IOException, DriveError {
        List<Object> parents = metadata.get("parents") instanceof List
                ? new ArrayList<>((List<?>) metadata.get("parents"))
                : new ArrayList<>(Collections.singletonList(ROOT_ID));
        for (Object parent : parents) {
            if (!ROOT_ID.equals(parent) && !metadataFile(dir, String.valueOf(parent)).exists()) {
                throw new DriveError(404, "File not found: " + parent + ".");
            }
        }
        Map<String, Object> file = new LinkedHashMap<>();
        file.put("kind", "drive#file");
        file.put("id", UUID.randomUUID().toString().replace("-", ""));
        file.put("name", metadata.get("name") != null ? metadata.get("name") : "Untitled");
        file.put("mimeType", metadata.get("mimeType") != null ? metadata.get("mimeType")
                : contentType != null ? contentType : "application/octet-stream");
        file.put("parents", parents);
        file.put("createdTime", new DateTime(System.currentTimeMillis()).toStringRfc3339());
        dir.mkdirs();
        if (content != null) {
            file.put("size", String.valueOf(content.length));
            Files.write(dataFile(dir, (String) file.get("id")).toPath(), content);
        }
        Files.write(metadataFile(dir, (String) file.get("id")).toPath(),
                JSON.toPrettyString(file).getBytes(StandardCharsets.UTF_8));
        return json(200, select(file, fields != null ? fields : FILE_FIELDS));
    }

    private Response startUpload(File dir, Map<String, Object> metadata, String contentType, String fields) {
        String uploadId = UUID.randomUUID().toString();
        mUploads.put(uploadId, new Upload(dir, metadata, contentType, fields));
        Response response = new Response(200, null, new byte[0]);
        response.headers.put("Location", UPLOAD_URL + "?uploadType=resumable&upload_id=" + uploadId);
        return response;
    }

    /**
     * Takes one chunk of a resumable upload. The file is made once the last byte has come;
     * until then the answer is 308 with the range received so far.
     */
    private Response continueUpload(String uploadId, String contentRange, byte[] chunk)
            throws IOException, DriveError {
        Upload upload = mUploads.get(uploadId);
        if (upload == null) {
            throw new DriveError(404, "No upload session " + uploadId);
        }
        Matcher range = CONTENT_RANGE.matcher(contentRange != null ? contentRange : "");
        // Chunks of any length are accepted as long as they continue the bytes received so far.
        // Real Drive requires every chunk except the last to be a multiple of 256 KiB.
        if (!range.matches() || (range.group(2) != null
                && (Long.parseLong(range.group(2)) != upload.content.size()
                || Long.parseLong(range.group(3)) - Long.parseLong(range.group(2)) + 1 != chunk.length))) {
            throw new DriveError(400, "Content-Range " + contentRange + " does not continue the upload");
        }
        upload.content.write(chunk);
        if (!range.group(4).equals("*") && upload.content.size() == Long.parseLong(range.group(4))) {
            mUploads.remove(uploadId);
            return create(upload.dir, upload.metadata, upload.contentType, upload.content.toByteArray(),
                    upload.fields);
        }
        Response response = new Response(308, null, new byte[0]);
        if (upload.content.size() > 0) {
            response.headers.put("Range", "bytes=0-" + (upload.content.size() - 1));
        }
        return response;
    }

    /**
     * Every match comes back in one answer, ordered by createdTime and then by id, with no
     * nextPageToken. Real Drive pages its results (100 files per page by default) and, without
     * orderBy, promises no order.
     */
    private Response list(File dir, Map<String, String> query) throws IOException, DriveError {
        Predicate<Map<String, Object>> matches = query.containsKey("q") ? parseSearch(query.get("q")) : f -> true;
        List<Map<String, Object>> files = new ArrayList<>();
        String spaces = query.containsKey("spaces") ? query.get("spaces") : "drive";
        File[] stored = dir.listFiles((d, name) -> name.endsWith(".json"));
        // A spaces value that leaves out drive, such as appDataFolder alone, gives an empty list
        // here. Real Drive lists the files of that space.
        if (stored != null && Arrays.asList(spaces.split(",")).contains("drive")) {
            for (File metadataFile : stored) {
                Map<String, Object> file = readMetadata(metadataFile);
                if (matches.test(file)) {
                    files.add(file);
                }
            }
        }
        files.sort(Comparator.comparingLong((Map<String, Object> f) ->
                DateTime.parseRfc3339((String) f.get("createdTime")).getValue()).thenComparing(f -> (String) f.get("id")));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("kind", "drive#fileList");
        result.put("incompleteSearch", false);
        result.put("files", files);
        return json(200, select(result, query.containsKey("fields") ? query.get("fields") : LIST_FIELDS));
    }

    private Response download(File dir, String id, String rangeHeader)
            throws IOException, DriveError {
        File metadataFile = metadataFile(dir, id);
        if (!metadataFile.exists()) {
            throw new DriveError(404, "File not found: " + id + ".");
        }
        Map<String, Object> file = readMetadata(metadataFile);
        if (!dataFile(dir, id).exists()) {
            throw new DriveError(403, "Only files with binary content can be downloaded.");
        }
        byte[] content = Files.readAllBytes(dataFile(dir, id).toPath());
        String mimeType = (String) file.get("mimeType");
        // Only the form bytes=first- or bytes=first-last is honoured here. A suffix range such as
        // bytes=-500, or a list of ranges, does not match, so the whole content comes back with
        // 200. Real Drive answers a suffix range with 206 and the last bytes.
        Matcher range = RANGE.matcher(rangeHeader != null ? rangeHeader : "");
        if (!range.matches() || content.length == 0) {
            return new Response(200, mimeType, content);
        }
        int first = Integer.parseInt(range.group(1));
        int last = range.group(2).isEmpty() ? content.length - 1
                : (int) Math.min(Long.parseLong(range.group(2)), content.length - 1);
        if (first > last) {
            throw new DriveError(416, "Requested range not satisfiable");
        }
        Response response = new Response(206, mimeType, Arrays.copyOfRange(content, first, last + 1));
        response.headers.put("Content-Range", "bytes " + first + "-" + last + "/" + content.length);
        return response;
    }

    /**
     * Keeps the fields that a fields parameter such as "id, parents" or "files(id, name)" asks for.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> select(Map<String, Object> object, String fields) {
        if (fields.trim().equals("*")) {
            return object;
        }
        Map<String, Object> selected = new LinkedHashMap<>();
        int depth = 0;
        int start = 0;
        for (int i = 0; i <= fields.length(); i++) {
            char c = i < fields.length() ? fields.charAt(i) : ',';
            depth += c == '(' ? 1 : c == ')' ? -1 : 0;
            if (c != ',' || depth != 0) {
                continue;
            }
            String field = fields.substring(start, i).trim();
            start = i + 1;
            int open = field.indexOf('(');
            String name = open < 0 ? field : field.substring(0, open).trim();
            Object value = object.get(name);
            if (open >= 0 && value instanceof List) {
                List<Object> items = new ArrayList<>();
                for (Object item : (List<?>) value) {
                    items.add(select((Map<String, Object>) item, field.substring(open + 1, field.length() - 1)));
                }
                value = items;
            }
            if (value != null) {
                selected.put(name, value);
            }
        }
        return selected;
    }

    private static File metadataFile(File dir, String id) {
        return new File(dir, id + ".json");
    }

    /**
     * Where the content of the file with this id is kept; folders have none.
     */
    public static File dataFile(File dir, String id) {
        return new File(dir, id + ".data");
    }

    private static Map<String, Object> parseJson(byte[] body) throws IOException {
        if (body.length == 0) {
            return new GenericJson();
        }
        return JSON.fromInputStream(new ByteArrayInputStream(body), StandardCharsets.UTF_8, GenericJson.class);
    }

    private static Response json(int status, Map<String, Object> object) throws IOException {
        return new Response(status, "application/json; charset=UTF-8",
                JSON.toString(object).getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        for (String pair : rawQuery != null ? rawQuery.split("&") : new String[0]) {
            int equals = pair.indexOf('=');
            query.put(decode(equals < 0 ? pair : pair.substring(0, equals)),
                    equals < 0 ? "" : decode(pair.substring(equals + 1)));
        }
        return query;
    }

    private static String decode(String text) throws UnsupportedEncodingException {
        return URLDecoder.decode(text, "UTF-8");
    }

    static String reasonPhrase(int status) {
        switch (status) {
            case 200: return "OK";
            case 206: return "Partial Content";
            case 308: return "Resume Incomplete";
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 403: return "Forbidden";
            case 404: return "Not Found";
            case 416: return "Requested Range Not Satisfiable";
            default: return "";
        }
    }

    static final class Response {
        final int status;
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    private static final class Upload {
        final File dir;
        final Map<String, Object> metadata;
        final String contentType;
        final String fields;
        final ByteArrayOutputStream content = new ByteArrayOutputStream();

        Upload(File dir, Map<String, Object> metadata, String contentType, String fields) {
            this.dir = dir;
            this.metadata = metadata;
            this.contentType = contentType;
            this.fields = fields;
        }
    }

    private static final class DriveError extends Exception {
        final int mCode;

        DriveError(int code, String message) {
            super(message);
            mCode = code;
        }
    }

    /**
     * A files.list q expression as DriveServiceHelper writes it: terms name = 'x',
     * mimeType = 'y' and parents in 'id', joined by and.
     */
    private static Predicate<Map<String, Object>> parseSearch(String q) throws DriveError {
        // Only name, mimeType and parents terms joined by and are understood. contains, or, not,
        // trashed and other fields, or a value holding an escaped quote, give 400 here, though
        // real Drive accepts them. The in operator is also taken as equality for name and
        // mimeType, where real Drive allows in only on collection fields such as parents.
        Predicate<Map<String, Object>> matches = f -> true;
        for (String term : q.trim().split("\\s+and\\s+")) {
            Matcher matcher = TERM.matcher(term);
            if (!matcher.matches()) {
                throw new DriveError(400, "Invalid Value: q " + q);
            }
            String field = matcher.group(1);
            String value = matcher.group(3);
            matches = matches.and(field.equals("parents")
                    ? f -> f.get("parents") instanceof List && ((List<?>) f.get("parents")).contains(value)
                    : f -> value.equals(f.get(field)));
        }
        return matches;
    }
}
