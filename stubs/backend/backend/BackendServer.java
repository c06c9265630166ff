/*
 * Stand-in for the app's dictionary and comments backend (MainActivity.BASE_URL and
 * CommentsAdapter's URL), which can't be had here. It runs on this machine only: translations
 * come word by word from the bundled dictionary, comments and their likes live in memory.
 *
 * Start: java -cp <test class path> backend.BackendServer <port, 0 for a free one> [database]
 * It prints "Listening on <port>" and serves http://127.0.0.1:<port>/ until it is killed; the
 * app reaches it with the system property backend.url=http://127.0.0.1:<port>/.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One instance holds the SQLite connection and the in-memory comments. HttpServer hands each
 * request to the context with the longest matching path prefix, so /translate and /comment reach
 * their own endpoints, and every other path, the root included, goes to commentAction.
 */
public class BackendServer {

    /**
     * This path is relative to the working directory, so without a second argument main must run
     * from the project root.
     */
    private static final String DEFAULT_DATABASE = "src/main/assets/database.db";
    private static final String LIKE_UPDATED = "User comment like information updated successfully.";
    private static final String NOT_FOUND = "User comment not found.";
    /** langId of the word table for each language code. */
    private static final Map<String, Integer> LANGUAGES = Map.of("en", 1, "tl", 0);
    /** The HTTP method each comment action comes with. */
    private static final Map<String, String> METHODS = Map.of(
            "addComment", "POST",
            "addUserCommentLike", "PUT",
            "updateUserCommentLike", "POST",
            "updateUserCommentLikesCount", "POST",
            "deleteUserComment", "PUT");
    /**
     * Matches runs of letters in any script; digits, spaces and punctuation pass through
     * untouched, so "don't" is looked up as "don" and "t".
     */
    private static final Pattern WORD = Pattern.compile("\\p{L}+");

    private static class Comment {
        String userId;
        String text;
        /**
         * Only addComment and updateUserCommentLikesCount set this count; it is never counted from
         * likeStatus, and liking leaves it alone.
         */
        int likedCount;
        /** like_status ("1" liked, "0" not) of each user who liked or unliked it. */
        Map<String, String> likeStatus = new LinkedHashMap<>();
    }

    private final Connection database;
    /**
     * Keyed by the comment_id the client sends; addComment with an id that is already present
     * replaces that comment, likes and all.
     */
    private final Map<String, Comment> comments = new HashMap<>();

    private BackendServer(Connection database) {
        this.database = database;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        String databasePath = args.length > 1 ? args[1] : DEFAULT_DATABASE;
        // The driver would create an empty database where none is.
        if (!new File(databasePath).isFile()) {
            throw new FileNotFoundException(databasePath);
        }
        BackendServer backend = new BackendServer(DriverManager.getConnection("jdbc:sqlite:" + databasePath));

        // The default executor runs every exchange on one thread, so the maps need no locking.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/translate", handler(backend::translate));
        server.createContext("/comment", handler(backend::readComment));
        server.createContext("/", handler(backend::commentAction));
        server.start();
        // The bound port is printed so a caller that asked for 0 learns which port it got;
        // flushing makes the line visible at once through a pipe.
        System.out.println("Listening on " + server.getAddress().getPort());
        System.out.flush();
    }

    private interface Endpoint {
        void handle(HttpExchange exchange) throws Exception;
    }

    /**
     * Any exception an endpoint throws becomes a 500 whose message is the exception's text.
     */
    private static HttpHandler handler(Endpoint endpoint) {
        return exchange -> {
            try {
                endpoint.handle(exchange);
            } catch (Exception e) {
                send(exchange, 500, response(String.valueOf(e)));
            }
        };
    }

    /** GET /translate?from=tl&to=en&text=...: each known word replaced, the rest kept as sent. */
    private void translate(HttpExchange exchange) throws Exception {
        Map<String, String> query = query(exchange);
        // String.valueOf turns a missing parameter into "null", which is no key of LANGUAGES, so a
        // missing or unknown code leads to the 400 below.
        Integer from = LANGUAGES.get(String.valueOf(query.get("from")));
        Integer to = LANGUAGES.get(String.valueOf(query.get("to")));
        String text = query.get("text");
        if (from == null || to == null || text == null) {
            send(exchange, 400, response("Expected from and to (en or tl) and text."));
            return;
        }
        StringBuilder translated = new StringBuilder();
        Matcher word = WORD.matcher(text);
        // appendReplacement copies the text between words and then the looked-up word, and
        // quoteReplacement keeps a $ or \ in a meaning literal. For "kumain ng kanin" from tl to
        // en, this gives "eat ng rice".
        while (word.find()) {
            word.appendReplacement(translated, Matcher.quoteReplacement(lookUp(word.group(), from, to)));
        }
        word.appendTail(translated);
        send(exchange, 200, new JSONObject().put("translatedText", translated.toString()).toString());
    }

    /**
     * Case is ignored on the word side only, and a found meaning comes back as stored, so "Dog"
     * gives "aso". A word with no meaning in the target language is returned as sent. With several
     * translations, the lowest translation.id wins.
     */
    private String lookUp(String word, int from, int to) throws SQLException {
        try (PreparedStatement statement = database.prepareStatement("SELECT meaning.name FROM word"
                + " JOIN translation ON translation.idWord = word.id"
                + " JOIN word meaning ON meaning.id = translation.idTranslation"
                + " WHERE lower(word.name) = ? AND word.langId = ? AND meaning.langId = ?"
                + " ORDER BY translation.id LIMIT 1")) {
            statement.setString(1, word.toLowerCase(Locale.ROOT));
            statement.setInt(2, from);
            statement.setInt(3, to);
            try (ResultSet result = statement.executeQuery()) {
                return result.next() ? result.getString(1) : word;
            }
        }
    }

    /** GET /comment?comment_id=...: the comment as stored, for tests to check. */
    private void readComment(HttpExchange exchange) throws Exception {
        String commentId = query(exchange).get("comment_id");
        Comment comment = comments.get(commentId);
        if (comment == null) {
            send(exchange, 404, response(NOT_FOUND));
            return;
        }
        // liked_by lists, comma-separated, the users whose last status is "1", in the order each
        // user first appeared; re-putting a LinkedHashMap key keeps its place.
        StringBuilder likedBy = new StringBuilder();
        for (Map.Entry<String, String> like : comment.likeStatus.entrySet()) {
            if ("1".equals(like.getValue())) {
                likedBy.append(likedBy.length() > 0 ? "," : "").append(like.getKey());
            }
        }
        send(exchange, 200, new JSONObject().put("comment_id", commentId).put("user_id", comment.userId)
                .put("comment", comment.text).put("liked_count", String.valueOf(comment.likedCount))
                .put("liked_by", likedBy.toString()).toString());
    }

    /** The JSON bodies CommentsAdapter sends to the base address, told apart by "action". */
    private void commentAction(HttpExchange exchange) throws Exception {
        // A body that is not a JSON object, an empty one included, makes the constructor throw,
        // and the handler answers 500.
        JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String action = body.optString("action");
        String method = METHODS.get(action);
        // An unknown action is refused with 400 before the method is checked; a known action sent
        // with the wrong method gets 405.
        if (method == null) {
            send(exchange, 400, response("Unknown action " + action + "."));
            return;
        }
        if (!method.equals(exchange.getRequestMethod())) {
            send(exchange, 405, response(action + " expects " + method + "."));
            return;
        }
        // optString gives "" for a missing field, so a missing comment_id is looked up, and stored
        // by addComment, under the empty key.
        String commentId = body.optString("comment_id");
        String userId = body.optString("user_id");
        Comment comment = comments.get(commentId);
        String message;
        if (action.equals("addComment")) {
            comment = new Comment();
            comment.userId = userId;
            comment.text = body.optString("comment");
            comment.likedCount = body.optInt("liked_count");
            comments.put(commentId, comment);
            message = "User comment added successfully.";
        } else if (comment == null) {
            message = NOT_FOUND;
        } else if (action.equals("addUserCommentLike")) {
            comment.likeStatus.put(userId, "1");
            message = LIKE_UPDATED;
        } else if (action.equals("updateUserCommentLike")) {
            comment.likeStatus.put(userId, body.optString("like_status"));
            message = LIKE_UPDATED;
        } else if (action.equals("updateUserCommentLikesCount")) {
            // getInt throws when liked_count is missing or not a number, so the handler answers
            // 500, unlike addComment, whose optInt falls back to 0.
            comment.likedCount = body.getInt("liked_count");
            message = "User comment found and updated successfully.";
        } else if (comment.userId.equals(userId)) {
            comments.remove(commentId);
            message = "User comment deleted successfully.";
        } else {
            message = "Only the owner of a comment can delete it.";
        }
        send(exchange, 200, response(message));
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> values = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            // The raw query is split on & before decoding, so an encoded %26 stays inside its
            // value. Pairs without = or with an empty name are dropped, and a repeated name keeps
            // its last value.
            for (String pair : query.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    values.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return values;
    }

    private static String response(String message) {
        return "{\"Response\":{\"message\":" + JSONObject.quote(message) + "}}";
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // The length is the UTF-8 byte count, not the character count: "ñ" is one character but
        // two bytes. Closing the body stream ends the exchange.
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
