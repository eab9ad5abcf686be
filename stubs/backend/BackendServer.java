// Replacement for the app's web API (.../admin_v2/index.php/quran_iq_api_v2/<name>) and its files
// (section archives, media), which cannot be had here: a small HTTP server on loopback. Users,
// goals, options, scores, friends, requests and feedback live in memory for the run; juz, sections,
// lessons, questions, topics and resources come from stubs/backend/content.json; media files are
// placeholders made in code.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public class BackendServer {

    private static final String API = "/admin_v2/index.php/quran_iq_api_v2/";
    private static final String ARCHIVES = "/admin_v2/sections_archives/section_";
    private static final String MEDIA = "/media/";
    // The Basic auth credentials the app sends: AppData.getHeader(), and AlreadyAMember's login.
    private static final List<String> CREDENTIALS = Arrays.asList("YOUR_API_USERNAME:YOUR_API_PASSWORD", "quranIQ:YOUR_API_PASSWORD");
    // The calls that the app sends without an auth header (Leaderboard, UserFeedback).
    private static final List<String> OPEN = Arrays.asList("friendsStreak", "sendFeedback");

    private static String base;
    private static final Map<String, List<JSONObject>> content = new HashMap<String, List<JSONObject>>();
    private static final List<String> mediaPaths = new ArrayList<String>();

    private static final List<JSONObject> users = new ArrayList<JSONObject>();
    private static final List<JSONObject> scores = new ArrayList<JSONObject>();
    private static final List<JSONObject> timings = new ArrayList<JSONObject>();
    private static final List<JSONObject> requests = new ArrayList<JSONObject>();
    private static final List<JSONObject> feedback = new ArrayList<JSONObject>();
    private static final List<JSONObject> mails = new ArrayList<JSONObject>();
    private static final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();
    private static int nextUserId = 1;

    /**
     * Starts the server once per class loader, points the system property quraniq.server at it
     * and returns its base URL, e.g. "http://127.0.0.1:41234".
     */
    public static synchronized String start() {
        if (base != null) {
            return base;
        }
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            String url = "http://127.0.0.1:" + server.getAddress().getPort();
            load(url);
            server.createContext("/", BackendServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            }));
            // Started from a daemon thread, so the server's dispatcher thread is a daemon too
            // and does not keep the JVM alive.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            base = url;
            System.setProperty("quraniq.server", base);
            return base;
        } catch (Exception e) {
            throw new IllegalStateException("backend replacement did not start", e);
        }
    }

    /** Forgets every user, score, timing, friend request, feedback, mail and upload. */
    public static synchronized void reset() {
        users.clear();
        scores.clear();
        timings.clear();
        requests.clear();
        feedback.clear();
        mails.clear();
        uploads.clear();
        nextUserId = 1;
    }

    public static List<JSONObject> users() {
        return users;
    }

    /** Saved lesson scores: {user_id, lesson_id, score, total_questions, correct_answers, dateof}. */
    public static List<JSONObject> scores() {
        return scores;
    }

    public static List<JSONObject> feedback() {
        return feedback;
    }

    /** Mails the server would have sent: {to, subject, text}, e.g. forgotPassword's new password. */
    public static List<JSONObject> mails() {
        return mails;
    }

    private static void load(String url) throws Exception {
        String text = new String(Files.readAllBytes(Paths.get("stubs/backend/content.json")), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("\\{media\\}/([^\"]+)").matcher(text);
        while (m.find()) {
            mediaPaths.add(m.group(1));
        }
        JSONObject data = new JSONObject(text.replace("{media}", url + "/media"));
        for (String table : Arrays.asList("surahs", "juz", "topics", "sections", "lessons", "questions")) {
            content.put(table, list(data.getJSONArray(table)));
        }
    }

    // ---------------------------------------------------------------- HTTP

    private static class Request {
        final Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
        final Map<String, byte[]> files = new HashMap<String, byte[]>();
        final Map<String, String> fileNames = new HashMap<String, String>();

        void add(String name, String value) {
            if (!params.containsKey(name)) {
                params.put(name, new ArrayList<String>());
            }
            params.get(name).add(value);
        }

        /** One value; loopj's RequestParams.add sends a single value as name[]. */
        String get(String name) {
            List<String> v = params.containsKey(name) ? params.get(name) : params.get(name + "[]");
            return v == null || v.isEmpty() ? "" : v.get(0).trim();
        }

        /** The values sent as name[0], name[1], ... in index order (loopj sends them in any order), or as name[]. */
        List<String> list(String name) {
            List<Map.Entry<String, List<String>>> entries = new ArrayList<Map.Entry<String, List<String>>>();
            for (Map.Entry<String, List<String>> e : params.entrySet()) {
                if (e.getKey().startsWith(name + "[")) {
                    entries.add(e);
                }
            }
            entries.sort((a, b) -> Integer.compare(index(a.getKey()), index(b.getKey())));
            List<String> values = new ArrayList<String>();
            for (Map.Entry<String, List<String>> e : entries) {
                values.addAll(e.getValue());
            }
            return values;
        }

        private static int index(String key) {
            String n = key.substring(key.indexOf('[') + 1, key.length() - 1);
            return n.matches("\\d+") ? Integer.parseInt(n) : -1;
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith(API)) {
                String call = path.substring(API.length());
                String name = call.contains("/") ? call.substring(0, call.indexOf('/')) : call;
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                if (auth == null ? !OPEN.contains(name) : !authorized(auth)) {
                    ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"quran_iq_api_v2\"");
                    send(ex, 401, "application/json; charset=utf-8", error("Unauthorized").toString().getBytes(StandardCharsets.UTF_8));
                    return;
                }
                Request r = parse(ex);
                JSONObject answer;
                synchronized (BackendServer.class) {
                    answer = api(name, call.substring(name.length()), r);
                }
                if (answer == null) {
                    send(ex, 404, "text/plain", ("no such call: " + name).getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.startsWith(ARCHIVES) && path.endsWith(".zip")) {
                JSONObject section = find("sections", "_id", path.substring(ARCHIVES.length(), path.length() - 4));
                if (section == null) {
                    send(ex, 404, "text/plain", "no such section".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/zip", archive(section));
                }
            } else if (path.startsWith(MEDIA) && (uploads.containsKey(path.substring(MEDIA.length())) || mediaPaths.contains(path.substring(MEDIA.length())))) {
                String file = path.substring(MEDIA.length());
                send(ex, 200, "application/octet-stream", uploads.containsKey(file) ? uploads.get(file) : placeholder(file));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static boolean authorized(String header) {
        if (!header.startsWith("Basic ")) {
            return false;
        }
        String pair = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
        return CREDENTIALS.contains(pair);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Reads the query string and the body: url-encoded form fields or multipart/form-data parts. */
    private static Request parse(HttpExchange ex) throws IOException {
        Request r = new Request();
        form(ex.getRequestURI().getRawQuery(), r);
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) != -1; ) {
            buffer.write(chunk, 0, n);
        }
        byte[] body = buffer.toByteArray();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (b.find()) {
                multipart(body, b.group(1), r);
            }
        } else {
            form(new String(body, StandardCharsets.ISO_8859_1), r);
        }
        return r;
    }

    private static void form(String text, Request r) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            r.add(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void multipart(byte[] body, String boundary, Request r) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            int headersEnd = indexOf(body, blank, start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                return;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            String name = attribute(headers, "name"), fileName = attribute(headers, "filename");
            if (fileName != null) {
                r.files.put(name, data);
                r.fileNames.put(name, fileName);
            } else if (name != null) {
                r.add(name, new String(data, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static String attribute(String headers, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- calls

    private static JSONObject api(String name, String rest, Request r) throws Exception {
        switch (name) {
            case "signup": return signup(r);
            case "login": return login(r);
            case "forgotPassword": return forgotPassword(r);
            case "changePassword": return changePassword(r);
            case "logout": return logout(rest.replace("/", ""));
            case "updateProfile": return updateProfile(r);
            case "updateProfileImage": return updateProfileImage(r);
            case "saveGoal": return saveUserFields(r, "daily_goal");
            case "savePurchase": return saveUserFields(r, "amount");
            case "updateUserOptions": return saveUserFields(r, "reminder", "friend_request_email_notification", "friend_request_push_notification");
            case "onAppResume": return onAppResume(r);
            case "getAllJuzz": return getAllJuzz(r);
            case "getSections": return getSections(r);
            case "getLessonsByJuzz": return getLessonsByJuzz(r);
            case "getQuestionByTest": return getQuestionByTest(r);
            case "savelessonScore": return savelessonScore(r);
            case "savetiming": return savetiming(r);
            case "friendsStreak": return friendsStreak(r);
            case "getFriends": return getFriends(r);
            case "getFriendsRequest": return getFriendsRequest(r);
            case "addFriend": return addFriend(r);
            case "friendrequestRespond": return friendrequestRespond(r);
            case "getCommunityUsers": return getCommunityUsers(r);
            case "searchUser": return searchUser(r);
            case "checkUserFromContactNumber": return checkUserFromContactNumber(r);
            case "sendFeedback": return sendFeedback(r);
            case "getAudioVideoResources": return getAudioVideoResources();
            case "audioFilter": return audioFilter(r);
            case "videoFilter": return videoFilter(r);
            case "getTopics": return obj("status", "Success").put("topics", fields(content.get("topics"), "_id", "name"));
            default: return null;
        }
    }

    // signup: request_type "signup" creates an email account; "login" (Facebook, Google+) signs the
    // account with that email in, creating it on first use.
    private static JSONObject signup(Request r) throws Exception {
        String email = r.get("email");
        JSONObject user = userByEmail(email);
        if (email.isEmpty()) {
            return error("Please enter your email address");
        }
        if (r.get("request_type").equals("signup")) {
            if (r.get("password").isEmpty()) {
                return error("Please enter a password");
            }
            if (user != null) {
                return error("An account with this email already exists");
            }
            user = newUser(r);
        } else if (user == null) {
            user = newUser(r);
        } else {
            put(user, "login_device", r.get("login_device"), "device_id", r.get("device_id"), "login_status", "1", "modified", now());
        }
        return obj("status", "Success", "msg", "Welcome " + user.getString("first_name")).put("userData", userData(user));
    }

    private static JSONObject newUser(Request r) throws Exception {
        String image = r.get("image");
        JSONObject user = put(new JSONObject(),
                "_id", "" + nextUserId++, "first_name", r.get("first_name"), "Birthday", "", "email", r.get("email"),
                "password", r.get("password").isEmpty() ? "" : md5(r.get("password")), "app_id", r.get("app_id"),
                "image", image.startsWith("http") ? image : "", "created", now(), "modified", now(), "createdBy", "0",
                "type", "user", "status", "active", "login_device", r.get("login_device"),
                "signup_from", r.get("signup_from").isEmpty() ? "email" : r.get("signup_from"), "device_id", r.get("device_id"),
                "login_status", "1", "last_login_location", "", "lat", "", "long", "", "phone", r.get("phone"),
                "country_code", r.get("country_code"), "is_shared", "0", "amount", "0", "reminder", "daily",
                "friend_request_email_notification", "1", "friend_request_push_notification", "1", "daily_goal", "");
        users.add(user);
        return user;
    }

    private static JSONObject login(Request r) throws Exception {
        JSONObject user = userByEmail(r.get("email"));
        if (user == null || r.get("password").isEmpty() || !user.getString("password").equals(md5(r.get("password")))) {
            return error("Invalid email or password");
        }
        put(user, "login_device", r.get("login_device"), "device_id", r.get("device_id"), "login_status", "1", "modified", now());
        return obj("status", "Success", "msg", "Welcome back").put("userData", userData(user));
    }

    private static JSONObject forgotPassword(Request r) throws Exception {
        JSONObject user = userByEmail(r.get("email"));
        if (user == null) {
            return error("No account was found with this email address");
        }
        String password = UUID.randomUUID().toString().substring(0, 8);
        put(user, "password", md5(password), "modified", now());
        mails.add(obj("to", user.getString("email"), "subject", "Your temporary password", "text", "Your temporary password is " + password));
        return obj("status", "Success", "msg", "A temporary password has been sent to your email");
    }

    private static JSONObject changePassword(Request r) throws Exception {
        JSONObject user = find("users", "_id", r.get("user_id"));
        if (user == null) {
            return error("User not found");
        }
        if (!user.getString("password").equals(md5(r.get("old_password")))) {
            return error("Current password is incorrect");
        }
        if (r.get("new_password").isEmpty()) {
            return error("Please enter a new password");
        }
        put(user, "password", md5(r.get("new_password")), "modified", now());
        return obj("status", "Success", "msg", "Password changed successfully");
    }

    private static JSONObject logout(String userId) throws Exception {
        JSONObject user = find("users", "_id", userId);
        if (user == null) {
            return error("User not found");
        }
        put(user, "login_status", "0");
        return obj("status", "Success", "msg", "Logged out");
    }

    private static JSONObject updateProfile(Request r) throws Exception {
        JSONObject user = find("users", "_id", r.get("user_id"));
        if (user == null) {
            return error("User not found");
        }
        if (!r.get("name").isEmpty()) {
            put(user, "first_name", r.get("name"));
        }
        put(user, "country_code", r.get("country_code"), "phone", r.get("phone"), "modified", now());
        return obj("status", "Success", "msg", "Profile updated").put("userData", userData(user));
    }

    // The picture comes as the multipart file "image"; it is kept and served under /media/profile/.
    private static JSONObject updateProfileImage(Request r) throws Exception {
        JSONObject user = find("users", "_id", r.get("user_id"));
        if (user == null) {
            return error("User not found");
        }
        byte[] image = r.files.get("image");
        if (image == null || image.length == 0) {
            return error("No image was received");
        }
        String name = r.fileNames.get("image");
        String file = "profile/" + user.getString("_id") + "_" + (uploads.size() + 1) + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg");
        uploads.put(file, image);
        put(user, "image", base + MEDIA + file, "modified", now());
        return obj("status", "Success", "msg", "Profile image updated", "profile_image", user.getString("image"));
    }

    // saveGoal (daily_goal), savePurchase (amount) and updateUserOptions (reminder and the two
    // notification switches).
    private static JSONObject saveUserFields(Request r, String... names) throws Exception {
        JSONObject user = find("users", "_id", r.get("user_id"));
        if (user == null) {
            return error("User not found");
        }
        for (String name : names) {
            put(user, name, r.get(name));
        }
        return obj("status", "Success", "msg", "Saved");
    }

    // The setting quraniq.server.latest names the newest published version, "<version>" or
    // "<version>:1" for a priority-1 (mandatory) update; an update is offered when it is newer than
    // the app_version sent. Unset: no newer version.
    private static JSONObject onAppResume(Request r) throws Exception {
        String[] latest = System.getProperty("quraniq.server.latest", "0").split(":");
        int version = Integer.parseInt(latest[0]);
        if (!r.get("app_version").matches("\\d+") || version <= Integer.parseInt(r.get("app_version"))) {
            return obj("status", "Success").put("update_available", 0);
        }
        return obj("status", "Success").put("update_available", 1).put("update_info", obj(
                "title", "Update available", "message", "Version " + version + " of Quran IQ is ready to install.",
                "priority", latest.length > 1 ? latest[1] : "0", "version", "" + version));
    }

    // The home screen's juz list (Advanced reads these keys into JuzBean).
    private static JSONObject getAllJuzz(Request r) throws Exception {
        String userId = r.get("user_id");
        JSONObject user = find("users", "_id", userId);
        String purchased = user != null && Float.parseFloat(user.getString("amount")) > 0 ? "1" : "0";
        JSONArray data = new JSONArray();
        for (JSONObject juz : content.get("juz")) {
            List<JSONObject> lessons = lessons("juzz_id", juz.getString("_id"));
            int completed = 0;
            String next = "";
            for (JSONObject lesson : lessons) {
                if (completed(userId, lesson)) {
                    completed++;
                } else if (next.isEmpty()) {
                    next = lesson.getString("_id");
                }
            }
            if (next.isEmpty() && !lessons.isEmpty()) {
                next = lessons.get(lessons.size() - 1).getString("_id");
            }
            data.put(obj("_id", juz.getString("_id"), "juzNo", juz.getString("_id"), "juzz_status", juz.getString("status"),
                    "name", juz.getString("name"), "quran_iq_description", juz.getString("description"),
                    "test_count", "" + lessons.size(), "completed", "" + completed, "lesson_id", next, "isPurchased", purchased));
        }
        return obj("status", "Success").put("data", data);
    }

    private static JSONObject getSections(Request r) throws Exception {
        JSONArray sections = new JSONArray();
        for (JSONObject section : content.get("sections")) {
            if (!r.get("juzz_id").isEmpty() && !r.get("juzz_id").equals(section.getString("juzz_id"))) {
                continue;
            }
            List<JSONObject> lessons = lessons("section_id", section.getString("_id"));
            int scored = 0;
            for (JSONObject lesson : lessons) {
                if (lastScore(r.get("user_id"), lesson.getString("_id")) != null) {
                    scored++;
                }
            }
            sections.put(obj("_id", section.getString("_id"), "section_name", section.getString("name"),
                    "total_lessons", "" + lessons.size(), "user_lesson_count", "" + scored,
                    "size", String.format(Locale.US, "%.2f", archive(section).length / 1048576.0)));
        }
        return obj("status", "Success").put("sections", sections);
    }

    private static JSONObject getLessonsByJuzz(Request r) throws Exception {
        if (find("juz", "_id", r.get("juzz_id")) == null) {
            return error("No such juz");
        }
        JSONArray data = new JSONArray();
        for (JSONObject lesson : lessons("juzz_id", r.get("juzz_id"))) {
            JSONObject score = lastScore(r.get("user_id"), lesson.getString("_id"));
            JSONObject surah = find("surahs", "_id", lesson.getString("surah_id"));
            data.put(obj("id", lesson.getString("_id"), "title", lesson.getString("title"), "description", lesson.getString("description"),
                    "score", score == null ? "0" : score.getString("score"),
                    "total_questions", score == null ? "0" : score.getString("total_questions"),
                    "correct_answers", score == null ? "0" : score.getString("correct_answers"),
                    "complete", completed(r.get("user_id"), lesson) ? "1" : "0",
                    "complete_name", surah.getString("name") + " - " + surah.getString("number") + "(" + surah.getString("translation") + ")",
                    "section_id", lesson.getString("section_id"), "starting_ending_ayah", lesson.getString("starting_ending_ayah"),
                    "accept_review", lesson.getString("accept_review"), "arabic_tips", lesson.getString("arabic_tips"),
                    "point_1", lesson.getString("point_1"), "point_2", lesson.getString("point_2"),
                    "point_3", lesson.getString("point_3"), "point_4", lesson.getString("point_4"),
                    "audio_link", lesson.getString("audio_url"), "information", lesson.getString("information"),
                    "youtube_video", lesson.getString("youtube_video"), "video_image", lesson.getString("video_image"),
                    "video_point_1", lesson.getString("video_point_1"), "video_point_2", lesson.getString("video_point_2"),
                    "review_text", lesson.getString("review_text")));
        }
        return obj("status", "Success").put("data", data);
    }

    // is_advance "0" gives the beginner questions only; "1" gives all of them.
    private static JSONObject getQuestionByTest(Request r) throws Exception {
        JSONArray data = new JSONArray();
        for (JSONObject q : sorted(select("questions", "lesson_id", r.get("test_id")))) {
            if (q.getString("is_advance").equals("1") && !r.get("is_advance").equals("1")) {
                continue;
            }
            String type = q.getString("question_type");
            JSONObject o = obj("id", q.getString("_id"), "question", q.getString("question"), "question_type", type, "answer", answer(q))
                    .put("audio_links", q.getJSONArray("audio_links")).put("options", q.getJSONArray("options"));
            if (type.equals("1") || type.equals("4")) {
                o.put("answer2", "|" + join(" |", q.getJSONArray("options")));
            }
            if (!type.matches("[2356789]")) {
                o.put("question_for_mobile", q.has("question_for_mobile") ? q.getJSONArray("question_for_mobile") : new JSONArray());
            }
            if (type.equals("3")) {
                o.put("option_audio", q.getJSONArray("option_audio"));
            }
            if (type.equals("5")) {
                o.put("images_text", q.getJSONArray("option_text"));
            }
            if (type.equals("9")) {
                o.put("audio_text", q.getJSONArray("option_text"));
            }
            data.put(o);
        }
        return obj("status", "Success").put("data", data);
    }

    private static JSONObject savelessonScore(Request r) throws Exception {
        if (find("users", "_id", r.get("user_id")) == null || find("lessons", "_id", r.get("lesson_id")) == null) {
            return error("Unknown user or lesson");
        }
        scores.add(obj("user_id", r.get("user_id"), "lesson_id", r.get("lesson_id"), "score", number(r.get("score")),
                "total_questions", number(r.get("total_questions")), "correct_answers", number(r.get("correct_answers")),
                "dateof", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date())));
        return obj("status", "Success", "msg", "Score saved");
    }

    private static JSONObject savetiming(Request r) throws Exception {
        if (find("users", "_id", r.get("user_id")) == null) {
            return error("User not found");
        }
        timings.add(obj("user_id", r.get("user_id"), "dateof", r.get("dateof"), "timeof", r.get("timeof")));
        return obj("status", "Success", "msg", "Timing saved");
    }

    // XP of the user and of each friend from the scores saved in the last week, month or year,
    // highest first; a user without friends gets an empty list.
    private static JSONObject friendsStreak(Request r) throws Exception {
        Calendar since = Calendar.getInstance();
        since.add(r.get("duration").equals("weekly") ? Calendar.DAY_OF_YEAR : r.get("duration").equals("monthly") ? Calendar.MONTH : Calendar.YEAR,
                r.get("duration").equals("weekly") ? -7 : -1);
        String from = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(since.getTime());
        List<JSONObject> people = friends(r.get("user_id"));
        JSONObject self = find("users", "_id", r.get("user_id"));
        if (self != null && !people.isEmpty()) {
            people.add(0, self);
        }
        List<JSONObject> streaks = new ArrayList<JSONObject>();
        for (JSONObject person : people) {
            float xp = 0;
            for (JSONObject score : scores) {
                if (score.getString("user_id").equals(person.getString("_id")) && score.getString("dateof").compareTo(from) > 0) {
                    xp += Float.parseFloat(score.getString("score"));
                }
            }
            streaks.add(obj("_id", person.getString("_id"), "first_name", person.getString("first_name"),
                    "image", person.getString("image"), "rate", "" + Math.round(xp)));
        }
        streaks.sort((a, b) -> Integer.parseInt(b.optString("rate")) - Integer.parseInt(a.optString("rate")));
        return obj("status", "Success").put("streaks", new JSONArray(streaks));
    }

    // Each friend with the XP of all their scores, their completed lessons and study sessions.
    private static JSONObject getFriends(Request r) throws Exception {
        JSONArray data = new JSONArray();
        for (JSONObject friend : friends(r.get("user_id"))) {
            float xp = 0;
            TreeSet<String> lessons = new TreeSet<String>();
            for (JSONObject score : scores) {
                if (score.getString("user_id").equals(friend.getString("_id"))) {
                    xp += Float.parseFloat(score.getString("score"));
                    lessons.add(score.getString("lesson_id"));
                }
            }
            int sessions = 0;
            for (JSONObject timing : timings) {
                sessions += timing.getString("user_id").equals(friend.getString("_id")) ? 1 : 0;
            }
            data.put(obj("_id", friend.getString("_id"), "first_name", friend.getString("first_name"), "image", friend.getString("image"),
                    "created", friend.getString("created"), "total_score", "" + Math.round(xp), "total_lessons", "" + lessons.size(),
                    "total_sessions", "" + sessions, "total_min", ""));
        }
        return obj("status", "Success").put("data", data);
    }

    private static JSONObject getFriendsRequest(Request r) throws Exception {
        List<JSONObject> from = new ArrayList<JSONObject>();
        for (JSONObject request : requests) {
            if (request.getString("to").equals(r.get("user_id")) && request.getString("status").equals("pending")) {
                from.add(find("users", "_id", request.getString("from")));
            }
        }
        return obj("status", "Success").put("data", fields(from, "_id", "first_name", "image"));
    }

    // A request to someone who already asked the user makes them friends at once.
    private static JSONObject addFriend(Request r) throws Exception {
        String userId = r.get("user_id"), friendId = r.get("friend_id");
        if (find("users", "_id", userId) == null || find("users", "_id", friendId) == null || userId.equals(friendId)) {
            return error("User not found");
        }
        String relation = relation(userId, friendId);
        if (relation.equals("accepted")) {
            return error("You are already friends");
        }
        if (relation.equals("pending")) {
            return obj("status", "Success", "msg", "Friend request already sent");
        }
        JSONObject asked = request(friendId, userId);
        if (asked != null && asked.getString("status").equals("pending")) {
            put(asked, "status", "accepted");
            return obj("status", "Success", "msg", "You are now friends");
        }
        requests.remove(request(userId, friendId));
        requests.add(obj("from", userId, "to", friendId, "status", "pending"));
        return obj("status", "Success", "msg", "Friend request sent");
    }

    // user_id answers the request that friend_id sent: status "accepted" or "rejected".
    private static JSONObject friendrequestRespond(Request r) throws Exception {
        JSONObject request = request(r.get("friend_id"), r.get("user_id"));
        if (request == null || !request.getString("status").equals("pending")) {
            return error("No friend request found");
        }
        if (!r.get("status").equals("accepted") && !r.get("status").equals("rejected")) {
            return error("Unknown answer");
        }
        put(request, "status", r.get("status"));
        return obj("status", "Success", "msg", r.get("status").equals("accepted") ? "Friend request accepted" : "Friend request rejected");
    }

    // Pages of 10 other users, page 0 first.
    private static JSONObject getCommunityUsers(Request r) throws Exception {
        List<JSONObject> others = others(r.get("user_id"), "");
        int page = r.get("page").matches("\\d+") ? Integer.parseInt(r.get("page")) : 0;
        List<JSONObject> slice = others.subList(Math.min(others.size(), page * 10), Math.min(others.size(), page * 10 + 10));
        return obj("status", "Success").put("data", community(r.get("user_id"), slice));
    }

    private static JSONObject searchUser(Request r) throws Exception {
        return obj("status", "Success").put("data", community(r.get("user_id"), others(r.get("user_id"), r.get("q").toLowerCase(Locale.US))));
    }

    // Each number is a member when a user's phone ends with it, or it with the phone (leading
    // zeros and every non-digit left out, at least 7 digits). No number at all is an error.
    private static JSONObject checkUserFromContactNumber(Request r) throws Exception {
        if (r.list("contact_list").isEmpty()) {
            return error("No contacts to check");
        }
        JSONArray data = new JSONArray();
        for (String number : r.list("contact_list")) {
            JSONObject member = null;
            for (JSONObject user : others(r.get("user_id"), "")) {
                String a = digits(number), b = digits(user.getString("phone"));
                if (a.length() >= 7 && b.length() >= 7 && (a.endsWith(b) || b.endsWith(a))) {
                    member = user;
                }
            }
            String relation = member == null ? "" : relation(r.get("user_id"), member.getString("_id"));
            data.put(obj("number", number, "id", member == null ? "" : member.getString("_id"),
                    "first_name", member == null ? "" : member.getString("first_name"), "image", member == null ? "" : member.getString("image"),
                    "status", relation, "is_friend", relation.equals("accepted") ? "1" : "0").put("is_member", member == null ? 0 : 1));
        }
        return obj("status", "Success").put("data", data);
    }

    private static JSONObject sendFeedback(Request r) throws Exception {
        if (r.get("feedback_data").isEmpty() && r.get("rating").isEmpty()) {
            return error("Please write your feedback");
        }
        feedback.add(obj("user_id", r.get("user_id"), "feedback_data", r.get("feedback_data"), "rating", r.get("rating"), "created", now()));
        return obj("status", "Success", "msg", "Thank you for your feedback");
    }

    // Videos are the lessons with Arabic tips; audios are the sections' recitations.
    private static JSONObject getAudioVideoResources() throws Exception {
        return obj("status", "Success").put("audio_video_resources", new JSONObject()
                .put("videos", videos(new ArrayList<String>(), new ArrayList<String>()))
                .put("audios", audios(new ArrayList<String>())));
    }

    private static JSONObject audioFilter(Request r) throws Exception {
        return obj("status", "Success").put("audios", audios(r.list("juzz_id")));
    }

    private static JSONObject videoFilter(Request r) throws Exception {
        return obj("status", "Success").put("video_resources", videos(r.list("topics"), r.list("juzz_id")));
    }

    // ---------------------------------------------------------------- data

    private static JSONArray videos(List<String> topics, List<String> juz) throws Exception {
        JSONArray videos = new JSONArray();
        for (JSONObject lesson : content.get("lessons")) {
            if (lesson.getString("arabic_tips").equals("1") && (topics.isEmpty() || topics.contains(lesson.getString("topics")))
                    && (juz.isEmpty() || juz.contains(lesson.getString("juzz_id")))) {
                videos.put(obj("_id", lesson.getString("_id"), "juzz_id", lesson.getString("juzz_id"), "youtube_video", lesson.getString("youtube_video"),
                        "title", lesson.getString("video_number"), "topics", lesson.getString("topics"),
                        "description", lesson.getString("information"), "video_image", lesson.getString("video_image")));
            }
        }
        return videos;
    }

    // Only sections of active juz, as the app's own offline filter does.
    private static JSONArray audios(List<String> juz) throws Exception {
        JSONArray audios = new JSONArray();
        for (JSONObject section : content.get("sections")) {
            if (find("juz", "_id", section.getString("juzz_id")).getString("status").equals("active")
                    && (juz.isEmpty() || juz.contains(section.getString("juzz_id")))) {
                audios.put(obj("name", section.getString("name"), "audio_url", section.getString("audio_url")));
            }
        }
        return audios;
    }

    private static List<JSONObject> lessons(String field, String value) throws Exception {
        return sorted(select("lessons", field, value));
    }

    private static List<JSONObject> sorted(List<JSONObject> rows) {
        rows.sort((a, b) -> Integer.parseInt(a.optString("position")) - Integer.parseInt(b.optString("position")));
        return rows;
    }

    /** Types 1 and 4 keep their meaning as ordered options; the plain answer joins them. */
    private static String answer(JSONObject q) throws Exception {
        String type = q.getString("question_type");
        return type.equals("1") || type.equals("4") ? join(" ", q.getJSONArray("options")) : q.getString("answer");
    }

    private static JSONObject lastScore(String userId, String lessonId) throws Exception {
        JSONObject last = null;
        for (JSONObject score : scores) {
            if (score.getString("user_id").equals(userId) && score.getString("lesson_id").equals(lessonId)) {
                last = score;
            }
        }
        return last;
    }

    private static boolean completed(String userId, JSONObject lesson) throws Exception {
        JSONObject score = lastScore(userId, lesson.getString("_id"));
        return score != null && Float.parseFloat(score.getString("score")) > 0;
    }

    private static JSONObject userByEmail(String email) throws Exception {
        for (JSONObject user : users) {
            if (!email.isEmpty() && user.getString("email").equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    private static JSONObject userData(JSONObject user) throws Exception {
        int total = 0;
        for (JSONObject f : feedback) {
            if (f.getString("user_id").equals(user.getString("_id"))) {
                total++;
            }
        }
        return new JSONObject(user.toString()).put("feedback", obj("total", "" + total));
    }

    private static JSONObject request(String from, String to) throws Exception {
        for (JSONObject request : requests) {
            if (request.getString("from").equals(from) && request.getString("to").equals(to)) {
                return request;
            }
        }
        return null;
    }

    /** "accepted" for friends, "pending" for a request the user sent, else "". */
    private static String relation(String userId, String otherId) throws Exception {
        JSONObject sent = request(userId, otherId), received = request(otherId, userId);
        if ((sent != null && sent.getString("status").equals("accepted")) || (received != null && received.getString("status").equals("accepted"))) {
            return "accepted";
        }
        return sent != null && sent.getString("status").equals("pending") ? "pending" : "";
    }

    private static List<JSONObject> friends(String userId) throws Exception {
        List<JSONObject> friends = new ArrayList<JSONObject>();
        for (JSONObject user : users) {
            if (relation(userId, user.getString("_id")).equals("accepted")) {
                friends.add(user);
            }
        }
        return friends;
    }

    /** Every user but this one whose name or email contains the query. */
    private static List<JSONObject> others(String userId, String query) throws Exception {
        List<JSONObject> others = new ArrayList<JSONObject>();
        for (JSONObject user : users) {
            if (!user.getString("_id").equals(userId) && (user.getString("first_name").toLowerCase(Locale.US).contains(query)
                    || user.getString("email").toLowerCase(Locale.US).contains(query))) {
                others.add(user);
            }
        }
        return others;
    }

    private static JSONArray community(String userId, List<JSONObject> people) throws Exception {
        JSONArray data = new JSONArray();
        for (JSONObject person : people) {
            data.put(obj("_id", person.getString("_id"), "first_name", person.getString("first_name"),
                    "image", person.getString("image"), "status", relation(userId, person.getString("_id"))));
        }
        return data;
    }

    // ---------------------------------------------------------------- section archives

    /**
     * section_<id>.zip holds what the app's downloading/ReadDataFromFolders and the offline screens
     * read below databases/: section_<id>/section_<id>.json (sections, lessons, questions, options,
     * topics), the section and lesson recitations, words/ and joining-words/ audio, and per lesson
     * "Lesson <n>/" with its video and thumbnail and options_images/.
     */
    private static byte[] archive(JSONObject section) throws Exception {
        String dir = "section_" + section.getString("_id") + "/";
        Map<String, String> files = new LinkedHashMap<String, String>();
        addMedia(files, dir, dir, section.getString("audio_url"));
        JSONArray lessons = new JSONArray(), questions = new JSONArray(), options = new JSONArray();
        for (JSONObject lesson : lessons("section_id", section.getString("_id"))) {
            String lessonDir = dir + lesson.getString("title") + "/";
            addMedia(files, dir, dir, lesson.getString("audio_url"));
            addMedia(files, dir, lessonDir, lesson.getString("video_image"));
            addMedia(files, dir, lessonDir, lesson.getString("other_video_link"));
            lessons.put(obj("_id", lesson.getString("_id"), "title", lesson.getString("title"), "juzz_id", lesson.getString("juzz_id"),
                    "surah_id", lesson.getString("surah_id"), "description", lesson.getString("description"),
                    "review_lesson", lesson.optString("review_lesson", ""), "starting_ending_ayah", lesson.getString("starting_ending_ayah"),
                    "accept_review", lesson.getString("accept_review"), "point_1", lesson.getString("point_1"),
                    "point_2", lesson.getString("point_2"), "point_3", lesson.getString("point_3"), "point_4", lesson.getString("point_4"),
                    "audio_url", fileName(lesson.getString("audio_url")), "arabic_tips", lesson.getString("arabic_tips"),
                    "information", lesson.getString("information"), "youtube_video", lesson.getString("youtube_video"),
                    "video_image", fileName(lesson.getString("video_image")), "video_point_1", lesson.getString("video_point_1"),
                    "video_point_2", lesson.getString("video_point_2"), "position", lesson.getString("position"),
                    "video_number", lesson.getString("video_number"), "other_link", lesson.getString("other_link"),
                    "other_video_link", fileName(lesson.getString("other_video_link")), "topics", lesson.getString("topics"),
                    "section_id", lesson.getString("section_id")));
            for (JSONObject q : sorted(select("questions", "lesson_id", lesson.getString("_id")))) {
                String type = q.getString("question_type"), text = q.getString("question"), answer = answer(q);
                JSONArray audio = q.getJSONArray("audio_links"), values = q.getJSONArray("options");
                JSONArray texts = q.optJSONArray("option_text"), optionAudio = q.optJSONArray("option_audio");
                for (int i = 0; i < audio.length(); i++) {
                    addMedia(files, dir, lessonDir, audio.getString(i));
                }
                for (int i = 0; optionAudio != null && i < optionAudio.length(); i++) {
                    addMedia(files, dir, lessonDir, optionAudio.getString(i));
                }
                questions.put(obj("_id", q.getString("_id"), "test_id", lesson.getString("_id"), "question", text,
                        "q_urdu", text, "q_french", text, "q_malay", text, "q_spanish", text, "q_turkish", text,
                        "question_for_mobile", q.has("question_for_mobile") ? join("|", q.getJSONArray("question_for_mobile")) : "",
                        "answer", answer, "answer_urdu", answer, "answer_french", answer, "answer_malay", answer,
                        "answer_spanish", answer, "answer_turkish", answer, "question_type", type,
                        "audio_links", join(",", audio), "is_advance", q.getString("is_advance"), "position", q.getString("position"),
                        "option_type", "", "ayah_id", "", "question_word_id", ""));
                if (type.equals("10")) {
                    options.put(obj("_id", q.getString("_id") + "0", "option", join("-", values), "image_text", "",
                            "question_id", q.getString("_id"), "word_id", "", "language", "english"));
                    continue;
                }
                for (int i = 0; i < values.length(); i++) {
                    if (type.equals("5") || type.equals("9")) {
                        addMedia(files, dir, lessonDir, values.getString(i));
                    }
                    options.put(obj("_id", q.getString("_id") + i, "option", values.getString(i),
                            "image_text", texts == null ? "" : texts.getString(i), "question_id", q.getString("_id"),
                            "word_id", optionAudio == null ? "" : optionAudio.getString(i), "language", "english"));
                }
            }
        }
        JSONObject json = new JSONObject()
                .put("sections", obj("id", section.getString("_id"), "name", section.getString("name"), "juzz_id", section.getString("juzz_id"),
                        "audio_url", fileName(section.getString("audio_url")), "point_1", section.getString("point_1"),
                        "point_2", section.getString("point_2"), "point_3", section.getString("point_3")))
                .put("lessons", lessons).put("questions", questions).put("options", options)
                .put("topics", fields(content.get("topics"), "_id", "name"));
        TreeSet<String> dirs = new TreeSet<String>();
        for (String entry : files.keySet()) {
            for (int at = entry.indexOf('/'); at >= 0; at = entry.indexOf('/', at + 1)) {
                dirs.add(entry.substring(0, at + 1));
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        for (String d : dirs) {
            zip.putNextEntry(new ZipEntry(d));
            zip.closeEntry();
        }
        zip.putNextEntry(new ZipEntry(dir + "section_" + section.getString("_id") + ".json"));
        zip.write(json.toString().getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
        for (Map.Entry<String, String> file : files.entrySet()) {
            zip.putNextEntry(new ZipEntry(file.getKey()));
            zip.write(placeholder(file.getValue()));
            zip.closeEntry();
        }
        zip.close();
        return bytes.toByteArray();
    }

    /** Files a media URL under words/, joining-words/, the lesson's options_images/ or the given folder. */
    private static void addMedia(Map<String, String> files, String sectionDir, String dir, String url) {
        if (!url.contains(MEDIA)) {
            return;
        }
        String path = url.substring(url.indexOf(MEDIA) + MEDIA.length());
        String folder = path.contains("/") ? path.substring(0, path.lastIndexOf('/') + 1) : "";
        String target = folder.equals("options_images/") ? dir + folder : folder.isEmpty() ? dir : sectionDir + folder;
        files.put(target + fileName(path), path);
    }

    // ---------------------------------------------------------------- placeholder media

    /** A 16x16 picture for .jpg/.png, a minimal MP4 header for .mp4, 0.1 s of silent WAV for audio. */
    private static byte[] placeholder(String file) throws IOException {
        String ext = file.substring(file.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        if (ext.equals("jpg") || ext.equals("jpeg") || ext.equals("png")) {
            BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 16; x++) {
                for (int y = 0; y < 16; y++) {
                    image.setRGB(x, y, (x + y) % 2 == 0 ? 0x2E8B57 : 0xF5F5DC);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, ext.equals("png") ? "png" : "jpg", out);
            return out.toByteArray();
        }
        if (ext.equals("mp4")) {
            return ByteBuffer.allocate(24).putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200)
                    .put("isommp41".getBytes(StandardCharsets.US_ASCII)).array();
        }
        int samples = 800;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        while (wav.hasRemaining()) {
            wav.put((byte) 128);
        }
        return wav.array();
    }

    // ---------------------------------------------------------------- helpers

    private static List<JSONObject> list(JSONArray array) throws Exception {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (int i = 0; i < array.length(); i++) {
            rows.add(array.getJSONObject(i));
        }
        return rows;
    }

    private static List<JSONObject> select(String table, String field, String value) throws Exception {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject row : table.equals("users") ? users : content.get(table)) {
            if (row.getString(field).equals(value)) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static JSONObject find(String table, String field, String value) throws Exception {
        List<JSONObject> rows = select(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static JSONArray fields(List<JSONObject> rows, String... names) throws Exception {
        JSONArray array = new JSONArray();
        for (JSONObject row : rows) {
            JSONObject o = new JSONObject();
            for (String name : names) {
                o.put(name, row.getString(name));
            }
            array.put(o);
        }
        return array;
    }

    private static JSONObject obj(String... pairs) throws Exception {
        return put(new JSONObject(), pairs);
    }

    private static JSONObject put(JSONObject o, String... pairs) throws Exception {
        for (int i = 0; i < pairs.length; i += 2) {
            o.put(pairs[i], pairs[i + 1]);
        }
        return o;
    }

    private static JSONObject error(String msg) {
        try {
            return obj("status", "Error", "msg", msg);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String join(String separator, JSONArray values) throws Exception {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < values.length(); i++) {
            s.append(i == 0 ? "" : separator).append(values.getString(i));
        }
        return s.toString();
    }

    private static String fileName(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    private static String digits(String number) {
        return number.replaceAll("\\D", "").replaceFirst("^0+", "");
    }

    private static String number(String value) {
        return value.matches("-?\\d+(\\.\\d+)?") ? value : "0";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
